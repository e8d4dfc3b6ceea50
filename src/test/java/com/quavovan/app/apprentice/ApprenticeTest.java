/*
 * Checks the apprentice features reached from the Mine tab: entering a master's invite code from
 * the task list, the apprentice page with its copyable code and apprentice list, the share-scene
 * screens, and the treasure box with its three-hour countdown. Tests open screens and popups with
 * the HomeTestBase helpers, then read the effects from the server's User objects. The box test
 * reaches into TaskRoutes by reflection to end the countdown without waiting.
 */
package com.quavovan.app.apprentice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.share.ShareSceneCreateActivity;
import com.quavovan.app.ui.activity.share.ShareSceneInputActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeInputCodeActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeListActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.server.TaskRoutes;
import com.quavovan.server.User;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

public class ApprenticeTest extends HomeTestBase {

    @Test
    public void enteringAMastersCodeOpensTheRedPackAndDropsTheTaskRow() {
        User master = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        HomeActivity home = openMine();
        tap(home, R.id.ll_task);
        TaskListActivity tasks = followStartedActivity(home, TaskListActivity.class);
        // The invite-code task row's button opens the code input screen.
        tap(row(tasks, "填写邀请码").findViewById(R.id.iv_do_task));
        ApprenticeInputCodeActivity input = followStartedActivity(tasks, ApprenticeInputCodeActivity.class);

        // An empty code is refused before any request is made.
        tap(input, R.id.btn_confirm);
        assertEquals("请输入邀请码", lastToast());
        ((EditText) input.findViewById(R.id.et_code)).setText(master.inviteCode);
        tap(input, R.id.btn_confirm);
        assertEquals(master.uid, me.masterUid);
        // The master's code credits 10 to money, and the red pack shows that as ￥ 0.1, so money
        // counts hundredths: 10 / 100 = 0.1.
        assertEquals(10, me.money);
        View redPack = shownWindowWith(R.id.vg_open);
        assertEquals("￥ 0.1", ((TextView) redPack.findViewById(R.id.tv_money_count)).getText().toString());
        // Opening and confirming the red pack finishes the input screen and removes the
        // invite-code row from the task list.
        tap(redPack.findViewById(R.id.vg_open));
        tap(redPack.findViewById(R.id.iv_confirm));
        assertTrue(input.isFinishing());
        assertTrue(!describe(tasks).contains("填写邀请码"));
    }

    @Test
    public void apprenticePageShowsTheCodeAndTheApprentices() {
        User apprentice = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        // The apprentice link is set directly on the server's User rather than through the app.
        apprentice.masterUid = me.uid;
        HomeActivity home = openMine();
        tap(home, R.id.ll_apprentice);
        ApprenticeListActivity page = followStartedActivity(home, ApprenticeListActivity.class);
        String screen = describe(page);
        assertTrue(screen, screen.contains(me.inviteCode));
        // Tapping the code copies it to the clipboard and shows a toast.
        tap(page, R.id.tv_invite_code);
        assertEquals("已复制", lastToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.inviteCode, clipboard.getText().toString());

        ViewGroup tabs = page.findViewById(R.id.tl_tabs);
        // The second tab lists apprentices, including the one linked above.
        tap(tabs.getChildAt(1));
        screen = describe(page);
        assertTrue(screen, screen.contains(apprentice.nickName));
    }

    @Test
    public void shareScenesShowTheServersTemplates() {
        registerAndLogin("secret1");
        HomeActivity home = openMine();
        tap(home, R.id.ll_apprentice);
        ApprenticeListActivity page = followStartedActivity(home, ApprenticeListActivity.class);
        tap(page, R.id.iv_menu_more);
        // The menu's popup entry for QQ starts a share screen titled for QQ friends, with its
        // share button shown.
        tap(shownWindowWith(R.id.vg_qq).findViewById(R.id.vg_qq));
        ShareSceneCreateActivity qq = followStartedActivity(page, ShareSceneCreateActivity.class);
        assertEquals("分享给QQ好友", qq.getTitle().toString());
        assertEquals(View.VISIBLE, qq.findViewById(R.id.btn_share).getVisibility());
        // The vg_face entry opens a share screen that says there is no QR code to show.
        tap(shownWindowWith(R.id.vg_face).findViewById(R.id.vg_face));
        ShareSceneCreateActivity face = followStartedActivity(page, ShareSceneCreateActivity.class);
        assertTrue(describe(face), describe(face).contains("暂无可展示的二维码"));

        // Settings also lead to a screen where a scene and template id are typed by hand. With
        // both empty it refuses, and with both set to 3 it opens a preview whose share button is
        // shown.
        tap(home, R.id.ll_setting);
        SettingActivity settings = followStartedActivity(home, SettingActivity.class);
        tap(settings, R.id.ll_test_share);
        ShareSceneInputActivity input = followStartedActivity(settings, ShareSceneInputActivity.class);
        tap(input, R.id.btn_preview);
        assertEquals("请输入场景和模板id", lastToast());
        ((EditText) input.findViewById(R.id.et_scene)).setText("3");
        ((EditText) input.findViewById(R.id.et_template_id)).setText("3");
        tap(input, R.id.btn_preview);
        ShareSceneCreateActivity preview = followStartedActivity(input, ShareSceneCreateActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_share).getVisibility());
    }

    /** Moves the server's next opening of the apprentice box (type 1) to now. */
    @SuppressWarnings("unchecked")
    private void endBoxCountdown(User user) throws ReflectiveOperationException {
        Field field = TaskRoutes.class.getDeclaredField("boxOpenAt");
        field.setAccessible(true);
        ((Map<String, Long>) field.get(server.group(TaskRoutes.class))).put(user.uid + ":1", System.currentTimeMillis());
    }

    @Test
    public void treasureBoxOpensOnTheServerCountsDownThreeHoursAndOpensAgain() throws Exception {
        User me = registerAndLogin("secret1");
        HomeActivity home = openMine();
        tap(home, R.id.ll_apprentice);
        ApprenticeListActivity page = followStartedActivity(home, ApprenticeListActivity.class);
        // A new user's box can be claimed at once, and the first opening credits 10 coins.
        assertEquals("可领取", ((TextView) page.findViewById(R.id.tv_box_time)).getText().toString());
        tap(page, R.id.vg_box_container);
        assertEquals(10, me.coin);
        tap(shownWindowWith(R.id.iv_close).findViewById(R.id.iv_close));

        // SystemClock.sleep advances the Robolectric clock by a second, so the label, counting
        // down from three hours, reads 02:59 followed by seconds.
        SystemClock.sleep(1000);
        settle();
        String left = ((TextView) page.findViewById(R.id.tv_box_time)).getText().toString();
        assertTrue(left, left.startsWith("02:59:"));
        endBoxCountdown(me);
        // Once the server's countdown is ended, a second opening credits 10 more coins, 20 in
        // total, and the reward popup shows +10.
        tap(page, R.id.vg_box_container);
        assertEquals(20, me.coin);
        assertEquals("+10金币", ((TextView) shownWindowWith(R.id.iv_share).findViewById(R.id.tv_money)).getText().toString());
    }
}
