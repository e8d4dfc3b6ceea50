/*
 * Tests the channel screens: the channel list on home's second tab, a channel's detail grid, the
 * channel picker used before recording, and the play list screen. Posts are published on the test
 * server with a channel id, 4 or 5 here. playIntent builds the play list intent from the server's
 * own JSON for a post, converted to PostEntity, so the screen starts as if opened from a list.
 * tapRow finds rows by their visible text and is shared with AuditTest.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.channel.ChannelDetailActivity;
import com.quavovan.app.ui.activity.channel.ChannelPlayListActivity;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.channel.SelectChannelActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class ChannelTest extends AppTestBase {

    /** Taps the row of a list whose text shows the given title. */
    static void tapRow(RecyclerView list, String title) {
        // Only attached children are searched, so a row scrolled out of view cannot be found; the
        // first matching row is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppTestBaseAccess.texts(row).contains(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private ChannelDetailActivity openChannelFromHome(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ((ViewGroup) home.findViewById(R.id.view_main_tabs)).getChildAt(1).performClick();
        settle();
        String screen = describe(home);
        assertTrue(screen, screen.contains(title));
        RecyclerView channels = null;
        // Home holds several lists, and the last one whose text contains the title is used. If
        // none matches, channels stays null and tapRow throws.
        for (RecyclerView list : AppTestBaseAccess.lists(home.getWindow().getDecorView())) {
            if (AppTestBaseAccess.texts(list).contains(title)) {
                channels = list;
            }
        }
        tapRow(channels, title);
        return followStartedActivity(home, ChannelDetailActivity.class);
    }

    @Test
    public void aChannelFromTheListShowsItsPostsAndPlaysTheTappedOne() {
        User me = registerAndLogin("secret1");
        publish("树洞一", 4, 0);
        Post second = publish("树洞二", 4, 0);
        publish("别的频道", 5, 0);

        ChannelDetailActivity detail = openChannelFromHome("树洞");
        String screen = describe(detail);
        assertTrue(screen, screen.contains("树洞一") && screen.contains("树洞二") && !screen.contains("别的频道"));

        RecyclerView grid = detail.findViewById(R.id.rv_item_list);
        tapRow(grid, "树洞二");
        ChannelPlayListActivity play = followStartedActivity(detail, ChannelPlayListActivity.class);
        // Playing is checked on the server: the tapped post's playedBy must gain this user's uid.
        waitFor("the tapped post to play", () -> second.playedBy.contains(me.uid));
        assertTrue(describe(play), describe(play).contains("树洞二"));

        detail.findViewById(R.id.iv_post_add).performClick();
        // The add button starts the recorder directly for this channel, passing it as
        // channel_entity with id 4.
        Intent record = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PostAudioActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(4, ((ChannelEntity) record.getSerializableExtra("channel_entity")).id);
    }

    @Test
    public void theFollowAndNewestChannelsAskForAChannelBeforeRecording() {
        registerAndLogin("secret1");
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        ChannelEntity newest = new ChannelEntity();
        // Channel 2 is treated here as a channel that needs a picked channel before recording, so
        // its add button opens the picker.
        newest.id = 2;
        newest.title = "推荐";
        intent.putExtra("channel_entity", newest);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        settle();
        detail.findViewById(R.id.iv_post_add).performClick();
        SelectChannelActivity select = followStartedActivity(detail, SelectChannelActivity.class);

        // Publishing before any channel is picked only toasts.
        select.findViewById(R.id.rl_publish).performClick();
        assertEquals("请选择频道", lastToast());
        settle();

        tapRow(select.findViewById(R.id.rv_channel_list), "树洞");
        settle();
        select.findViewById(R.id.rl_publish).performClick();
        Intent record = org.robolectric.Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(PostAudioActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(4, ((ChannelEntity) record.getSerializableExtra("channel_entity")).id);
        // After starting the recorder with the picked channel, id 4, the picker finishes.
        assertTrue(select.isFinishing());
    }

    @Test
    public void aNewIntentSwitchesThePlayListToItsChannel() {
        registerAndLogin("secret1");
        Post a = publish("频道四的帖", 4, 0);
        Post b = publish("频道五的帖", 5, 0);
        ActivityController<ChannelPlayListActivity> controller = Robolectric.buildActivity(
                ChannelPlayListActivity.class, playIntent(4, a)).setup();
        settle();
        assertTrue(describe(controller.get()).contains("频道四的帖"));

        // newIntent reaches the same activity instance. Its list must switch to channel 5's post
        // and drop channel 4's.
        controller.newIntent(playIntent(5, b));
        settle();
        String screen = describe(controller.get());
        assertTrue(screen, screen.contains("频道五的帖") && !screen.contains("频道四的帖"));
    }

    @Test
    public void aPostDeletedElsewhereLeavesThePagesAndThePlayer() {
        registerAndLogin("secret1");
        Post post = publish("要删的帖", 4, 0);
        ChannelPlayListActivity play = Robolectric.buildActivity(ChannelPlayListActivity.class, playIntent(4, post)).setup().get();
        settle();
        // The player's list holds the single post passed in the intent.
        assertEquals(1, player().getPostList().size());
        AtomicReference<Object> done = new AtomicReference<>();
        // The post is deleted through the app's post logic rather than from the play screen; the
        // callback fills done when the call returns.
        LogicFactory.getPostLogic(context).deletePost(post.postId, 3, callback(done));
        waitFor("the delete", () -> done.get() != null);
        settle();
        // Once the delete is settled, the post is gone both from the pages on screen and from the
        // player's list.
        assertTrue(!describe(play).contains("要删的帖"));
        assertTrue(player().getPostList().isEmpty());
    }

    @Test
    public void aPlayListPostIsLikedFollowedSharedAndRepliedTo() {
        // The author publishes first; logging in a second user makes that user the viewer who acts
        // on the author's post.
        User author = registerAndLogin("secret2");
        Post post = publish("频道里的帖", 4, 0);
        User me = registerAndLogin("secret1");
        ChannelPlayListActivity play = Robolectric.buildActivity(ChannelPlayListActivity.class, playIntent(4, post)).setup().get();
        settle();

        play.findViewById(R.id.iv_like).performClick();
        waitFor("the like", () -> post.likers.contains(me.uid));
        settle();
        play.findViewById(R.id.iv_follow).performClick();
        waitFor("the follow", () -> server.store().isFollowing(me.uid, author.uid));
        settle();
        // After the follow succeeds, the follow button is hidden.
        assertEquals(View.GONE, play.findViewById(R.id.iv_follow).getVisibility());

        play.findViewById(R.id.iv_share).performClick();
        settle();
        FeedTest.choose("朋友圈");
        waitFor("the share", () -> post.forwardedCount == 1);
        settle();
        // The share result leaves a fragment under the tag option.
        assertTrue(play.getSupportFragmentManager().findFragmentByTag("option") != null);

        play.findViewById(R.id.iv_play_reply).performClick();
        Intent record = org.robolectric.Shadows.shadowOf(play).getNextStartedActivity();
        assertEquals(PostAudioActivity.class.getName(), record.getComponent().getClassName());
        // The reply button starts the recorder with this post as the parent.
        assertEquals(post.postId, record.getLongExtra("parentPostId", 0));
    }

    private Intent playIntent(long channelId, Post post) {
        ChannelEntity channel = new ChannelEntity();
        channel.id = channelId;
        // The server's JSON for the post goes through fastjson into PostEntity, so the extras hold
        // the same fields the server sends for that post.
        PostEntity entity = com.alibaba.fastjson.JSON.parseObject(
                server.store().postJson(post, 0).toString(), PostEntity.class);
        ArrayList<PostEntity> list = new ArrayList<>();
        list.add(entity);
        // Position 0 selects the only post in the list.
        return new Intent(context, ChannelPlayListActivity.class)
                .putExtra("channel_entity", channel).putExtra("post_list", list).putExtra("position", 0);
    }
}
