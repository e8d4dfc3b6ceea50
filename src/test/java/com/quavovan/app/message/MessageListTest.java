/*
 * Tests the message screens reached from Home's messages tab against the server's stored notices.
 * Notices are stored straight on the server, Home is built and its menu or lists are driven by
 * clicks. A reflective pull() stands in for the refresh gesture. Checks cover the unread badge
 * count on the tab, which notices each list shows and in what order, what a row tap starts, the
 * read highlight of recycled rows, paging older messages, logged-out refreshes and bad notice
 * parameters.
 */
package com.quavovan.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.message.SysMsgListActivity;
import com.quavovan.server.MessageRoutes;
import com.quavovan.server.User;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.ui.activity.message.InteractMsgListActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.app.ui.activity.voice.VoiceDetailActivity;

import org.junit.Test;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.Robolectric;

public class MessageListTest extends AppTestBase {

    /** The home tab bar's cell of the tab (the publish gap sits before tab 2). */
    static View tab(HomeActivity home, int index) {
        // Tabs 0 and 1 are children 0 and 1, but from tab 2 on the child index is one higher to
        // skip the publish gap: tab 2 is child 3, tab 3 is child 4.
        ViewGroup bar = home.findViewById(R.id.view_main_tabs);
        return bar.getChildAt(index >= 2 ? index + 1 : index);
    }

    /** Taps the messages tab and the entry of its menu. */
    void openMessageList(HomeActivity home, String entry) {
        // Tapping the messages tab opens a PopupMenu, and the entry is matched by its title text.
        // Its click listener is then invoked directly with that item instead of clicking a view. A
        // title with no match fails the test with AssertionError.
        tab(home, 2).performClick();
        settle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(entry)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    static String badge(HomeActivity home) {
        // The badge is the tab cell's second child. A hidden badge reads as "", so "no unread"
        // compares equal to the empty string.
        TextView count = (TextView) ((ViewGroup) tab(home, 2)).getChildAt(1);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void theFansListShowsTheServersNoticesOpensTheFollowerAndTheBadgeDropsAfterReading() throws Exception {
        User me = registerAndLogin("secret1");
        User fan = registerAndLogin("secret1");
        // One follow notice (type 2) and one like notice (type 1) for me from fan. The badge
        // counts both as unread, so it reads "2".
        server.store().interact(me.uid, 2, fan, "关注了你", "follow", null);
        server.store().interact(me.uid, 1, fan, "赞了你的动态", "postdetailpage", "{\"postId\":1}");
        loginAs(me, "secret1");
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        settle();
        assertEquals("2", badge(home));

        openMessageList(home, "粉丝");
        ActivityController<InteractMsgListActivity> listController = Robolectric.buildActivity(
                InteractMsgListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settle();
        InteractMsgListActivity list = listController.get();
        String screen = describe(list);
        // The fans list shows only the type-2 notice; the like belongs to another list.
        assertTrue(screen, screen.contains("粉丝") && screen.contains("关注了你") && !screen.contains("赞了你的动态"));
        RecyclerView rv = list.findViewById(R.id.rv_item_list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the follower's uid under "extra_uid"; the default 0 would show if the
        // extra were missing.
        assertEquals(fan.uid, next.getLongExtra("extra_uid", 0));

        // Both screens are stopped, then only Home is brought back, so Home runs its restart and
        // resume path with the fans notice now read. The badge drops from 2 to the one unread
        // like.
        homeController.pause().stop();
        listController.pause().stop();
        homeController.restart().start().resume();
        settle();
        assertEquals("1", badge(home));
        UserInfo saved = RepositoryFactory.createUserInfoRepository().get(me.uid);
        // Opening the fans list must have stored a positive last-follow-message time for me
        // locally.
        assertTrue(saved.getLastFollowMsgTime() != null && saved.getLastFollowMsgTime() > 0);

        // Deletes every server notice addressed to me, so a refresh must clear the old row rather
        // than keep showing it.
        server.store().interactions.removeIf(n -> n.getLongValue("toUid") == me.uid);
        pull(list.findViewById(R.id.swipe_refresh));
        settle();
        assertTrue(!describe(list).contains("关注了你"));
    }

    @Test
    public void aReadFanShownInTheViewOfAnUnreadOneLosesTheHighlight() throws Exception {
        User me = registerAndLogin("secret1");
        User fan = registerAndLogin("secret1");
        // The first showing of the fans list marks this older notice as read.
        server.store().interact(me.uid, 2, fan, "早先的关注", "follow", null);
        loginAs(me, "secret1");
        Intent fans = new Intent().putExtra("extra_message_type", 2);
        ActivityController<InteractMsgListActivity> first = Robolectric.buildActivity(InteractMsgListActivity.class, fans).setup();
        settle();
        first.pause().stop();
        // The pause gives the next notice a later time than the one recorded when the first list
        // was shown, so it counts as unread.
        Thread.sleep(5);
        server.store().interact(me.uid, 2, fan, "新的关注", "follow", null);
        InteractMsgListActivity list = Robolectric.buildActivity(InteractMsgListActivity.class, fans).setup().get();
        settle();
        RecyclerView rv = list.findViewById(R.id.rv_item_list);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The newest notice is at row 0, and its container background is the unread colour.
        assertEquals("新的关注", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        int unread = context.getResources().getColor(R.color.interact_msg_unread_bg);
        assertEquals(unread, ((ColorDrawable) row.findViewById(R.id.vg_container).getBackground()).getColor());

        // Deleting the unread notice and refreshing puts the read one into row 0's recycled view.
        // That view must drop the unread colour it had, whether it now has no background or
        // another colour.
        server.store().interactions.removeIf(n -> "新的关注".equals(n.getString("content")));
        pull(list.findViewById(R.id.swipe_refresh));
        settle();
        row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("早先的关注", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        Drawable background = row.findViewById(R.id.vg_container).getBackground();
        assertTrue(background == null || ((ColorDrawable) background).getColor() != unread);
    }

    /** The pull-down gesture's end: SwipeRefreshLayout calls its listener. */
    static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it
        // reflectively and calling onRefresh does what the end of a pull gesture does. A changed
        // field name throws NoSuchFieldException, and a layout with no listener throws
        // NullPointerException.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void theMessagesTabListsTheServersSystemMessagesAndATapOpensTheLink() {
        User me = registerAndLogin("secret1");
        // The first message carries a link to a page on the test server and the second an empty
        // link. Only the first is expected to open a page when tapped.
        MessageRoutes.sysMessage(server.store(), me.uid, "公告", "欢迎来到社区", server.baseUrl() + "files/welcome.html");
        MessageRoutes.sysMessage(server.store(), me.uid, "通知", "你的帖子上了推荐", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        openMessageList(home, "系统消息");
        SysMsgListActivity list = followStartedActivity(home, SysMsgListActivity.class);
        String screen = describe(list);
        assertTrue(screen, screen.contains("欢迎来到社区") && screen.contains("你的帖子上了推荐"));
        RecyclerView rv = list.findViewById(R.id.rv_item_list);
        // The message stored first is also listed first.
        assertTrue(screen, screen.indexOf("欢迎来到社区") < screen.indexOf("你的帖子上了推荐"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).performClick();
        WebPageActivity web = followStartedActivity(list, WebPageActivity.class);
        assertTrue(web != null);
    }

    @Test
    public void aPullLoadsTheOlderPageAboveTheNewest() throws Exception {
        User me = registerAndLogin("secret1");
        // Stores 25 messages, numbered 1 to 25 in storage order.
        for (int i = 1; i <= 25; i++) {
            MessageRoutes.sysMessage(server.store(), me.uid, "通知", "第" + i + "条", "");
        }
        SysMsgListActivity list = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        settle();
        RecyclerView rv = list.findViewById(R.id.rv_item_list);
        SysMsgListActivity.ItemListAdapter adapter = (SysMsgListActivity.ItemListAdapter) rv.getAdapter();
        // The first load is one page of 20: messages 6 to 25, oldest on top, so the newest (25)
        // sits at position 19.
        assertEquals(20, adapter.getData().size());
        assertEquals("第6条", adapter.getData().get(0).content);
        assertEquals("第25条", adapter.getData().get(19).content);
        pull(list.findViewById(R.id.swipe_refresh));
        settle();
        // The pull adds the 5 older ones above: 20 + 5 = 25, with message 1 now at position 0 and
        // 25 still last.
        assertEquals(25, adapter.getData().size());
        assertEquals("第1条", adapter.getData().get(0).content);
        assertEquals("第25条", adapter.getData().get(24).content);

        // Points the client at port 9 on the local host, where the server does not listen. A new
        // list that still shows 20 rows cannot have fetched them from the network.
        RestClient.setBaseUrl(context, "http://127.0.0.1:9/");
        SysMsgListActivity offline = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        settle();
        assertEquals(20, ((SysMsgListActivity.ItemListAdapter) ((RecyclerView) offline.findViewById(R.id.rv_item_list))
                .getAdapter()).getData().size());
    }

    @Test
    public void aPullAfterLogoutSaysLoginFirst() throws Exception {
        registerAndLogin("secret1");
        SysMsgListActivity sys = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        InteractMsgListActivity likes = Robolectric.buildActivity(InteractMsgListActivity.class,
                new Intent().putExtra("extra_message_type", 1)).setup().get();
        settle();
        logout();
        settle();
        pull(sys.findViewById(R.id.swipe_refresh));
        settle();
        // Both lists stay open through logout, and each must toast the login-first text on
        // refresh.
        assertEquals("请先登录", lastToast());
        // The toast record is cleared so the second check cannot pass on the first list's toast.
        org.robolectric.shadows.ShadowToast.reset();
        pull(likes.findViewById(R.id.swipe_refresh));
        settle();
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void aLikeNoticeOpensThePostAndABadOneOpensNothing() {
        User me = registerAndLogin("secret1");
        // A like notice whose parameters are "not json", then one with valid postId and subPostId.
        // The later one is listed first, at row 0.
        server.store().interact(me.uid, 1, null, "有人赞了你", "postdetailpage", "not json");
        server.store().interact(me.uid, 1, null, "有人赞了你的回复", "postdetailpage", "{\"postId\":7,\"subPostId\":8}");
        InteractMsgListActivity likes = Robolectric.buildActivity(InteractMsgListActivity.class,
                new Intent().putExtra("extra_message_type", 1)).setup().get();
        settle();
        RecyclerView rv = likes.findViewById(R.id.rv_item_list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent post = shadowOf(likes).getNextStartedActivity();
        // The valid parameters open VoiceDetailActivity.
        assertEquals(VoiceDetailActivity.class.getName(), post.getComponent().getClassName());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The unparseable parameters start no activity, and the tap must not crash the list.
        assertEquals(null, shadowOf(likes).getNextStartedActivity());
    }
}
