/*
 * Drives the task centre and the home sign-in popup through Robolectric against the test server,
 * checking the coin total on the server's User after each tap. Most tests reach TaskListActivity
 * through openTasks, which taps the task entry on the mine screen and builds the started intent.
 * openTasks also keeps the controller, so a test can recreate, pause or resume that same screen.
 * Rows are found by their Chinese titles. Shared preferences hold the last date the sign-in popup
 * was shown, which both the task list and the home screen read and write.
 */
package com.quavovan.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.event.ShareSuccessEvent;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.channel.SelectChannelActivity;
import com.quavovan.app.ui.activity.share.ShareSceneCreateActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.app.ui.popupwindow.PopupSignIn;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.util.DateUtil;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskCentreTest extends HomeTestBase {

    /**
     * Set by openTasks; the first test uses it to recreate, pause and resume the task list, so the
     * screen must be opened through openTasks first.
     */
    private ActivityController<TaskListActivity> tasksController;

    /**
     * Fails at once if the task entry starts anything other than TaskListActivity, then builds
     * that activity from the very intent so its extras reach it.
     */
    private TaskListActivity openTasks() {
        HomeActivity home = openMine();
        tap(home, R.id.ll_task);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
        tasksController = Robolectric.buildActivity(TaskListActivity.class, next).setup();
        settle();
        return tasksController.get();
    }

    /**
     * Scans every attached fragment instead of looking up a tag, and returns null when no success
     * popup is attached, which the callers assert against.
     */
    private PopupSignInSuccess popup(TaskListActivity tasks) {
        for (Object f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof PopupSignInSuccess) {
                return (PopupSignInSuccess) f;
            }
        }
        return null;
    }

    @Test
    public void taskCentreListsTheGroupsClaimsARewardAndSignsIn() {
        User me = registerAndLogin("secret1");
        // Blanks the stored sign-in date before the list opens, so the later check sees the date
        // written by the sign-in tap itself.
        PreferenceUtils.putString("show_sign_in_latest_date", "");
        TaskListActivity tasks = openTasks();
        row(tasks, "收徒任务");
        row(tasks, "新手任务");
        row(tasks, "日常任务");
        row(tasks, "每日签到");

        tap(row(tasks, "绑定手机号").findViewById(R.id.iv_do_task));
        // Binding the phone is the first reward in this test: the total goes from 0 to 20 coins.
        assertEquals(20, me.coin);
        assertTrue(popup(tasks) != null);
        // Recreating the activity checks that the popup fragment is restored with the screen.
        tasksController.recreate();
        settle();
        tasks = tasksController.get();
        PopupSignInSuccess popup = popup(tasks);
        assertTrue("the popup comes back after a rotation", popup != null);
        AtomicBoolean told = new AtomicBoolean();
        // The listener is set on the restored instance, so the check shows that the back key
        // reports to a listener attached after recreation.
        popup.setActionListener(() -> told.set(true));
        popup.getDialog().onBackPressed();
        settle();
        assertTrue("the back key's dismissal is told", told.get());

        ((RecyclerView) tasks.findViewById(R.id.rv_task_list)).scrollToPosition(0);
        settle();
        tap(tasks, R.id.rl_sign_in);
        // Signing in adds 5 coins: 20 becomes 25.
        assertEquals(25, me.coin);
        assertEquals(DateUtil.formatDate(new Date()), PreferenceUtils.getString("show_sign_in_latest_date", ""));
        // Pausing and resuming lets the screen reload before the daily sign-in row is tapped,
        // which adds another 5 coins for a total of 30.
        tasksController.pause().resume();
        settle();
        tap(row(tasks, "每日签到").findViewById(R.id.iv_do_task));
        assertEquals(30, me.coin);
    }

    @Test
    public void doButtonsGoWhereTheirJumpPageSays() {
        registerAndLogin("secret1");
        TaskListActivity tasks = openTasks();
        // Each do button is checked by where it leads: a channel picker, the home screen, or for
        // the WeChat task only a toast.
        tap(row(tasks, "发布一条动态").findViewById(R.id.iv_do_task));
        assertEquals(SelectChannelActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        tap(row(tasks, "评论三次").findViewById(R.id.iv_do_task));
        assertEquals(HomeActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        tap(row(tasks, "绑定微信").findViewById(R.id.iv_do_task));
        assertEquals("请先安装微信", lastToast());
    }

    @Test
    public void tasklistLinkPassesItsTaskId() {
        registerAndLogin("secret1");
        HomeActivity home = openHome();
        // The link's taskId query parameter, 25, must arrive as the long extra; the default of 0
        // would show it was lost.
        DouHuaClientApi.getInstance().handlePreUri(home, Uri.parse("quavovan://tasklist?taskId=25"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(25, next.getLongExtra("extra_show_task_id", 0));
    }

    @Test
    public void treasureBoxOpensOnceThenCountsDownAndOffersTheShare() {
        User me = registerAndLogin("secret1");
        TaskListActivity tasks = openTasks();
        tap(tasks, R.id.vg_box);
        // Opening the box pays 10 coins, which matches the +10金币 label in its popup.
        assertEquals(10, me.coin);
        View popup = shownWindowWith(R.id.iv_share);
        assertEquals("+10金币", ((TextView) popup.findViewById(R.id.tv_money)).getText().toString());
        tap(popup.findViewById(R.id.iv_share));
        Intent share = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ShareSceneCreateActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is told its type through extra_type, and the box's share button passes
        // 1.
        assertEquals(1, share.getIntExtra("extra_type", 0));

        // Lets 2.1 seconds pass so the countdown label has ticked, and settle redraws it.
        SystemClock.sleep(2100);
        settle();
        String left = ((TextView) tasks.findViewById(R.id.tv_box_time)).getText().toString();
        assertTrue(left, left.contains("59"));
        // A second open during the countdown only toasts, and the total stays at 10.
        tap(tasks, R.id.vg_box);
        assertEquals("暂时还不能领取", lastToast());
        assertEquals(10, me.coin);
    }

    @Test
    public void sharingTheOpenedBoxClaimsTheShareRewardOnce() {
        User me = registerAndLogin("secret1");
        TaskListActivity tasks = openTasks();
        tap(tasks, R.id.vg_box);
        tap(shownWindowWith(R.id.iv_share).findViewById(R.id.iv_share));
        ShareSceneCreateActivity share = followStartedActivity(tasks, ShareSceneCreateActivity.class);
        // Sharing closes the share screen and pays the share reward: 10 from the box plus 10 makes
        // 20.
        tap(share, R.id.btn_share);
        assertTrue(share.isFinishing());
        assertEquals(20, me.coin);
        View reward = shownWindowWith(R.id.tv_reward_count);
        assertEquals("分享成功", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("获得 10 金币", ((TextView) reward.findViewById(R.id.tv_reward_count)).getText().toString());

        // An event with no extra info is ignored, so the total stays at 20.
        EventBus.getDefault().post(new ShareSuccessEvent(null));
        settle();
        assertEquals(20, me.coin);
        // Replaying the share with the same extra info the share screen received is refused with a
        // toast, so the reward is paid only once.
        EventBus.getDefault().post(new ShareSuccessEvent(share.getIntent().getStringExtra("extra_extra_info")));
        settle();
        assertEquals("奖励已领取或已失效", lastToast());
        assertEquals(20, me.coin);
    }

    @Test
    public void homeOffersTheSignInOnceADayAndItSignsIn() {
        User me = registerAndLogin("secret1");
        // Built directly instead of through openMine so the test sees the popup the home screen
        // shows on start; showing it also stores today's date.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        PopupSignIn popup = (PopupSignIn) home.getSupportFragmentManager().findFragmentByTag("sign_in");
        assertTrue(popup != null && popup.isAdded());
        assertEquals(DateUtil.formatDate(new Date()), PreferenceUtils.getString("show_sign_in_latest_date", ""));
        tap(popup.getDialog().findViewById(R.id.tv_sign_in_action));
        // Signing in from the popup is the only reward here: the total goes from 0 to 5.
        assertEquals(5, me.coin);

        // A second home screen on the same day finds today's date stored and adds no sign-in
        // fragment.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("sign_in"));
    }
}
