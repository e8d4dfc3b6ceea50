/*
 * Tests the play list screen opened from a post row on a user page. Its pager shows one post per
 * page and follows the shared player's post list and position. On another user's list the page
 * buttons like, follow, share and reply. On one's own list the reply button instead asks to delete
 * the post. Results are checked in the server store, and for deletion in both the pager and the
 * player.
 */
package com.quavovan.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.app.ui.activity.user.UserPlayListActivity;
import com.quavovan.app.ui.activity.voice.VoiceShareToFollowerActivity;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class UserPlayListTest extends UserTestBase {

    /**
     * adapterPosition counts the page's header as row 0, so post rows start at 1.
     */
    private UserPlayListActivity openPlayer(UserPageActivity page, int adapterPosition) {
        row((RecyclerView) page.findViewById(R.id.rv_item_list), adapterPosition).performClick();
        return followStartedActivity(page, UserPlayListActivity.class);
    }


    /**
     * Finds a post id by title in the server store, failing with AssertionError if no post
     * matches.
     */
    private long postId(String title) {
        for (Post p : server.store().posts.values()) {
            if (title.equals(p.title)) {
                return p.postId;
            }
        }
        throw new AssertionError("no post " + title);
    }

    @Test
    public void anotherUsersPostsPlayPageByPageAndCanBeLikedFollowedSharedAndReplied() throws Exception {
        User other = userWithPosts("小明", "第一条", "第二条");
        User me = registerAndLogin("secret1");
        // Posts are listed newest first, so row 2 is 第一条 and the player starts at index 1, one
        // less than the row.
        UserPlayListActivity play = openPlayer(openUserPage(home(), other.uid), 2);
        assertTrue(describe(play), describe(play).contains("小明的语音"));
        assertEquals(1, player().getPosition());
        assertEquals("第一条", player().getPostList().get(1).title);

        RecyclerView pages = play.findViewById(R.id.rvp_item_list);
        View page = row(pages, 1);
        // Liking adds me to the post's likers on the server.
        page.findViewById(R.id.iv_like).performClick();
        waitFor("like", () -> server.store().post(postId("第一条")).likers.contains(me.uid));
        settle();
        row(pages, 1).findViewById(R.id.iv_follow).performClick();
        waitFor("follow", () -> server.store().isFollowing(me.uid, other.uid));
        settle();

        row(pages, 1).findViewById(R.id.iv_share).performClick();
        settle();
        // The share popup is a private field of the play list screen, read by reflection to reach
        // its menu.
        Field popupField = UserPlayListActivity.class.getDeclaredField("mPopupShare");
        popupField.setAccessible(true);
        ViewGroup items = ((PopupShare) popupField.get(play)).getContentView().findViewById(R.id.vg_menu_items);
        // The last menu item opens the share-to-follower screen for the current post.
        items.getChildAt(items.getChildCount() - 1).performClick();
        VoiceShareToFollowerActivity share = followStartedActivity(play, VoiceShareToFollowerActivity.class);
        assertEquals(postId("第一条"), share.getIntent().getLongExtra("extra_postId", 0));

        settle();
        row(pages, 1).findViewById(R.id.iv_play_reply).performClick();
        PostAudioActivity reply = followStartedActivity(play, PostAudioActivity.class);
        assertTrue(reply != null);
    }

    @Test
    public void ownListDeletesAPostAfterConfirming() {
        User me = userWithPosts("我自己", "留下的", "要删的");
        // Row 1 is the newest post, 要删的, which sits at player index 0.
        UserPlayListActivity play = openPlayer(openUserPage(home(), me.uid), 1);
        RecyclerView pages = play.findViewById(R.id.rvp_item_list);
        assertEquals("要删的", player().getPostList().get(0).title);
        // On one's own post this button asks for confirmation to delete.
        row(pages, 0).findViewById(R.id.iv_play_reply).performClick();
        settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> server.store().posts.values().stream().noneMatch(p -> "要删的".equals(p.title)));
        settle();
        assertEquals("删除成功", lastToast());
        // One post is left in the pager, and the player's list drops the deleted post too.
        assertEquals(1, pages.getAdapter().getItemCount());
        assertTrue("the player no longer holds it",
                player().getPostList().stream().noneMatch(p -> "要删的".equals(p.title)));
    }
}
