package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.fragment.RecommendFragment;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.ui.adapter.PostPageListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class FeedTest extends PostsTestBase {

    @Test
    public void theFeedShowsThePostAndALikeReachesTheServer() {
        User me = registerAndLogin("secret1");
        Post post = publish("推荐第一条", 3, 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        String screen = describe(home);
        assertTrue(screen, screen.contains("推荐第一条"));

        View like = home.findViewById(R.id.iv_like);
        like.performClick();
        waitFor("the like", () -> post.likers.contains(me.uid));
    }

    @Test
    public void pagingMarksTheLeftPostSeenAndPlaysTheNext() {
        User me = registerAndLogin("secret1");
        publish("甲帖", 3, 0);
        publish("乙帖", 3, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        RecyclerViewPager pager = home.findViewById(R.id.rvp_item_list);
        assertTrue(pager.getAdapter().getItemCount() >= 2);
        swipeUp(pager);
        settle();
        long firstShown = ((PostPageListAdapter) pager.getAdapter()).getItem(0).postId;
        waitFor("the seen mark", () -> server.store().posts.get(firstShown).sawBy.contains(me.uid));
        long second = ((PostPageListAdapter) pager.getAdapter()).getItem(pager.getCurrentPosition()).postId;
        assertTrue(second != firstShown);
        waitFor("the next post to play", () -> server.store().posts.get(second).playedBy.contains(me.uid));
    }

    /** A finger drags the pager up by most of its height and lets go. */
    static void swipeUp(View pager) {
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float h = pager.getHeight();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, h * (0.9f - 0.1f * i), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, h * 0.1f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theAuditEntryHidesItsDotForTheRestOfTheDay() {
        User me = registerAndLogin("secret1");
        UserLogic users = LogicFactory.getUserLogic(context);
        Account account = users.loadLocalAccount();
        account.setCreateTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        users.updateLocalAccount(account);
        me.createTime = account.getCreateTime();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.vg_audit).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_audit_point).getVisibility());
        home.findViewById(R.id.vg_audit).performClick();
        settle();

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.view_audit_point).getVisibility());
    }
}
