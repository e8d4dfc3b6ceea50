/*
 * Checks that app links handed to HomeActivity open their screens. homeIsRunning fakes the task
 * list first, and the first link arrives with the launch intent. Each further link is delivered as
 * a new intent to the same running HomeActivity, and the test reads the activity it started in
 * response.
 */
package com.quavovan.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class DeepLinkTest extends AppTestBase {

    /**
     * Set by each test before follow or opened is used; those helpers deliver links to this
     * controller.
     */
    private ActivityController<HomeActivity> home;

    /** The host's part: the task that a link opens HomeActivity in has it at its base. */
    private void homeIsRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, HomeActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Hands the link to the running HomeActivity (singleTask) and returns what it started. */
    private Intent follow(String link) {
        // Clears earlier starts so the intent returned below can only come from this link; null
        // means nothing was opened.
        shadowOf(home.get()).clearNextStartedActivities();
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        settle();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private String opened(String link) {
        Intent next = follow(link);
        // The regex greedily drops everything up to the last dot, so
        // ".ui.activity.channel.ChannelDetailActivity" becomes "ChannelDetailActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void eachAppLinkOpensItsScreen() {
        User me = registerAndLogin("secret1");
        // A second user gives the links someone other than the first user to resolve.
        User other = registerAndLogin("secret1");
        homeIsRunning();
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("quavovan://userhome?uid=" + me.uid))).setup();
        settle();
        Intent first = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(me.uid, first.getLongExtra("extra_uid", 0));

        // A user can be named by dNo instead of uid; the screen still gets the uid, found from the
        // dNo.
        Intent byDNo = follow("quavovan://userhome?dNo=" + other.dNo);
        assertEquals(other.uid, byDNo.getLongExtra("extra_uid", 0));
        assertEquals(other.uid, follow("quavovan://follow?uid=" + other.uid).getLongExtra("extra_uid", 0));
        assertEquals("ChannelDetailActivity", opened("quavovan://channel?channelId=3"));
        assertEquals("VoiceDetailActivity", opened("quavovan://post?postId=5&subPostId=6"));
        assertEquals("TaskListActivity", opened("quavovan://tasklist?taskId=2"));
        assertEquals("ApprenticeListActivity", opened("quavovan://apprentice"));
        assertEquals("WebPageActivity", opened("quavovan://community"));
        assertEquals("UserMercyActivity", opened("quavovan://mercypage"));
        assertEquals("PostAuditStartActivity", opened("quavovan://userauditpage"));
        assertEquals("MaHuaMallActivity", opened("quavovan://mhshop"));
        assertEquals("LiveRoomListActivity", opened("quavovan://chatroomlist"));
    }

    @Test
    public void aBadLinkSaysTheCallFailed() {
        registerAndLogin("secret1");
        homeIsRunning();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // This link opens nothing and shows a toast beginning with the call-failed message.
        assertEquals(null, opened("quavovan://chatliveroom"));
        assertTrue(lastToast(), lastToast().startsWith("调用失败，"));
        // A channel id the server doesn't know opens nothing and shows a toast saying the channel
        // info can't be fetched.
        assertEquals(null, opened("quavovan://channel?channelId=999"));
        assertEquals("无法获取频道信息", lastToast());
    }
}
