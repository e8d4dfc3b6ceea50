/*
 * Tests the post audit flow against the test server. auditorOf registers a new user and stores a
 * vote of 1 from that user on every post but the given ones, so the audit queue holds just those.
 * The audit list is reached in three ways: from home through the timed start screen, by a direct
 * intent, or through the hidden entry of the about screen. Each vote is then checked in the post's
 * votes map on the server. userAuditPostList is cleared first because UserCacheManager is a
 * singleton that outlives each test.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.AboutActivity;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.channel.PostAuditBackdoorActivity;
import com.quavovan.app.ui.activity.channel.PostAuditListActivity;
import com.quavovan.app.ui.activity.channel.PostAuditStartActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AuditTest extends AppTestBase {

    /** A new user who has voted on every post but these, so that only these are left to audit. */
    private User auditorOf(Post... left) {
        // Registering last makes this user the logged-in account the app audits with.
        User me = registerAndLogin("secret2");
        for (Post other : server.store().posts.values()) {
            // Arrays.asList(...).contains compares posts with equals.
            if (!java.util.Arrays.asList(left).contains(other)) {
                // 1 is the value a pass vote stores, as the first test checks.
                other.votes.put(me.uid, 1);
            }
        }
        return me;
    }

    @Test
    public void aPassVoteOnTheLastPostThanksAndCloses() {
        UserCacheManager.getInstance().userAuditPostList = null;   // static: a fresh app holds none
        registerAndLogin("secret1");
        Post post = publish("待审核的帖", 3, 0);
        User me = auditorOf(post);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoPostAuditStart(home);
        PostAuditStartActivity start = followStartedActivity(home, PostAuditStartActivity.class);
        start.findViewById(R.id.tv_audit).performClick();
        assertNull("locked for 5 s on the first visit", shadowOf(start).getNextStartedActivity());

        // Rx schedules each tick from the real clock, so the looper's clock runs ahead generously.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        start.findViewById(R.id.tv_audit).performClick();
        PostAuditListActivity list = followStartedActivity(start, PostAuditListActivity.class);
        RecyclerView pager = list.findViewById(R.id.rvp_item_list);
        // One item, because every other post already carries this user's vote.
        assertEquals(1, pager.getAdapter().getItemCount());
        String screen = AppTestBaseAccess.texts(pager);
        assertTrue(screen, screen.contains("待审核的帖"));

        // A pass on the last post stores vote 1. With nothing left, the list toasts its thanks and
        // finishes.
        list.findViewById(R.id.iv_audit_pass).performClick();
        waitFor("the vote", () -> Integer.valueOf(1).equals(post.votes.get(me.uid)));
        settle();
        assertEquals("感谢您的参与，暂时没有更多内容可审核", lastToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFailVoteSendsTheReasonPickedFromTheMenu() {
        UserCacheManager.getInstance().userAuditPostList = null;
        registerAndLogin("secret1");
        Post post = publish("违规的帖", 3, 0);
        User me = auditorOf(post);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Starting the list straight from home skips the start screen and its five-second lock.
        home.startActivity(new Intent(home, PostAuditListActivity.class));
        PostAuditListActivity list = followStartedActivity(home, PostAuditListActivity.class);

        list.findViewById(R.id.iv_audit_fail).performClick();
        settle();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_item_list);
        // The fail button opens a popup menu of five rows; tapping the cancel row must leave votes
        // empty.
        assertEquals(5, menu.getAdapter().getItemCount());
        ChannelTest.tapRow(menu, "取消");
        settle();
        assertTrue(post.votes.isEmpty());

        list.findViewById(R.id.iv_audit_fail).performClick();
        settle();
        // The same menu list is tapped again after the fail button reopens the popup.
        ChannelTest.tapRow(menu, "广告骚扰");
        // The picked reason is stored as the vote value, here -2, in place of the pass value 1.
        waitFor("the vote", () -> Integer.valueOf(-2).equals(post.votes.get(me.uid)));
        settle();
        assertEquals("感谢您的参与，暂时没有更多内容可审核", lastToast());
    }

    @Test
    public void theOfficialEntryOpensTheOfficialAndTheReportRegions() {
        registerAndLogin("secret1");
        Post plain = publish("官方待审的帖", 3, 0);
        Post reported = publish("被举报的帖", 3, 0);
        // A report time makes this post show in the report region as well as the official one.
        reported.reportTime = System.currentTimeMillis();
        User me = auditorOf(plain, reported);
        // The OR sets the lowest identity bit and keeps the others; the official entry needs this
        // bit.
        me.identity |= 1;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Eight taps on the about icon, with the looper idled after each, open the hidden audit
        // entry.
        for (int i = 0; i < 8; i++) {
            about.findViewById(R.id.iv_icon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        PostAuditBackdoorActivity backdoor = followStartedActivity(about, PostAuditBackdoorActivity.class);

        backdoor.findViewById(R.id.ll_audit_1).performClick();
        PostAuditListActivity official = followStartedActivity(backdoor, PostAuditListActivity.class);
        RecyclerView pager = official.findViewById(R.id.rvp_item_list);
        assertEquals("region 2: both unvoted posts", 2, pager.getAdapter().getItemCount());
        settle();
        backdoor.findViewById(R.id.ll_audit_2).performClick();
        PostAuditListActivity reports = followStartedActivity(backdoor, PostAuditListActivity.class);
        pager = reports.findViewById(R.id.rvp_item_list);
        assertEquals("region 3: the reported post alone", 1, pager.getAdapter().getItemCount());
        String screen = AppTestBaseAccess.texts(pager);
        assertTrue(screen, screen.contains("被举报的帖"));
    }
}
