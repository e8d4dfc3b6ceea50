/*
 * Checks the app's background reports: the app-active call to the server, post views counted when
 * a post is swiped away, and the periodic alive report. Reports are found in Robolectric's
 * captured log by an "event <name>" prefix. Shown counts are summed over the server's posts. The
 * main looper is idled to move time forward for the alive timer.
 */
package com.quavovan.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BackgroundReportTest extends AppTestBase {

    private static List<String> reports(String event) {
        // Keeps log messages starting with "event " plus the name. Entries without a message are
        // skipped.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("event " + event)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private long shown() {
        // Adds the showed count of every post stored on the server.
        long n = 0;
        for (Post p : server.store().posts.values()) {
            n += p.showedCount;
        }
        return n;
    }

    /** The user's finger drags the page up (the host's part: touch events). */
    private void swipeUp(android.view.View view) {
        // A short fast drag: down 10 px above the bottom edge, ten 14 px moves 10 ms apart, up 140
        // px higher after 110 ms.
        long t = android.os.SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 14, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y - 140, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    @Test
    public void homeReportsTheAppActiveAndALeftPostCountsAsShown() {
        User me = registerAndLogin("secret1");
        publish("第一条", 3, 0);
        publish("第二条", 3, 0);
        // Zeroed so the wait below only passes once Home reports the app active again.
        me.lastActiveTime = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        waitFor("app active", () -> me.lastActiveTime > 0);

        RecyclerViewPager pager = home.findViewById(R.id.rvp_item_list);
        assertTrue(pager.getAdapter().getItemCount() >= 2);
        long before = shown();
        swipeUp(pager);
        // Leaving the first post adds exactly one to the summed shown count and logs one post_view
        // report.
        waitFor("the left post counted", () -> shown() == before + 1);
        assertEquals(1, reports("post_view").size());
    }

    @Test
    public void theAliveTimeIsReportedEveryFiveMinutesWhileLoggedIn() {
        User me = registerAndLogin("secret1");
        logout();
        loginAs(me, "secret1");
        // The log is cleared after login, so only reports from the new session are counted.
        ShadowLog.clear();
        // Five minutes plus one second of main-looper time brings exactly one alive report,
        // carrying my uid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        assertEquals(reports("app_alive").toString(), 1, reports("app_alive").size());
        assertTrue(reports("app_alive").get(0), reports("app_alive").get(0).contains("uid=" + me.uid));
        logout();
        // Logout comes about one second after that report, a session under 10 s, so no extra
        // report is logged.
        assertEquals("a session under 10 s adds nothing at logout", 1, reports("app_alive").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten more minutes after logout add none, so the timer stops at logout.
        assertEquals("logged out, the timer stops", 1, reports("app_alive").size());
    }
}
