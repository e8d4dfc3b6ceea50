/*
 * Tests of the share-to-followers screen, opened from HomeActivity through Navigator for a given
 * post id, with the follower list loaded from the test server. Sharing to a checked follower must
 * raise the post's forwardedCount and leave an interaction addressed to that follower. The
 * refusals cover no followers, none checked after clearing the selection, and post id 0. A
 * separate check has the push popup screen lead to HomeActivity.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.push.PopupPushActivity;
import com.quavovan.app.ui.activity.voice.VoiceShareToFollowerActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import com.alibaba.fastjson.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ShareToFollowerTest extends AppTestBase {

    private VoiceShareToFollowerActivity open(long postId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoVoiceShareToFollower(home, postId);
        return followStartedActivity(home, VoiceShareToFollowerActivity.class);
    }

    private void tapFinish(VoiceShareToFollowerActivity share) {
        // Six seconds of looper time pass before the toolbar action is clicked, so delayed work
        // the screen queued has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        share.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
    }

    @Test
    public void aPostSharedToTheCheckedFollowerReachesThem() {
        User me = registerAndLogin("secret1");
        Post post = publish("分享给粉丝", 3, 0);
        long fan = server.store().newUser().uid;
        // The new user follows the poster, which makes that user the poster's only follower.
        server.store().follows(fan).add(me.uid);

        VoiceShareToFollowerActivity share = open(post.postId);
        RecyclerView list = share.findViewById(R.id.rv_item_list);
        // The list's adapter data holds exactly the one follower.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        tapFinish(share);
        waitFor("the share", () -> post.forwardedCount == 1);
        boolean told = false;
        // Every interaction is scanned; any one addressed to the follower's uid is enough.
        for (JSONObject notice : server.store().interactions) {
            told |= notice.getLongValue("toUid") == fan;
        }
        assertTrue(told);
    }

    @Test
    public void noFollowersNoneCheckedOrABadIdAreRefused() {
        User me = registerAndLogin("secret1");
        Post post = publish("分享给粉丝", 3, 0);
        VoiceShareToFollowerActivity share = open(post.postId);
        // With no followers at all, finishing is refused with a toast.
        tapFinish(share);
        assertEquals("没有粉丝", lastToast());

        server.store().follows(server.store().newUser().uid).add(me.uid);
        share = open(post.postId);
        // The screen shows the select-all control but not the sync-to-homepage option.
        assertTrue(describe(share), describe(share).contains("全选") && !describe(share).contains("同步到个人主页"));
        // The follower starts out checked; this tap clears the selection, so finishing is refused
        // for having none checked.
        share.findViewById(R.id.vg_check).performClick();
        settle();
        tapFinish(share);
        assertEquals("没有选中粉丝", lastToast());

        Robolectric.buildActivity(VoiceShareToFollowerActivity.class,
                new Intent(context, VoiceShareToFollowerActivity.class).putExtra("extra_postId", 0L)).setup();
        settle();
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("参数非法"));
    }

    @Test
    public void aPushLandingOpensHome() {
        PopupPushActivity push = Robolectric.buildActivity(PopupPushActivity.class).setup().get();
        settle();
        followStartedActivity(push, HomeActivity.class);
    }
}
