/*
 * Tests the profile tab of Home against a server account with coins, money and one apprentice.
 * Tapping each entry must start the matching screen, and the feedback page gets an openid and
 * nickname query. The apprentice count must reset to "0" once a LogoutEvent is posted.
 */
package com.quavovan.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeListActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;


public class ProfileTabTest extends AppTestBase {

    static View mineTab(HomeActivity home) {
        ViewGroup bar = home.findViewById(R.id.view_main_tabs);
        // Child 4 of the tab bar, which is tab 3 once the publish gap at child 2 is counted.
        return bar.getChildAt(4);
    }

    private String clickAndGetStarted(HomeActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when the click started nothing, so an assertEquals against a class name
        // fails with a readable message.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theProfileTabShowsTheServersAccountAndWalletAndEachEntryOpensItsScreen() {
        User apprentice = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        // Making me the apprentice's master gives me one apprentice, hence the count "1".
        apprentice.masterUid = me.uid;
        me.coin = 120;
        me.money = 12345;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        mineTab(home).performClick();
        settle();
        String screen = describe(home);
        // Money 12345 is in hundredths and shows as 123.45; coins show unchanged as 120.
        assertTrue(screen, screen.contains(me.nickName) && screen.contains("120") && screen.contains("123.45"));
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.tv_apprentice_count)).getText().toString());

        assertEquals(TaskListActivity.class.getName(), clickAndGetStarted(home, R.id.ll_task));
        assertEquals(MyWalletActivity.class.getName(), clickAndGetStarted(home, R.id.ll_wallet));
        assertEquals(ApprenticeListActivity.class.getName(), clickAndGetStarted(home, R.id.ll_apprentice));
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(home, R.id.ll_setting));
        home.findViewById(R.id.ll_feed_back).performClick();
        settle();
        WebPageActivity feedback = followStartedActivity(home, WebPageActivity.class);
        assertTrue(describe(feedback), describe(feedback).contains("帮助与反馈"));
        // The feedback page's params start with openid set to the user's dNo, followed by
        // nickname.
        assertTrue(feedback.getIntent().getStringExtra("params").startsWith("openid=" + me.dNo + "&nickname="));
        assertEquals(UserPageActivity.class.getName(), clickAndGetStarted(home, R.id.rl_account_profile));
        home.findViewById(R.id.ll_mall).performClick();
        settle();
        // This screen is matched by the end of its class name only.
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("MaHuaMallActivity"));

        ((ViewGroup) home.findViewById(R.id.view_main_tabs)).getChildAt(0).performClick();
        settle();
        mineTab(home).performClick();
        // Posting LogoutEvent on the default EventBus, rather than logging out through the client,
        // must still reset the apprentice count.
        de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
        settle();
        assertEquals("0", ((android.widget.TextView) home.findViewById(R.id.tv_apprentice_count)).getText().toString());
    }
}
