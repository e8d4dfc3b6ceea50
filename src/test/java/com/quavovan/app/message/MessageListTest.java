package com.quavovan.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.message.SysMsgListActivity;
import com.quavovan.server.MessageRoutes;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageListTest extends AppTestBase {

    /** The home tab bar's cell of the tab (the publish gap sits before tab 2). */
    static View tab(HomeActivity home, int index) {
        ViewGroup bar = home.findViewById(R.id.view_main_tabs);
        return bar.getChildAt(index >= 2 ? index + 1 : index);
    }

    void logout() {
        java.util.concurrent.atomic.AtomicReference<Object> done = new java.util.concurrent.atomic.AtomicReference<>();
        com.quavovan.app.logic.LogicFactory.getUserLogic(context).logout(callback(done));
        waitFor("logout", () -> done.get() != null);
        settle();
    }

    /** The pull-down gesture's end: SwipeRefreshLayout calls its listener. */
    static void pull(View swipe) throws Exception {
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void theMessagesTabListsTheServersSystemMessagesAndATapOpensTheLink() {
        User me = registerAndLogin("secret1");
        MessageRoutes.sysMessage(server.store(), 0, "公告", "欢迎来到社区", server.baseUrl() + "files/welcome.html");
        MessageRoutes.sysMessage(server.store(), me.uid, "通知", "你的帖子上了推荐", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        tab(home, 2).performClick();
        SysMsgListActivity list = followStartedActivity(home, SysMsgListActivity.class);
        String screen = describe(list);
        assertTrue(screen, screen.contains("欢迎来到社区") && screen.contains("你的帖子上了推荐"));
        RecyclerView rv = list.findViewById(R.id.rv_item_list);
        assertTrue(screen, screen.indexOf("欢迎来到社区") < screen.indexOf("你的帖子上了推荐"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).performClick();
        WebPageActivity web = followStartedActivity(list, WebPageActivity.class);
        assertTrue(web != null);
    }

    @Test
    public void aPullAfterLogoutSaysLoginFirst() throws Exception {
        registerAndLogin("secret1");
        SysMsgListActivity list = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        settle();
        logout();
        pull(list.findViewById(R.id.swipe_refresh));
        settle();
        assertEquals("请先登录", lastToast());
    }
}
