package com.quavovan.app.user;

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
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.server.User;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the user page tests. */
public abstract class UserTestBase extends AppTestBase {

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

    /** Lays the list out with its adapter position in view and returns that row's view. */
    protected View row(RecyclerView list, int adapterPosition) {
        list.scrollToPosition(adapterPosition);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        assertTrue("no row " + adapterPosition, holder != null);
        return holder.itemView;
    }

    /** A user made on the server with a nick name. */
    protected User newUser(String nickName) {
        User user = server.store().newUser();
        user.nickName = nickName;
        return user;
    }

    protected static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A private field of a screen's object, e.g. the content view of one of its popups. */
    protected static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
