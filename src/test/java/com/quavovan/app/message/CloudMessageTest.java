/*
 * Runs the app's cloud-message handling end to end against the server object from AppTestBase. A
 * test logs in, makes Home the top task, opens Home and waits until a probe push comes back
 * through the listener. Then it pushes newcomer-step messages and checks which popup appears and
 * where its button leads. A step with lowestVersion 99.0 must show nothing. The same step with 0.1
 * shows a popup whose action button starts TaskListActivity.
 */
package com.quavovan.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.message.entity.SysRingMsg;
import com.quavovan.app.message.impl.CloudMessageListenerDefaultImpl;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudMessageTest extends AppTestBase {

    /** The host's part: the activity is on top of the task. */
    private void onTop(Class<?> activity) {
        // One task whose base and top are the same activity, handed to the shadow ActivityManager,
        // so any code that asks for running tasks sees that activity in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, activity);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Waits until the app's push channel for the user is up: a probe the server pushes arrives. */
    void waitForPushChannel(User user) {
        // The listener increments and the waitFor lambda reads; an AtomicInteger gives both one
        // mutable counter, which a captured local int could not be.
        final AtomicInteger rings = new AtomicInteger();
        CloudMessageListener probe = new CloudMessageListenerDefaultImpl() {
            @Override
            public void onMessage(SysRingMsg msg) {
                rings.incrementAndGet();
            }
        };
        CloudMessageHandler.getInstance().addListener(probe);
        // A one-element array is a mutable holder the lambda may update, since captured locals
        // must be effectively final.
        long[] last = {0};
        waitFor("the push channel", () -> {
            // Re-pushes the probe at most every 300 ms until one lands. A push sent before the
            // channel is connected is simply retried on a later poll rather than sent on every
            // poll.
            if (System.currentTimeMillis() - last[0] > 300) {
                last[0] = System.currentTimeMillis();
                server.push(user.uid, CloudMessageHandler.TYPE_SYS_RING, new JSONObject());
            }
            return rings.get() > 0;
        });
        // Removed so the probe stops counting pushes in later steps and does not linger on the
        // shared handler.
        CloudMessageHandler.getInstance().removeListener(probe);
    }

    @Test
    public void theServersNewcomerStepReachesHomeAndShowsItsPopup() {
        User me = registerAndLogin("secret1");
        onTop(HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        waitForPushChannel(me);

        server.push(me.uid, CloudMessageHandler.TYPE_NEWER_PROCESS, new JSONObject().fluentPut("curStep", 5)
                .fluentPut("rewardMoney", 200).fluentPut("lowestVersion", "99.0"));
        // The probe, pushed after the step message, has to arrive first, so the check below does
        // not pass just because the step push was not handled yet.
        waitForPushChannel(me);
        settle();
        // The step names lowestVersion 99.0, which the assertion treats as needing a newer app, so
        // no popup may be showing.
        assertTrue("a step for a newer app shows nothing", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null);

        server.push(me.uid, CloudMessageHandler.TYPE_NEWER_PROCESS, new JSONObject().fluentPut("curStep", 5)
                .fluentPut("rewardMoney", 200).fluentPut("lowestVersion", "0.1"));
        // The popup appears asynchronously after the push, so its presence is polled rather than
        // checked once.
        waitFor("the complete popup", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_action).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Checked via the intent Home recorded, because a click under Robolectric only records the
        // start and launches nothing.
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
    }
}
