package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.live.LiveRoomListActivity;
import com.quavovan.app.ui.activity.live.LiveVoicePrepareActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Live rooms part 1: preparing a live as host. */
public class LivePrepareTest extends AppTestBase {

    @Test
    public void onlyAUserTheServerLetsHostReachesThePrepareScreenWhichChecksTitleThenCover() {
        User user = registerAndLogin("secret1");
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        list.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        assertEquals(context.getString(R.string.live_forbidden_live), lastToast());

        user.nickName = "主播戊";
        user.status = 1;
        AtomicReference<Object> result = new AtomicReference<>();
        LogicFactory.getUserLogic(context).refreshUserInfo(callback(result));
        waitFor("user info", () -> result.get() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list.findViewById(R.id.tv_toolbar_action).performClick();
        LiveVoicePrepareActivity prepare = followStartedActivity(list, LiveVoicePrepareActivity.class);
        assertNotNull("the screen got the user's room", server.store().user(user.uid).roomId);

        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        assertEquals(context.getString(R.string.live_prepare_tips_require_title), lastToast());
        ((EditText) prepare.findViewById(R.id.et_title_input)).setText("午夜茶话会");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        assertEquals(context.getString(R.string.live_prepare_tips_require_cover_img), lastToast());
    }
}
