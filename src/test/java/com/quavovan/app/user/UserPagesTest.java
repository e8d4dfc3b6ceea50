/*
 * Walks the user pages against the test server. It covers another user's page with posts, follow
 * and the avatar viewer; refusals and failures that only toast; the own page with paged followers
 * and follows; and the blacklist. Each action is sent and then confirmed by polling the server
 * store, after which settle lets the screen redraw before its text is read. describe gives the
 * screen's text, and the tests search it for counts and for markers such as [pages: 1].
 */
package com.quavovan.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavovan.app.R;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.ui.activity.FollowActivity;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.user.BlackListActivity;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.app.ui.activity.user.UserMercyActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.server.User;

import org.junit.Test;


public class UserPagesTest extends UserTestBase {

    @Test
    public void anotherUsersPageShowsHisPostsAndFollowMovesTheFollowerCount() {
        // The other user is registered first, so the later registerAndLogin leaves the app logged
        // in as me.
        User other = userWithPosts("小红", "公开语音", "匿名语音");
        User me = registerAndLogin("secret1");
        UserPageActivity page = openUserPage(home(), other.uid);
        String screen = describe(page);
        // Two posts are counted, but the list shows only the public one; the post whose title
        // starts with 匿名 was posted anonymously.
        assertTrue(screen, screen.contains("小红") && screen.contains("动态 2"));
        assertEquals("[公开语音]", titles(page));
        // tv_liked_count holds the follower count on this page, so following moves it from 0 to 1
        // and unfollowing moves it back.
        assertEquals("0", text(page, R.id.tv_liked_count));

        page.findViewById(R.id.vg_follow).performClick();
        waitFor("follow", () -> server.store().isFollowing(me.uid, other.uid));
        settle();
        assertEquals("1", text(page, R.id.tv_liked_count));
        page.findViewById(R.id.vg_follow).performClick();
        waitFor("unfollow", () -> !server.store().isFollowing(me.uid, other.uid));
        settle();
        assertEquals("0", text(page, R.id.tv_liked_count));

        View header = row((RecyclerView) page.findViewById(R.id.rv_item_list), 0);
        header.findViewById(R.id.iv_avatar).performClick();
        // Tapping the avatar adds a one-page view to the screen, which shows in describe as
        // [pages: 1].
        assertTrue(describe(page), describe(page).contains("[pages: 1]"));
        page.onBackPressed();
        // Back closes that view first and leaves the page open.
        assertFalse(describe(page).contains("[pages: 1]") || page.isFinishing());
        settle();
        header.findViewById(R.id.iv_my_mercy).performClick();
        followStartedActivity(page, UserMercyActivity.class);

        settle();
        page.findViewById(R.id.vg_chat).performClick();
        PrivateChatActivity chat = followStartedActivity(page, PrivateChatActivity.class);
        assertEquals("小红", chat.getTitle().toString());
    }

    @Test
    public void anUnknownUserOrAFollowRefusedByTheServerToasts() {
        User other = newUser("拉黑我的人");
        User me = registerAndLogin("secret1");
        // The other user blacklists me on the server, so my follow is refused.
        server.store().blacks(other.uid).add(me.uid);
        HomeActivity home = home();
        // An id with no user behind it toasts instead of showing a page.
        openUserPage(home, 987654321L);
        assertEquals("用户不存在", lastToast());

        UserPageActivity page = openUserPage(home, other.uid);
        page.findViewById(R.id.vg_follow).performClick();
        waitFor("the refusal", () -> "对方已将你拉黑".equals(lastToast()));
        // The refusal leaves the follower count at 0.
        assertEquals("0", text(page, R.id.tv_liked_count));

        // Requests now go somewhere other than the test server, and the avatar tap on the page
        // opened after this shows no view.
        RestClient.setBaseUrl(context, "http://127.0.0.1:9/");
        UserPageActivity offline = openUserPage(home, other.uid);
        row((RecyclerView) offline.findViewById(R.id.rv_item_list), 0).findViewById(R.id.iv_avatar).performClick();
        settle();
        assertFalse(describe(offline).contains("[pages: 1]"));
    }

    @Test
    public void ownPageOpensThePagedFollowersAndFollowsAndARowOpensThatUsersPage() {
        User me = registerAndLogin("secret1");
        // 21 followers is one more than a page of 20, so the followers list needs a second load.
        for (int i = 1; i <= 21; i++) {
            server.store().follows(newUser("粉丝" + i).uid).add(me.uid);
        }
        User idol = newUser("偶像");
        server.store().follows(me.uid).add(idol.uid);
        UserPageActivity page = openUserPage(home(), me.uid);
        assertEquals("21", text(page, R.id.tv_liked_count));
        // The own page's header lists 21 followers and 1 follow in describe's indented layout.
        assertTrue(describe(page), describe(page).contains("粉丝\n    21\n    关注\n    1"));
        // The bottom menu is hidden on one's own page.
        assertEquals(View.GONE, page.findViewById(R.id.vg_bottom_menu).getVisibility());

        // vg_liked_count opens the followers list; vg_like_count, used further down, opens the
        // follows list.
        page.findViewById(R.id.vg_liked_count).performClick();
        FollowActivity followers = followStartedActivity(page, FollowActivity.class);
        assertEquals("我的粉丝", followers.getTitle().toString());
        RecyclerView list = followers.findViewById(R.id.rv_item_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Scrolling to the last row loads the next page, bringing the total to 21.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("the second page", () -> adapter.getData().size() == 21);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Object user : adapter.getData()) {
            names.add(((UserInfoEntity) user).nickName);
        }
        // 21 distinct names show that the two pages hold no repeated user.
        assertEquals(21, names.size());
        String first = ((UserInfoEntity) adapter.getData().get(0)).nickName;
        row(list, 0).performClick();
        UserPageActivity fanPage = followStartedActivity(followers, UserPageActivity.class);
        // The opened page's title is the tapped user's nick name.
        assertEquals(first, fanPage.getTitle().toString());

        settle();
        page.findViewById(R.id.vg_like_count).performClick();
        FollowActivity follows = followStartedActivity(page, FollowActivity.class);
        assertEquals("我的关注", follows.getTitle().toString());
        assertTrue(describe(follows), describe(follows).contains("偶像"));
    }

    @Test
    public void blackListRemovesAndAddsBackInPlaceAndARowOpensTheUsersPage() {
        User me = registerAndLogin("secret1");
        User bad = newUser("捣乱者");
        server.store().blacks(me.uid).add(bad.uid);
        HomeActivity home = home();
        Navigator.getInstance().gotoMyProfileSetting(home);
        SettingActivity setting = followStartedActivity(home, SettingActivity.class);
        setting.findViewById(R.id.ll_my_black_list).performClick();
        BlackListActivity black = followStartedActivity(setting, BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.rv_black_list);
        assertTrue(describe(black), describe(black).contains("捣乱者"));

        // Row 1 holds the blocked user, and its button removes that user from the list.
        row(list, 1).findViewById(R.id.rl_delete_black).performClick();
        waitFor("removed", () -> !server.store().blacks(me.uid).contains(bad.uid));
        settle();
        // Removal keeps the row in place and switches its button to 加入黑名单, so the same button adds
        // the user back.
        assertTrue(describe(black), describe(black).contains("捣乱者") && describe(black).contains("加入黑名单"));
        row(list, 1).findViewById(R.id.rl_delete_black).performClick();
        waitFor("added back", () -> server.store().blacks(me.uid).contains(bad.uid));
        settle();
        // Once the user is added back, the button reads 移出黑名单 again.
        assertTrue(describe(black), describe(black).contains("移出黑名单"));

        row(list, 1).performClick();
        UserPageActivity page = followStartedActivity(black, UserPageActivity.class);
        assertEquals("捣乱者", page.getTitle().toString());
    }
}
