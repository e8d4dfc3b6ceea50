/*
 * Tests the home feed against the test server. Published posts appear in the recommend pager, and
 * likes, follows, shares and replies are checked on the server's post and user records. Paging
 * marks the left post as seen and starts playing the next. page scrolls the pager and returns the
 * laid-out page view; swipeUp imitates a finger drag; choose taps a menu entry by its label in the
 * latest popup and is also used by ChannelTest. Several tests register two users in turn, so the
 * second one acts on the first one's post.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.channel.PostAuditStartActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class FeedTest extends AppTestBase {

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
        // At least two pages are needed for the swipe to land on another post.
        assertTrue(pager.getAdapter().getItemCount() >= 2);
        swipeUp(pager);
        settle();
        // Item 0 is the post shown before the swipe; the server must record this user in its
        // sawBy.
        long firstShown = ((PostPageListAdapter) pager.getAdapter()).getItem(0).postId;
        waitFor("the seen mark", () -> server.store().posts.get(firstShown).sawBy.contains(me.uid));
        // The pager's current position after the swipe must hold a different post, and that post
        // must get played.
        long second = ((PostPageListAdapter) pager.getAdapter()).getItem(pager.getCurrentPosition()).postId;
        assertTrue(second != firstShown);
        waitFor("the next post to play", () -> server.store().posts.get(second).playedBy.contains(me.uid));
    }

    /** The feed page at this position of the pager. */
    private static View page(HomeActivity home, int position) {
        RecyclerViewPager pager = home.findViewById(R.id.rvp_item_list);
        // Scrolling then idling lays the page out. findViewByPosition returns null if the position
        // was not laid out.
        pager.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return pager.getLayoutManager().findViewByPosition(position);
    }

    static void choose(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.vg_menu_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // contentEquals compares with any CharSequence, such as a Spanned label.
            if (item.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no share item " + item);
    }

    @Test
    public void aPostIsFollowedSharedForTheDaysRewardAndRepliedTo() {
        User author = registerAndLogin("secret2");
        Post post = publish("关注分享回复", 3, 0);
        User me = registerAndLogin("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        View page = page(home, 0);
        assertTrue(AppTestBaseAccess.texts(page).contains("关注分享回复"));

        page.findViewById(R.id.iv_follow).performClick();
        waitFor("the follow", () -> server.store().isFollowing(me.uid, author.uid));
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.iv_follow).getVisibility());

        // The coin balance before sharing. The day's first share adds 5 and shows the reward popup
        // under the tag option; the second share adds nothing.
        long coins = me.coin;
        page.findViewById(R.id.iv_share).performClick();
        settle();
        choose("微信");
        waitFor("the share", () -> post.forwardedCount == 1);
        settle();
        Fragment reward = home.getSupportFragmentManager().findFragmentByTag("option");
        assertTrue(reward instanceof PopupSignInSuccess);
        assertTrue(AppTestBaseAccess.texts(reward.getView()).contains("分享成功"));
        assertEquals(coins + 5, me.coin);
        ((PopupSignInSuccess) reward).dismiss();
        settle();
        page.findViewById(R.id.iv_share).performClick();
        settle();
        choose("QQ");
        waitFor("the second share", () -> post.forwardedCount == 2);
        settle();
        assertNull("one reward a day", home.getSupportFragmentManager().findFragmentByTag("option"));
        assertEquals(coins + 5, me.coin);

        page.findViewById(R.id.iv_play_reply).performClick();
        settle();
        Intent record = shadowOf(home).getNextStartedActivity();
        assertEquals(PostAudioActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(post.postId, record.getLongExtra("parentPostId", 0));
    }

    @Test
    public void everyFourthSlotIsALiveRoomThatCanBeEntered() {
        registerAndLogin("secret2");
        // Three posts fill slots 0 to 2, so the live room created next is expected in slot 3, the
        // fourth.
        for (int i = 0; i < 3; i++) {
            publish("直播前的帖" + i, 3, 0);
        }
        Map<String, String> live = new HashMap<>();
        live.put("title", "首页直播");
        // blockingFirst waits for the live room to be created before the viewer logs in.
        RestClient.getInstance(context).live(live).blockingFirst();
        registerAndLogin("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        View card = page(home, 3);
        assertTrue(AppTestBaseAccess.texts(card).contains("首页直播"));
        card.findViewById(R.id.iv_enter_room).performClick();
        settle();
        followStartedActivity(home, LiveVoiceInputPwdActivity.class);
    }

    /** A finger drags the pager up by most of its height and lets go. */
    static void swipeUp(View pager) {
        // The drag starts at 90% of the height and moves up 10% per step over 8 steps, 16 ms
        // apart, then lifts at 200 ms. For a height of 1000, y goes 900, 800, and so on down to
        // 100.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float h = pager.getHeight();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, h * (0.9f - 0.1f * i), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, h * 0.1f, 0));
        // Idling the looper for 2 s lets the pager finish its snap to the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theAuditEntryOpensTheAuditAndHidesItsDotForTheRestOfTheDay() {
        registerAndLogin("secret2");
        Post pending = publish("等人审核", 3, 0);
        User me = registerAndLogin("secret1");
        // Every other post gets this user's vote, so only pending is left to audit.
        for (Post other : server.store().posts.values()) {
            if (other != pending) {
                other.votes.put(me.uid, 1);
            }
        }
        UserLogic users = LogicFactory.getUserLogic(context);
        Account account = users.loadLocalAccount();
        // The local account is made two days old, and the server user is given the same time. The
        // audit entry and its dot are expected to show for this account.
        account.setCreateTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        users.updateLocalAccount(account);
        me.createTime = account.getCreateTime();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.vg_audit).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_audit_point).getVisibility());
        home.findViewById(R.id.vg_audit).performClick();
        settle();
        followStartedActivity(home, PostAuditStartActivity.class);

        // Voting the last pending post on the server, then building a new home: the dot is gone
        // and tapping the entry only toasts.
        pending.votes.put(me.uid, 1);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.view_audit_point).getVisibility());
        again.findViewById(R.id.vg_audit).performClick();
        settle();
        assertEquals("暂无待审核内容", lastToast());
    }
}
