package com.quavovan.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's API server: a post, a reply to a post (parentPostId == rootPostId) or a
 * comment on a reply; the field names are those of the app's PostEntity.
 */
public class Post {

    public long postId;
    public long uid;
    public long rootPostId;
    public long parentPostId;
    public long channelId;
    public int type;
    public int resourceType;
    public String title;
    public String content;
    public String resourceUrl;
    public String coverUrl;
    public long resourceDuration;
    public String resourceInfo;
    public String waveData;
    public long price;
    public int isAnonymous;
    public int isShowLocation = 1;
    public int isRubbish;
    public long createTime;
    public int mark;
    public long showedCount;
    public long playedCount;
    public long forwardedCount;
    /** Coins of gifts given for this post; the wallet group adds to it. */
    public long giftCount;
    public boolean isStickTop;
    public boolean thanked;
    public boolean illegal;
    public long reportTime;

    /** Likers in like order. */
    public final Set<Long> likers = new LinkedHashSet<>();
    public final Set<Long> sawBy = new LinkedHashSet<>();
    public final Set<Long> playedBy = new LinkedHashSet<>();
    public final Set<Long> invited = new LinkedHashSet<>();
    /** voter uid to audit result (1 normal, else a reason code). */
    public final Map<Long, Integer> votes = new HashMap<>();
    public final List<Comment> comments = new ArrayList<>();

    public boolean isRoot() {
        return parentPostId == 0;
    }

    /** The app's PostEntity.getLevel: 1 post, 2 reply, 3 comment on a reply. */
    public int level() {
        return parentPostId == 0 ? 1 : parentPostId == rootPostId ? 2 : 3;
    }

    /** A text comment (CommentResultEntity), on a post or answering another comment. */
    public static class Comment {
        public long cmtId;
        public long uid;
        public long parentId;
        public int type;
        public String content;
        public long createTime;
    }
}
