package com.quavovan.app.feed;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.server.Post;

import java.util.HashMap;
import java.util.Map;

/** Helpers shared by the feed, channel and voice tests. */
abstract class PostsTestBase extends AppTestBase {

    /** Publishes a voice post (or a reply) as the logged-in user through the app's RestClient. */
    protected Post publish(String title, long channelId, long parentPostId) {
        Map<String, String> post = new HashMap<>();
        post.put("type", "3");
        post.put("resourceType", "2");
        post.put("channelId", String.valueOf(channelId));
        post.put("title", title);
        post.put("content", title);
        post.put("resourceUrl", server.baseUrl() + "files/none.mp3");
        if (parentPostId > 0) {
            post.put("parentPostId", String.valueOf(parentPostId));
        }
        RestClient.getInstance(context).postAdd(post).blockingFirst();
        Post last = null;
        for (Post p : server.store().posts.values()) {
            if (title.equals(p.title)) {
                last = p;
            }
        }
        return last;
    }
}
