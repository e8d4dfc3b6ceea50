/*
 * Drives the comment list of a single reply end to end against the test server. Each test
 * publishes posts, then opens the screen in one of two ways: by navigating from the home screen
 * through the voice detail, or by building the activity straight from an intent that carries
 * extra_postId. It then clicks views and checks server objects, started intents, dialogs and
 * toasts. Most actions follow one pattern: a wait on a condition read from the server's own Post
 * or store, then a call to settle before anything on screen is read.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.voice.VoiceCommentListActivity;
import com.quavovan.app.ui.activity.voice.VoiceDetailActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A reply's comments, opened from the voice detail as the app opens them. */
@Config(qualifiers = "w360dp-h4000dp")
public class VoiceCommentListTest extends AppTestBase {

    /**
     * Starts from a set-up home screen and goes through the navigator as the app does, then scans
     * the detail's reply rows for one that has a comment button and whose texts contain the reply.
     * Only rows the RecyclerView has laid out are its children, so a reply below the laid-out area
     * would not be found. The error carries a description of the detail screen so a failed lookup
     * shows what was there.
     */
    private VoiceCommentListActivity openComments(Post root, String reply) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoVoiceDetail(home, root.postId);
        VoiceDetailActivity detail = followStartedActivity(home, VoiceDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv_item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.iv_comment) != null && AppTestBaseAccess.texts(row).contains(reply)) {
                row.findViewById(R.id.iv_comment).performClick();
                return followStartedActivity(detail, VoiceCommentListActivity.class);
            }
        }
        throw new AssertionError("no reply " + reply + " in " + describe(detail));
    }

    /** Lays the latest popup out like a window would and taps its list's first row. */
    private static void tapFirstRowOfLatestPopup() {
        // The popup's content has not been through a window's layout pass, so it is measured and
        // laid out by hand at 720 by 2000 pixels; until then the RecyclerView inside creates no
        // child rows and getChildAt(0) would be null.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 2000);
        // Takes the first RecyclerView that AppTestBaseAccess.lists returns from the popup
        // content.
        RecyclerView list = AppTestBaseAccess.lists(content).get(0);
        list.getChildAt(0).performClick();
    }

    @Test
    public void aReplysCommentsAreShownAndTheReplyIsLikedFollowedChattedCommentedSharedAndReported() {
        // The first account publishes the root and the reply, then a second account logs in and
        // comments on the reply, so every action below is by a user who is not the reply's author.
        User author = registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post reply = publish("一条回复", 3, root.postId);
        User me = registerAndLogin("secret2");
        Post comment = publish("一条评论", 3, reply.postId);

        VoiceCommentListActivity comments = openComments(root, "一条回复");
        String screen = describe(comments);
        // The header names the reply's author, and the list holds the second user's comment.
        assertTrue(screen, screen.contains(author.nickName + "的回复") && screen.contains("一条评论"));

        comments.findViewById(R.id.iv_top_like).performClick();
        // The like is confirmed on the server's Post object first; the screen's counter is read
        // only after settle, when it should show the single like.
        waitFor("the like", () -> reply.likers.contains(me.uid));
        settle();
        assertTrue(describe(comments).contains("点亮1"));
        RecyclerView list = comments.findViewById(R.id.rv_item_list);
        // The comment is taken as the last laid-out row of the list.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.vg_like).performClick();
        waitFor("the comment's like", () -> comment.likers.contains(me.uid));
        settle();

        comments.findViewById(R.id.iv_follow).performClick();
        waitFor("the follow", () -> server.store().isFollowing(me.uid, author.uid));
        settle();
        // Once the author is followed, the follow button is gone.
        assertEquals(View.GONE, comments.findViewById(R.id.iv_follow).getVisibility());

        comments.findViewById(R.id.btn_private_chat).performClick();
        PrivateChatActivity chat = followStartedActivity(comments, PrivateChatActivity.class);
        // The chat opens with the reply author's uid as the other party.
        assertEquals(author.uid, chat.getIntent().getLongExtra("extra_otherUid", 0));

        comments.findViewById(R.id.btn_add).performClick();
        PostAudioActivity record = followStartedActivity(comments, PostAudioActivity.class);
        // A comment recorded from here has the reply, not the root, as its parent.
        assertEquals(reply.postId, record.getIntent().getLongExtra("parentPostId", 0));

        comments.findViewById(R.id.iv_top_share).performClick();
        settle();
        // The share menu's items come from the latest popup window; tapping the first must bring
        // the reply's forward count to exactly 1.
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.vg_menu_items);
        items.getChildAt(0).performClick();
        waitFor("the share", () -> reply.forwardedCount == 1);
        settle();

        comments.findViewById(R.id.tv_report).performClick();
        settle();
        // The report button opens a popup list whose first row records a vote by this user on the
        // reply; a value below zero is what this path stores.
        tapFirstRowOfLatestPopup();
        waitFor("the report", () -> reply.votes.containsKey(me.uid));
        assertTrue(reply.votes.get(me.uid) < 0);
        settle();
        assertEquals(comments.getString(R.string.post_audit_tips_report_success), lastToast());

        // The menu's report takes a separate path: a reason dialog whose selection sets the
        // reply's reportTime and shows a different toast from the popup report.
        shadowOf(comments).clickMenuItem(R.id.action_report_menu);
        settle();
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        // onItemSelected is called directly with a bare View at index 2 instead of tapping a row
        // in the dialog's list.
        reasons.onItemSelected(reasons, new View(comments), 2, "广告骚扰", false);
        waitFor("the report", () -> reply.reportTime > 0);
        settle();
        assertEquals("举报成功，我们会尽快处理", lastToast());
    }

    @Test
    public void onTheirOwnReplyAUserGetsNoFollowReportOrChatAndMayDeleteIt() {
        // One account publishes both posts, so the reply belongs to the viewer.
        registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post reply = publish("我的回复", 3, root.postId);

        VoiceCommentListActivity comments = openComments(root, "我的回复");
        assertEquals(View.GONE, comments.findViewById(R.id.iv_follow).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.tv_report).getVisibility());
        comments.findViewById(R.id.btn_private_chat).performClick();
        // The chat button can still be clicked but starts no activity on one's own reply.
        assertEquals(null, shadowOf(comments).getNextStartedActivity());

        shadowOf(comments).clickMenuItem(R.id.action_delete);
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the delete is confirmed, the post leaves the store and the screen finishes.
        waitFor("the delete", () -> !server.store().posts.containsKey(reply.postId));
        assertTrue(comments.isFinishing());
        settle();
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void aGoneReplyClosesTheScreenAndALoggedOutLikeAsksForLogin() {
        registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post reply = publish("回复", 3, root.postId);
        // The reply is removed from the store before the screen opens, so the screen has no post
        // to show and finishes itself.
        server.store().posts.remove(reply.postId);
        VoiceCommentListActivity gone = Robolectric.buildActivity(VoiceCommentListActivity.class,
                new Intent(context, VoiceCommentListActivity.class).putExtra("extra_postId", reply.postId)).setup().get();
        settle();
        assertTrue(gone.isFinishing());

        Post other = publish("另一条回复", 3, root.postId);
        // The reference is non-null once the logout callback has been called, whatever its result.
        java.util.concurrent.atomic.AtomicReference<Object> out = new java.util.concurrent.atomic.AtomicReference<>();
        com.quavovan.app.logic.LogicFactory.getUserLogic(context).logout(callback(out));
        waitFor("logout", () -> out.get() != null);
        VoiceCommentListActivity comments = Robolectric.buildActivity(VoiceCommentListActivity.class,
                new Intent(context, VoiceCommentListActivity.class).putExtra("extra_postId", other.postId)).setup().get();
        settle();
        comments.findViewById(R.id.iv_top_like).performClick();
        // A like while logged out leads to the login screen and adds no liker.
        followStartedActivity(comments, LoginActivity.class);
        assertFalse(other.likers.iterator().hasNext());
    }
}
