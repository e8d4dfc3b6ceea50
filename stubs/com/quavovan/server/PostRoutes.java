package com.quavovan.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's API server: posts, replies, likes, shares, comments, counters, audit
 * and reports, the feeds and the channels' post lists.
 */
public class PostRoutes extends Routes {

    static final int INTERACT_LIKE = 1;
    static final int INTERACT_REPLY = 3;
    static final int INTERACT_NOTICE = 5;
    static final int PUSH_FEED_NEW = 6;
    static final long TASK_POST = 2;
    static final long TASK_COMMENT = 3;
    static final long TASK_LISTEN = 4;
    static final long CHANNEL_FOLLOW = 1;
    private static final int ILLEGAL_VOTES = 3;
    private static final int FEED_SIZE = 10;
    private static final long SHARE_REWARD_COINS = 5;

    /** device id (else uid) to how far the recommend feed has gone */
    private final Map<String, Integer> feedCursors = new HashMap<>();
    /** uid to the day of its last rewarded share: the first share of each day earns coins */
    private final Map<Long, java.time.LocalDate> shareRewarded = new HashMap<>();

    public PostRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("post", this::add);
        get("post/{postId}", this::info);
        post("post/{postId}/subPosts", this::subPosts);
        post("post/{postId}/delete", this::delete);
        post("post/{postId}/like", this::like);
        post("post/{postId}/share", r -> {
            User u = r.user();
            store.post(r.pathLong("postId")).forwardedCount++;
            if (java.time.LocalDate.now().equals(shareRewarded.put(u.uid, java.time.LocalDate.now()))) {
                return Json.obj("rewardInfo", null);
            }
            server.group(WalletRoutes.class).reward(u, WalletRoutes.REWARD_COIN, SHARE_REWARD_COINS, "分享动态");
            return Json.obj("rewardInfo", Json.obj("rewardType", WalletRoutes.REWARD_COIN, "rewardCount", SHARE_REWARD_COINS));
        });
        post("post/{postId}/shareToFollower", this::shareToFollower);
        post("post/{postId}/setSaw", r -> {
            store.post(r.pathLong("postId")).sawBy.add(r.uid());
            return null;
        });
        post("post/batchIncrShowedCount", r -> {
            for (String id : r.str("postIds").split(",")) {
                Post p = store.posts.get(Long.parseLong(id.trim()));
                if (p != null) {
                    p.showedCount++;
                }
            }
            return null;
        });
        post("post/{postId}/incrPlayedCount", r -> {
            Post p = store.post(r.pathLong("postId"));
            p.playedCount++;
            if (r.uidOrZero() > 0) {
                p.playedBy.add(r.uidOrZero());
            }
            return Json.obj("newerProcessInfo", server.group(AccountRoutes.class).newerProcessInfo(r.uidOrZero()));
        });
        post("post/{postId}/validateListenVoiceTask", this::validateListenTask);
        post("post/{postId}/inviteAnswer", this::inviteAnswer);
        post("api/postThanks", this::thanks);
        post("post/{postId}/comment", r -> comment(r, r.lng("parentId", 0)));
        post("post/{postId}/comment/{cmtId}/reply", r -> comment(r, r.pathLong("cmtId")));
        post("post/{postId}/comments", this::comments);
        post("post/{postId}/comment/{cmtId}/delete", this::deleteComment);
        get("index/recommend/v2", this::recommend);
        post("post/douhua/list", this::douhuaList);
        post("channel/{channelId}/posts", this::channelPosts);
        post("postAudit/list", this::auditList);
        post("postAudit/vote", this::vote);
        post("postAudit/audit", this::audit);
        post("api/report", this::report);
    }

    /** InteractMsgEntity.clickParams of a post: its root post and itself as the sub post. */
    private static String click(Post p) {
        return Json.obj("postId", p.isRoot() ? p.postId : p.rootPostId, "subPostId", p.isRoot() ? 0 : p.postId).toJSONString();
    }

    private JSONObject json(Post p, long viewer) {
        return store.postJson(p, viewer);
    }

    private Object add(Req r) {
        User u = r.user();
        Post p = new Post();
        p.parentPostId = r.lng("parentPostId", 0);
        if (p.parentPostId > 0) {
            Post parent = store.post(p.parentPostId);
            p.rootPostId = parent.isRoot() ? parent.postId : parent.rootPostId;
            p.channelId = parent.channelId;
        } else {
            p.channelId = r.lng("channelId", 0);
            // image and video posts (types 1, 2) may go to the user's page alone
            if ((p.channelId != 0 || r.integer("type") == 3)
                    && (store.seedItem("channels", p.channelId) == null || p.channelId == CHANNEL_FOLLOW)) {
                throw new ApiError(ApiError.BAD_PARAM, "请选择频道");
            }
        }
        p.type = r.integer("type");
        p.resourceType = r.integer("resourceType", 0);
        p.resourceUrl = r.opt("resourceUrl");
        p.content = r.opt("content");
        if (p.resourceUrl == null && (p.content == null || p.content.trim().isEmpty())) {
            throw new ApiError(ApiError.BAD_PARAM, "内容不能为空");
        }
        if (p.resourceType == 2 && u.mobile == null) {
            throw new ApiError(ApiError.TASK_REQUIRED, "发布语音前请先绑定手机号");
        }
        p.postId = store.nextId("posts");
        p.uid = u.uid;
        p.title = r.opt("title");
        p.coverUrl = r.opt("coverUrl");
        p.resourceDuration = r.lng("resourceDuration", 0);
        p.resourceInfo = r.opt("resourceInfo");
        p.waveData = r.opt("waveData");
        p.price = Math.max(0, r.lng("price", 0));
        p.isAnonymous = r.integer("isAnonymous", 0);
        p.isShowLocation = r.integer("isShowLocation", 1);
        p.isRubbish = r.integer("isRubbish", 0);
        p.createTime = System.currentTimeMillis();
        store.posts.put(p.postId, p);
        if (p.isRoot()) {
            store.progressTask(u.uid, TASK_POST);
            for (long follower : store.followers(u.uid)) {
                server.push(follower, PUSH_FEED_NEW, Json.obj("postId", p.postId, "uid", u.uid));
            }
        } else {
            store.progressTask(u.uid, TASK_COMMENT);
            store.interact(store.post(p.parentPostId).uid, INTERACT_REPLY, p.isAnonymous == 1 ? null : u, "回复了你的语音",
                    "postdetailpage", click(p));
        }
        return Json.obj("postId", p.postId);
    }

    /** A post the viewer may see, else −404. */
    private Post visible(long postId, long viewer) {
        Post p = store.post(postId);
        if (!store.visible(p, viewer)) {
            throw ApiError.notFound("动态");
        }
        return p;
    }

    private Object info(Req r) {
        long viewer = r.uidOrZero();
        Post p = visible(r.pathLong("postId"), viewer);
        long subPostId = r.lng("subPostId", 0);
        Post sub = subPostId > 0 ? store.posts.get(subPostId) : null;
        return Json.obj("post", json(p, viewer), "subPost", sub != null && store.visible(sub, viewer) ? json(sub, viewer) : null);
    }

    /** Stuck replies, the three most liked (first page only) and the newest page. */
    private Object subPosts(Req r) {
        long viewer = r.uidOrZero();
        long postId = visible(r.pathLong("postId"), viewer).postId;
        List<Post> replies = store.postsNewestFirst(viewer, p -> p.parentPostId == postId);
        JSONObject result = Json.obj("newestSubPostsNode", Json.page(replies, r, 20, "list", p -> json(p, viewer)));
        if (!r.has("context")) {
            List<Post> top = new ArrayList<>();
            List<Post> hot = new ArrayList<>();
            for (Post p : replies) {
                (p.isStickTop ? top : hot).add(p);
            }
            hot.removeIf(p -> p.likers.isEmpty());
            hot.sort((a, b) -> b.likers.size() - a.likers.size());
            result.put("topSubPosts", Json.list(top, p -> json(p, viewer)));
            result.put("hotSubPosts", Json.list(hot.subList(0, Math.min(3, hot.size())), p -> json(p, viewer)));
        }
        return result;
    }

    /** The author, or the author of the post replied to, removes it with everything under it. */
    private Object delete(Req r) {
        long uid = r.uid();
        Post p = store.post(r.pathLong("postId"));
        Post root = p.isRoot() ? p : store.posts.get(p.rootPostId);
        if (p.uid != uid && (root == null || root.uid != uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "只能删除自己的动态");
        }
        Set<Long> gone = new LinkedHashSet<>();
        gone.add(p.postId);
        for (Post c : store.posts.values()) {
            if (gone.contains(c.parentPostId) || c.rootPostId == p.postId) {
                gone.add(c.postId);
            }
        }
        store.posts.keySet().removeAll(gone);
        return null;
    }

    /** status 1 likes, 0 takes the like back; a like adds one mercy to the author. */
    private Object like(Req r) {
        User u = r.user();
        Post p = visible(r.pathLong("postId"), u.uid);
        User author = store.users.get(p.uid);
        if (r.integer("status", 1) == 1) {
            if (p.likers.add(u.uid)) {
                author.mercy++;
                store.interact(p.uid, INTERACT_LIKE, u, "赞了你的动态", "postdetailpage", click(p));
            }
        } else if (p.likers.remove(u.uid)) {
            author.mercy = Math.max(0, author.mercy - 1);
        }
        return Json.obj("status", p.likers.contains(u.uid) ? 1 : 0, "post", json(p, u.uid));
    }

    /** To the followers named in targetUids, or to all followers when isPushAll is 1. */
    private Object shareToFollower(Req r) {
        User u = r.user();
        Post p = visible(r.pathLong("postId"), u.uid);
        List<Long> followers = store.followers(u.uid);
        List<Long> targets = new ArrayList<>();
        if (r.integer("isPushAll", 0) == 1) {
            targets.addAll(followers);
        } else {
            for (String id : r.opt("targetUids", "").split(",")) {
                if (!id.trim().isEmpty() && followers.contains(Long.parseLong(id.trim()))) {
                    targets.add(Long.parseLong(id.trim()));
                }
            }
        }
        if (targets.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择要分享的粉丝");
        }
        for (long to : targets) {
            store.interact(to, INTERACT_NOTICE, u, "给你分享了一条动态", "postdetailpage", click(p));
        }
        p.forwardedCount++;
        return Json.obj("rewardInfo", null);
    }

    private Object validateListenTask(Req r) {
        long uid = r.uid();
        if (!store.post(r.pathLong("postId")).playedBy.contains(uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "请先收听这条语音");
        }
        store.progressTask(uid, TASK_LISTEN);
        return null;
    }

    private Object inviteAnswer(Req r) {
        User u = r.user();
        Post p = visible(r.pathLong("postId"), u.uid);
        User to = store.user(r.lng("toUid"));
        if (to == u || !p.isRoot()) {
            throw new ApiError(ApiError.BAD_PARAM, "不能邀请该用户回答");
        }
        if (p.invited.add(to.uid)) {
            store.interact(to.uid, INTERACT_NOTICE, u, "邀请你回答", "postdetailpage", click(p));
        }
        return null;
    }

    /** The author of a post thanks the author of a reply to it. */
    private Object thanks(Req r) {
        User u = r.user();
        Post reply = store.post(r.lng("relatedPostId"));
        Post root = store.posts.get(reply.rootPostId);
        if (root == null || root.uid != u.uid || reply.uid != r.lng("toUid")) {
            throw new ApiError(ApiError.BAD_PARAM, "只能感谢自己动态下的回复");
        }
        if (!reply.thanked) {
            reply.thanked = true;
            store.interact(reply.uid, INTERACT_NOTICE, u, "感谢了你的回复", "postdetailpage", click(reply));
        }
        return null;
    }

    /** A comment on the post, or an answer to comment parentId (0: none). */
    private Object comment(Req r, long parentId) {
        User u = r.user();
        Post p = visible(r.pathLong("postId"), u.uid);
        String content = r.str("content").trim();
        long to = p.uid;
        if (parentId > 0) {
            to = comment(p, parentId).uid;
        }
        Post.Comment c = new Post.Comment();
        c.cmtId = store.nextId("comments");
        c.uid = u.uid;
        c.parentId = parentId;
        c.type = r.integer("type", 0);
        c.content = content;
        c.createTime = System.currentTimeMillis();
        p.comments.add(c);
        store.progressTask(u.uid, TASK_COMMENT);
        store.interact(to, INTERACT_REPLY, u, content, "postdetailpage", click(p));
        return commentJson(c);
    }

    private static Post.Comment comment(Post p, long cmtId) {
        for (Post.Comment c : p.comments) {
            if (c.cmtId == cmtId) {
                return c;
            }
        }
        throw ApiError.notFound("评论");
    }

    private JSONObject commentJson(Post.Comment c) {
        User u = store.users.get(c.uid);
        return Json.obj("cmtId", c.cmtId, "uid", c.uid, "nickName", u == null ? null : u.nickName,
                "content", c.content, "createTime", c.createTime);
    }

    /** Newest first; with replyId > 0 only the answers to that comment. */
    private Object comments(Req r) {
        long viewer = r.uidOrZero();
        Post p = visible(r.pathLong("postId"), viewer);
        long replyId = r.lng("replyId", 0);
        List<Post.Comment> list = new ArrayList<>();
        for (Post.Comment c : p.comments) {
            if ((replyId <= 0 || c.parentId == replyId) && store.users.containsKey(c.uid)
                    && (viewer == 0 || !store.blacks(viewer).contains(c.uid))) {
                list.add(0, c);
            }
        }
        return Json.page(list, r, 20, "list", this::commentJson);
    }

    /** By its author or the post's author; answers to it go too. */
    private Object deleteComment(Req r) {
        long uid = r.uid();
        Post p = store.post(r.pathLong("postId"));
        Post.Comment c = comment(p, r.pathLong("cmtId"));
        if (c.uid != uid && p.uid != uid) {
            throw new ApiError(ApiError.BAD_PARAM, "只能删除自己的评论");
        }
        p.comments.removeIf(x -> x == c || x.parentId == c.cmtId);
        return Json.obj("status", 1);
    }

    /** Posts newest first, FEED_SIZE at a time; isForceRefresh starts over. */
    private Object recommend(Req r) {
        long viewer = r.uidOrZero();
        String key = r.opt("deviceId", "uid:" + viewer);
        List<Post> posts = store.postsNewestFirst(viewer, Post::isRoot);
        int from = r.integer("isForceRefresh", 0) == 1 ? 0 : feedCursors.getOrDefault(key, 0);
        int to = Math.min(posts.size(), from + FEED_SIZE);
        feedCursors.put(key, to);
        return Json.obj("posts", Json.list(from < to ? posts.subList(from, to) : new ArrayList<>(), p -> json(p, viewer)));
    }

    /** A user's (uid; 0 all users) posts; type 0 all, 1 video, 2 photo. */
    private Object douhuaList(Req r) {
        long viewer = r.uidOrZero();
        long uid = r.lng("uid", 0);
        int type = r.integer("type", 0);
        return Json.page(store.postsNewestFirst(viewer, p -> p.isRoot() && (uid <= 0 || p.uid == uid)
                && (type == 0 || (type == 1 ? p.resourceType == 3 : p.resourceType == 1))), r, 20, "list", p -> json(p, viewer));
    }

    /** The channel's posts; the follow channel has the posts of the users the caller follows. */
    private Object channelPosts(Req r) {
        long viewer = r.uidOrZero();
        long channelId = r.pathLong("channelId");
        if (store.seedItem("channels", channelId) == null) {
            throw ApiError.notFound("频道");
        }
        Set<Long> follows = store.follows(viewer);
        return Json.page(store.postsNewestFirst(viewer, p -> p.isRoot()
                && (channelId == CHANNEL_FOLLOW ? follows.contains(p.uid) : p.channelId == channelId)),
                r, 20, "list", p -> json(p, viewer));
    }

    /**
     * Region 1: others' posts the caller has not voted on; 2 the same for officials; 3 reported
     * posts, 4 reported replies (officials).
     */
    private Object auditList(Req r) {
        User u = r.user();
        int region = r.integer("regionType");
        if (region > 1) {
            official(u);
        }
        List<Post> list = store.postsNewestFirst(u.uid, p -> p.uid != u.uid && !p.votes.containsKey(u.uid)
                && (region <= 2 ? p.votes.size() < ILLEGAL_VOTES * 2 : p.reportTime > 0 && (region == 3) == p.isRoot()));
        return Json.page(list, r, 10, "list", p -> json(p, u.uid));
    }

    private static void official(User u) {
        if ((u.identity & 1) == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "没有审核权限");
        }
    }

    /** ret 1 keeps the post; ILLEGAL_VOTES more other votes than keep votes hide it. */
    private Object vote(Req r) {
        User u = r.user();
        Post p = store.post(r.lng("postId"));
        if (p.uid == u.uid) {
            throw new ApiError(ApiError.BAD_PARAM, "不能审核自己的动态");
        }
        p.votes.put(u.uid, r.integer("ret"));
        long keep = p.votes.values().stream().filter(v -> v == 1).count();
        if (p.votes.size() - keep - keep >= ILLEGAL_VOTES) {
            p.illegal = true;
        } else if (r.integer("isFromReport", 0) == 1 && keep - (p.votes.size() - keep) >= ILLEGAL_VOTES) {
            p.reportTime = 0;
        }
        return null;
    }

    /** An official's decision: ret 1 keeps the post, any other hides it. */
    private Object audit(Req r) {
        official(r.user());
        Post p = store.post(r.lng("postId"));
        p.illegal = r.integer("ret") != 1;
        p.reportTime = 0;
        return null;
    }

    /** type 1 reports a post, any other a user; reported posts go to the report audit lists. */
    private Object report(Req r) {
        r.user();
        long targetId = r.lng("targetId");
        if (r.integer("type") == 1) {
            store.post(targetId).reportTime = System.currentTimeMillis();
        } else {
            store.user(targetId);
        }
        ApiServer.log("report " + r.params.get("type") + ":" + targetId + " " + r.opt("reason", ""));
        return true;
    }
}
