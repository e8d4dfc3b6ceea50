/*
 * Exercises the voice detail screen of a root post and its replies. Each test publishes posts,
 * opens the detail through the navigator or straight from an intent with extra_postId, and checks
 * what taps do to server objects, started intents, dialogs and toasts. The helpers find a reply
 * row by its text and pick a popup option by its label, climbing from the matching TextView to the
 * nearest ancestor that has a click listener. Menus show up as popups or MaterialDialogs, so most
 * steps tap, call settle, and then act on the latest popup or dialog.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.app.ui.activity.voice.VoiceDetailActivity;
import com.quavovan.app.ui.activity.voice.VoiceGivingActivity;
import com.quavovan.app.ui.activity.voice.VoiceReplyInviteListActivity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so the detail's header leaves room for its replies. */
@Config(qualifiers = "w360dp-h4000dp")
public class VoiceDetailTest extends AppTestBase {

    private VoiceDetailActivity openDetail(long postId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoVoiceDetail(home, postId);
        return followStartedActivity(home, VoiceDetailActivity.class);
    }

    /** The reply row whose texts hold the given text. */
    private static View row(VoiceDetailActivity detail, String text) {
        // Rows without an iv_menu button are skipped. As with any RecyclerView, only laid-out rows
        // are children, so a reply outside the laid-out area throws.
        RecyclerView list = detail.findViewById(R.id.rv_item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.iv_menu) != null && AppTestBaseAccess.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no reply row with " + text + " in " + describe(detail));
    }

    /**
     * Looks only in the latest popup window, so the menu to pick from must be the one shown last.
     * The boolean from click is dropped, so an option that is not found clicks nothing and does
     * not fail here.
     */
    private static void choose(String option) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click((ViewGroup) popup.getContentView(), option);
    }

    /**
     * Depth-first search for a TextView whose text equals the label exactly; contentEquals
     * compares against the CharSequence, so styled text matches too. It returns true after the
     * first click, so only the first match is ever clicked.
     */
    private static boolean click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                View target = child;
                // The label's own view often has no listener, so the loop walks up to the first
                // ancestor that has one. It stops early at the view whose parent is the root view.
                // For example, a label inside a clickable row moves up one step to the row.
                while (!target.hasOnClickListeners() && target.getParent() != group.getRootView()) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return true;
            }
            if (child instanceof ViewGroup && click((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theReplyMenuActsOnTheReplyItWasOpenedFor() {
        User me = registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post first = publish("回复一", 3, root.postId);
        Post second = publish("回复二", 3, root.postId);
        second.likers.add(me.uid + 1000);

        VoiceDetailActivity detail = openDetail(root.postId);
        // The first reply's menu is opened and dismissed before the second reply's menu is used.
        // The delete must act on the reply the menu was last opened for.
        row(detail, "回复一").findViewById(R.id.iv_menu).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        row(detail, "回复二").findViewById(R.id.iv_menu).performClick();
        settle();
        choose("删除");
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the delete", () -> !server.store().posts.containsKey(second.postId));
        // The first reply survives, so the delete did not use the earlier menu's reply.
        assertTrue(server.store().posts.containsKey(first.postId));
    }

    @Test
    public void nextOnTheLastPostDoesNotReplayIt() {
        User me = registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post reply = publish("唯一回复", 3, root.postId);
        VoiceDetailActivity detail = Robolectric.buildActivity(VoiceDetailActivity.class,
                new Intent(context, VoiceDetailActivity.class).putExtra("extra_postId", root.postId)).setup().get();
        settle();
        // The root's play count is read before the tap so the wait can demand exactly one more
        // play.
        long rootPlays = root.playedCount;
        detail.findViewById(R.id.iv_top_play).performClick();
        waitFor("the post to play", () -> root.playedCount == rootPlays + 1);

        settle();
        // Next after the root moves on to the only reply, which then plays once.
        detail.findViewById(R.id.iv_ctrl_next).performClick();
        settle();
        waitFor("the reply to play", () -> reply.playedCount == 1);
        settle();
        // A second next on the last item must not play it again: the count stays at 1, and the
        // viewer's uid is recorded in playedBy.
        detail.findViewById(R.id.iv_ctrl_next).performClick();
        settle();
        assertEquals(1, reply.playedCount);
        assertTrue(reply.playedBy.contains(me.uid));
    }

    @Test
    public void theAuthorIsFollowedAndChattedWithAndThePostRepliedToAndShared() {
        // The author registers first and the viewer last, so the viewer sees someone else's post
        // with follow and chat offered.
        User author = registerAndLogin("secret2");
        Post root = publish("可以分享的帖", 3, 0);
        User me = registerAndLogin("secret1");
        VoiceDetailActivity detail = openDetail(root.postId);

        detail.findViewById(R.id.iv_follow).performClick();
        waitFor("the follow", () -> server.store().isFollowing(me.uid, author.uid));
        settle();
        detail.findViewById(R.id.iv_top_chat).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // later check sees only the reply screen's start.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author.uid, chat.getLongExtra("extra_otherUid", 0));
        settle();
        detail.findViewById(R.id.iv_top_post_add).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostAudioActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(root.postId, reply.getLongExtra("parentPostId", 0));
        settle();

        detail.findViewById(R.id.iv_top_share).performClick();
        settle();
        // The share target is picked from the share popup. Afterwards a fragment tagged option
        // exists and the latest popup is no longer showing.
        FeedTest.choose("QQ空间");
        waitFor("the share", () -> root.forwardedCount == 1);
        settle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("option") != null);
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aDetailOpenedWithoutAPostClosesCleanly() {
        // Without extra_postId the screen is already finishing after setup. A second instance is
        // then driven through pause, stop and destroy to check that teardown after such an early
        // finish does not throw.
        VoiceDetailActivity detail = Robolectric.buildActivity(VoiceDetailActivity.class,
                new Intent(context, VoiceDetailActivity.class)).setup().get();
        assertTrue(detail.isFinishing());
        Robolectric.buildActivity(VoiceDetailActivity.class, new Intent(context, VoiceDetailActivity.class))
                .setup().pause().stop().destroy();
    }

    @Test
    public void theAuthorThanksAReplierWithAMessage() {
        // The author publishes, a second user replies, and the author logs back in so the thank
        // button appears on that reply's row.
        User author = registerAndLogin("secret1");
        Post root = publish("求感谢", 3, 0);
        registerAndLogin("secret2");
        Post reply = publish("来回复了", 3, root.postId);
        loginAs(author, "secret1");

        VoiceDetailActivity detail = Robolectric.buildActivity(VoiceDetailActivity.class,
                new Intent(context, VoiceDetailActivity.class).putExtra("extra_postId", root.postId)).setup().get();
        settle();
        row(detail, "来回复了").findViewById(R.id.iv_thank).performClick();
        settle();
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sending with nothing entered is refused with a toast and marks no thanks.
        dialog.findViewById(R.id.iv_action).performClick();
        assertEquals("选择或者编辑你想对Ta说的话", lastToast());
        settle();

        ((EditText) dialog.findViewById(R.id.et_content)).setText("谢谢你的回复");
        // With text entered, the same button sends it and marks the reply thanked on the server.
        dialog.findViewById(R.id.iv_action).performClick();
        waitFor("the thanks", () -> reply.thanked);
        assertEquals("Ta收到了你的感谢", lastToast());
    }

    @Test
    public void pinningAReplyWithoutAStickTopCardOffersTheMall() {
        registerAndLogin("secret1");
        Post root = publish("主帖", 3, 0);
        Post mine = publish("我的回复", 3, root.postId);
        VoiceDetailActivity detail = Robolectric.buildActivity(VoiceDetailActivity.class,
                new Intent(context, VoiceDetailActivity.class).putExtra("extra_postId", root.postId)).setup().get();
        settle();
        // The viewer owns the reply and has no pin cards, so the confirm text reports 0 cards.
        row(detail, "我的回复").findViewById(R.id.tv_sticky_top).performClick();
        settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().contains("您现在拥有0个置顶卡"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming leads to a second dialog; the wait ends once the latest dialog is no longer
        // the confirm. Its positive button opens the mall screen, and the reply stays unpinned.
        waitFor("the mall offer", () -> ShadowDialog.getLatestDialog() != confirm);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        followStartedActivity(detail, MaHuaMallActivity.class);
        assertTrue(!mine.isStickTop);
    }

    @Test
    public void thePostMenuInvitesRewardsAndDeletesTheOwnPost() {
        registerAndLogin("secret1");
        Post root = publish("我的主帖", 3, 0);
        VoiceDetailActivity detail = openDetail(root.postId);
        RecyclerView list = detail.findViewById(R.id.rv_item_list);
        // Row 0 is the root post's own row. Its menu button is clicked again before each of the
        // three choices.
        View menu = list.getChildAt(0).findViewById(R.id.iv_menu);

        menu.performClick();
        settle();
        choose("邀请回复");
        Intent invite = shadowOf(detail).getNextStartedActivity();
        assertEquals(VoiceReplyInviteListActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(root.postId, invite.getLongExtra("extra_postId", 0));
        settle();
        menu.performClick();
        settle();
        choose("打赏");
        Intent giving = shadowOf(detail).getNextStartedActivity();
        assertEquals(VoiceGivingActivity.class.getName(), giving.getComponent().getClassName());
        // The giving screen receives the whole post as a serializable PostEntity, checked here by
        // its id.
        assertEquals(root.postId, ((PostEntity) giving.getSerializableExtra("post_entity")).postId);
        settle();
        menu.performClick();
        settle();
        choose("删除");
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The screen is already finishing right after the confirm tap; only then does the test
        // wait for the store to lose the post.
        assertTrue(detail.isFinishing());
        waitFor("the delete", () -> !server.store().posts.containsKey(root.postId));
    }
}
