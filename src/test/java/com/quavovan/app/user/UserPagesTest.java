package com.quavovan.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class UserPagesTest extends AppTestBase {

    /** Registers a user with the given nick name and posts, leaving the app logged in as it. */
    protected User userWithPosts(String nickName, String... titles) {
        User user = registerAndLogin("secret1");
        user.nickName = nickName;
        for (String title : titles) {
            Map<String, String> post = new HashMap<>();
            post.put("type", "3");
            post.put("resourceType", "2");
            post.put("channelId", "3");
            post.put("title", title);
            post.put("content", "内容");
            post.put("isAnonymous", title.startsWith("匿名") ? "1" : "0");
            post.put("resourceUrl", server.baseUrl() + "files/none.mp3");
            RestClient.getInstance(context).postAdd(post).blockingFirst();
        }
        return user;
    }

    protected HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    protected UserPageActivity openUserPage(HomeActivity home, long uid) {
        Navigator.getInstance().gotoUserPage(home, uid);
        return followStartedActivity(home, UserPageActivity.class);
    }

    /** The titles of the posts the page's list shows. */
    protected static String titles(android.app.Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_item_list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object post : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((PostEntity) post).title);
        }
        return titles.toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersPageShowsHisPostsAndFollowMovesTheFollowerCount() {
        User other = userWithPosts("小红", "公开语音", "匿名语音");
        User me = registerAndLogin("secret1");
        UserPageActivity page = openUserPage(home(), other.uid);
        String screen = describe(page);
        assertTrue(screen, screen.contains("小红") && screen.contains("动态 2"));
        assertEquals("[公开语音]", titles(page));
        assertEquals("0", text(page, R.id.tv_liked_count));

        page.findViewById(R.id.vg_follow).performClick();
        waitFor("follow", () -> server.store().isFollowing(me.uid, other.uid));
        settle();
        assertEquals("1", text(page, R.id.tv_liked_count));
        page.findViewById(R.id.vg_follow).performClick();
        waitFor("unfollow", () -> !server.store().isFollowing(me.uid, other.uid));
        settle();
        assertEquals("0", text(page, R.id.tv_liked_count));

        page.findViewById(R.id.vg_chat).performClick();
        PrivateChatActivity chat = followStartedActivity(page, PrivateChatActivity.class);
        assertEquals("小红", chat.getTitle().toString());
    }
}
