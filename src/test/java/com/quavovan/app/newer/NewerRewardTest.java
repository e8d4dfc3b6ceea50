/*
 * Drives the newcomer reward flow through Home, the server's step pushes and the app's dialogs.
 * Before each test the NewerRewardController singleton is replaced and the first-start flag
 * cleared, so no flow state carries over between tests. Pushes recorded by the server are fed to
 * CloudMessageHandler by hand. Home is made the top task, because the tests need that for the
 * newcomer dialogs and popups to show. The tests then check which dialog or window is showing,
 * what tapping it records on the server, when sign-in is offered and when the first-start swipe
 * tips appear and vanish.
 */
package com.quavovan.app.newer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.message.CloudMessageHandler;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.service.PlayerService;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.app.ui.controller.NewerRewardController;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.server.Json;
import com.quavovan.server.Post;
import com.quavovan.server.User;
import com.timmy.tdialog.TDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewerRewardTest extends HomeTestBase {

    /** Each test is a fresh start of the app: the process-wide newcomer controller and first-start flag begin anew. */
    @Before
    public void freshProcess() throws Exception {
        // Builds a fresh controller through its private constructor and writes it into the static
        // "instance" field. The singleton otherwise keeps its state across tests in the same JVM.
        Constructor<NewerRewardController> fresh = NewerRewardController.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = NewerRewardController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        ActionRouter.getInstance().setIsFirstStart(false);
    }

    /** Hands the server's latest push to the app, as the push channel does, and returns its step. */
    private int deliverLatestPush(User u) {
        // The latest push is the last in the server's list for this user. An empty list throws
        // IndexOutOfBoundsException.
        List<JSONObject> pushes = server.pushesTo(u.uid);
        JSONObject latest = pushes.get(pushes.size() - 1);
        // handleMessage must accept the message, returning true, before the step number is read
        // from data.curStep.
        assertTrue(CloudMessageHandler.getInstance().handleMessage(JSON.toJSONString(latest)));
        settle();
        return latest.getJSONObject("data").getIntValue("curStep");
    }

    /** The new user's first play: the server's answer to its play count starts the newcomer flow. */
    private void firstPlay() {
        Post post = publish("新人收听", 3, 0);
        // The server's own JSON for the post is parsed into the app's PostEntity, so the player
        // gets the same shape a feed load would give.
        PostEntity entity = JSON.parseObject(server.store().postJson(post, 0).toString(), PostEntity.class);
        PlayerUtil.play(Collections.singletonList(entity), PlayerService.PLAYER_SOURCE_USER);
        settle();
        // The play must reach the server, which starts the newcomer flow.
        assertEquals(1, post.playedCount);
    }

    /** Android's task list with Home on top (the newcomer dialogs show only then). */
    private void foreground(HomeActivity home) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Only topActivity is set, which is enough for code that checks the top of the task.
        top.topActivity = home.getComponentName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private static View shownTDialogView(HomeActivity home, int id) {
        // Looks for a TDialog fragment whose dialog is showing and contains the view. Dialogs that
        // are dismissed, or TDialogs that lack the view, are skipped. When none matches, the test
        // fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View view = ((DialogFragment) f).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError("no newcomer dialog with that view");
    }

    @Test
    public void newcomerFlowConfirmsSharesAndCompletesStepByStep() {
        User me = registerAndLogin("secret1");
        HomeActivity home = openHome();
        foreground(home);
        firstPlay();
        // The server keeps money in hundredths, so the "1" shown matches the 100 credited when
        // step 3 is confirmed.
        assertEquals("1", ((TextView) shownTDialogView(home, R.id.tv_money)).getText().toString());
        tap(shownTDialogView(home, R.id.iv_confirm));
        assertTrue(me.newerSteps.contains(3));
        assertEquals(100, me.money);

        // Each confirmed step makes the server push the next one: step 3 leads to 4, and sharing
        // to WeChat at step 4 adds 50 (100 → 150) and leads to 5.
        assertEquals(4, deliverLatestPush(me));
        tap(shownTDialogView(home, R.id.vg_share_wechat));
        assertTrue(me.newerSteps.contains(4));
        assertEquals(150, me.money);

        assertEquals(5, deliverLatestPush(me));
        // Clearing the last sign-in date makes sign-in due again. The sign_in fragment then
        // appears once step 5 completes.
        PreferenceUtils.putString("show_sign_in_latest_date", "");
        View complete = shownWindowWith(R.id.btn_action);
        tap(complete.findViewById(R.id.btn_action));
        assertEquals(TaskListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.newerSteps.contains(5));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("sign_in") != null);
    }

    @Test
    public void theFirstStartShowsTheTipsOnTheEleventhQuickSwipeForFiveSeconds() {
        registerAndLogin("secret1");
        // Twelve posts give the pager enough pages for eleven swipes.
        for (int i = 1; i <= 12; i++) {
            publish("新人帖" + i, 3, 0);
        }
        logout();
        HomeActivity home = firstStart();
        RecyclerViewPager pager = home.findViewById(R.id.rvp_item_list);
        View tips = home.findViewById(R.id.vg_newer_tips_container);
        // Swipes 1 to 10 each advance the page by one and keep the tips hidden; only the eleventh
        // shows them.
        for (int i = 1; i <= 10; i++) {
            swipeUp(pager);
            assertEquals(i, pager.getCurrentPosition());
            assertEquals(View.GONE, tips.getVisibility());
        }
        swipeUp(pager);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(PrefUtil.getBoolean("newer_reward_tips", false));
        // swipeUp already idled 2 s, so the tips are still visible 4 s after the swipe and gone by
        // 6 s, about a five-second showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void theWechatLoginStepOfTheFirstStartSaysWechatIsNotInstalled() {
        HomeActivity home = firstStart();
        foreground(home);
        // A step-2 message with type 15, built by hand in the same shape the server pushes.
        String step2 = JSON.toJSONString(Json.obj("type", 15, "data", Json.obj("curStep", 2, "rewardMoney", 100, "lowestVersion", "0")));
        CloudMessageHandler.getInstance().handleMessage(step2);
        settle();
        // The first delivery of this step shows no window; only the repeat does.
        assertEquals("the first request is skipped", null, windowWith(home, R.id.btn_action));
        CloudMessageHandler.getInstance().handleMessage(step2);
        settle();
        tap(windowWith(home, R.id.btn_action).findViewById(R.id.btn_action));
        // With WeChat absent, the action button toasts instead of starting anything, and the
        // window closes.
        assertEquals("未安装微信", lastToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(null, windowWith(home, R.id.btn_action));
    }

    @Test
    public void homeOffersNoSignInWhileTheNewcomerFlowRuns() {
        User me = registerAndLogin("secret1");
        // Setting today's date as the last sign-in keeps Home from offering sign-in before the
        // flow starts.
        PreferenceUtils.putString("show_sign_in_latest_date", DateUtil.formatDate(new Date()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        HomeActivity home = controller.get();
        foreground(home);
        firstPlay();
        PreferenceUtils.putString("show_sign_in_latest_date", "");
        controller.pause().resume();
        settle();
        // Sign-in is due again after the date is cleared, yet a resume while the newcomer dialog
        // is up still shows no sign_in fragment.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("sign_in"));

        tap(shownTDialogView(home, R.id.vg_close));
        // Closing the dialog makes the server record step -1. The next resume then offers sign-in.
        assertTrue(me.newerSteps.contains(-1));
        controller.pause().resume();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("sign_in") != null);
    }

    /** The app's first start, from the launcher's Splash to Home. */
    private HomeActivity firstStart() {
        // Splash is built as if launched, then the Home it starts is followed and built.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return followStartedActivity(splash, HomeActivity.class);
    }

    /** A finger drags the pager up by half its height, 2 s after the page showed. */
    private void swipeUp(View pager) {
        // All events share one down time t, with event times 50 ms apart. The finger goes down at
        // 90% of the height and moves up 5% per step over 8 steps, then lifts at 50% after 450 ms,
        // a drag of 40% of the height.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float h = pager.getHeight();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, h * (0.9f - 0.05f * i), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, h * 0.5f, 0));
        // Idling 2 s lets the page settle and stay shown before the next swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }
}
