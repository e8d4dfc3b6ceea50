/*
 * Registers get and post handlers for user pages and summaries, follow and unfollow, black lists,
 * album photos, a user's post lists and the hot answerer ranking, and answers each with fastjson
 * objects built from the store. Album photos live only in this object's albums map, keyed by uid
 * and then by photo id in the order they were added. Following is refused while the other user has
 * the caller on their black list, and blacking a user drops the follows between the two in both
 * directions.
 */
package com.quavovan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's API server: user pages, follows, black lists, album photos, a user's
 * post lists and hot answerers.
 */
public class UserRoutes extends Routes {

    static final int INTERACT_FOLLOW = 2;

    /** uid to (photoId to URL) */
    private final Map<Long, Map<Long, String>> albums = new HashMap<>();

    public UserRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        get("user/{otherUid}/someInfos", this::someInfos);
        get("user/getUidByDNo", this::uidByDNo);
        get("user/{otherUid}", r -> {
            User u = store.user(r.pathLong("otherUid"));
            return Json.obj("user", store.userInfo(u, r.uidOrZero()), "mercyShow", mercyShow(u));
        });
        post("user/myMercy", r -> {
            User u = r.user();
            JSONArray imgs = store.seedList("mercyTipsImgs");
            return Json.obj("mercy", u.mercy, "tipsImg1", imgs.size() > 0 ? imgs.getString(0) : null,
                    "tipsImg2", imgs.size() > 1 ? imgs.getString(1) : null, "mercyShow", mercyShow(u));
        });
        post("user/{uid}/followStatus", r -> Collections.singletonList(
                store.isFollowing(r.pathLong("uid"), r.lng("otherUids"))));
        post("user/follow", r -> follow(r, true));
        post("user/unfollow", r -> follow(r, false));
        post("user/{otherUid}/follows", r -> followList(r, new ArrayList<>(store.follows(r.pathLong("otherUid")))));
        post("user/{otherUid}/followers", r -> followList(r, store.followers(r.pathLong("otherUid"))));
        post("user/{uid}/blacklist/list", r -> Json.obj("list",
                Json.list(new ArrayList<>(store.blacks(owner(r))), uid -> store.userInfo(store.user(uid), r.uid()))));
        post("user/{uid}/blacklist/add", this::addBlack);
        post("user/{uid}/blacklist/del", r -> {
            store.blacks(owner(r)).remove(r.lng("blockUid"));
            return null;
        });
        get("personalAlbumPhoto/listV2", r -> {
            List<JSONObject> list = new ArrayList<>();
            album(store.user(r.lng("otherUid")).uid).forEach((id, url) -> list.add(Json.obj("photoId", id, "resourceUrl", url)));
            return list;
        });
        post("personalAlbumPhoto", this::addAlbumPhotos);
        post("personalAlbumPhoto/delete", r -> {
            if (album(r.uid()).remove(r.lng("photoId")) == null) {
                throw ApiError.notFound("照片");
            }
            return true;
        });
        post("user/{otherUid}/publishPosts", r -> userPosts(r, p -> p.uid == r.pathLong("otherUid") && p.isRoot()));
        post("user/{otherUid}/replyPosts", r -> userPosts(r, p -> p.uid == r.pathLong("otherUid") && !p.isRoot()));
        post("user/{otherUid}/likePosts", this::likePosts);
        get("api/hotAnswerers", this::hotAnswerers);
    }

    private Map<Long, String> album(long uid) {
        return albums.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Object someInfos(Req r) {
        long viewer = r.uidOrZero();
        User u = store.user(r.pathLong("otherUid"));
        List<Post> posts = store.postsNewestFirst(viewer, p -> p.uid == u.uid && p.isRoot());
        return Json.obj("uid", u.uid, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "sign", u.sign,
                "showAddress", u.city, "sex", u.sex, "followCount", store.follows(u.uid).size(),
                "followerCount", store.followers(u.uid).size(), "mercy", u.mercy, "identity", u.identity,
                "relationship", store.relationship(viewer, u.uid),
                "recentlyPostId", posts.isEmpty() ? 0 : posts.get(0).postId);
    }

    private Object uidByDNo(Req r) {
        long dNo = r.lng("dNo");
        for (User u : store.users.values()) {
            if (u.dNo == dNo) {
                return u.simple();
            }
        }
        throw ApiError.notFound("用户");
    }

    /** MercyShowInfoEntity: the next privilege to unlock, shown with the last one unlocked. */
    private JSONObject mercyShow(User u) {
        JSONArray defs = store.seed.getJSONObject("clientConfig").getJSONArray("mercyPrivilegeDefs");
        JSONObject unlocked = null;
        for (int i = 0; i < defs.size(); i++) {
            JSONObject def = defs.getJSONObject(i);
            if (u.mercy < def.getLongValue("unlockMercy")) {
                return Json.obj("bgUrl", unlocked == null ? def.getString("lockIconUrl") : unlocked.getString("iconUrl"),
                        "tips", "再获得" + (def.getLongValue("unlockMercy") - u.mercy) + "魅力值解锁「" + def.getString("title") + "」");
            }
            unlocked = def;
        }
        return Json.obj("bgUrl", unlocked == null ? null : unlocked.getString("iconUrl"), "tips", "已解锁全部魅力特权");
    }

    private Object follow(Req r, boolean follow) {
        User me = r.user();
        User other = store.user(r.lng("toUid"));
        if (other == me) {
            throw new ApiError(ApiError.BAD_PARAM, "不能关注自己");
        }
        if (follow && store.blacks(other.uid).contains(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "对方已将你拉黑");
        }
        if (follow && store.follows(me.uid).add(other.uid)) {
            store.interact(other.uid, INTERACT_FOLLOW, me, "关注了你", "follow", null);
            server.group(LiveRoutes.class).followed(me, other.uid);
        } else if (!follow) {
            store.follows(me.uid).remove(other.uid);
        }
        return Json.obj("relationship", store.relationship(me.uid, other.uid));
    }

    /** Newest follow first. */
    private Object followList(Req r, List<Long> uids) {
        List<Long> list = new ArrayList<>(uids);
        Collections.reverse(list);
        long viewer = r.uidOrZero();
        return Json.page(list, r, 20, "users", uid -> store.userInfo(store.user(uid), viewer));
    }

    /** The path's uid, which must be the caller's. */
    private static long owner(Req r) {
        long uid = r.uid();
        if (r.pathLong("uid") != uid) {
            throw new ApiError(ApiError.BAD_PARAM, "只能管理自己的黑名单");
        }
        return uid;
    }

    private Object addBlack(Req r) {
        long uid = owner(r);
        User other = store.user(r.lng("blockUid"));
        if (other.uid == uid) {
            throw new ApiError(ApiError.BAD_PARAM, "不能拉黑自己");
        }
        store.blacks(uid).add(other.uid);
        store.follows(uid).remove(other.uid);
        store.follows(other.uid).remove(uid);
        return null;
    }

    private Object addAlbumPhotos(Req r) {
        Map<Long, String> album = album(r.uid());
        List<Long> ids = new ArrayList<>();
        for (String url : r.str("resourceUrls").split(",")) {
            if (!url.trim().isEmpty()) {
                long id = store.nextId("photos");
                album.put(id, url.trim());
                ids.add(id);
            }
        }
        return ids;
    }

    private Object userPosts(Req r, java.util.function.Predicate<Post> filter) {
        long viewer = r.uidOrZero();
        return Json.page(store.postsNewestFirst(viewer, filter), r, 20, "list", p -> store.postJson(p, viewer));
    }

    /** The posts the user liked, newest first. */
    private Object likePosts(Req r) {
        long uid = r.pathLong("otherUid");
        return userPosts(r, p -> p.likers.contains(uid));
    }

    /** The ten users with the most replies. */
    private Object hotAnswerers(Req r) {
        Map<Long, Integer> replies = new HashMap<>();
        for (Post p : store.posts.values()) {
            if (p.level() == 2 && !p.illegal && store.users.containsKey(p.uid)) {
                replies.merge(p.uid, 1, Integer::sum);
            }
        }
        List<Long> uids = new ArrayList<>(replies.keySet());
        uids.sort((a, b) -> replies.get(b) - replies.get(a));
        long viewer = r.uidOrZero();
        return Json.obj("list", Json.list(uids.subList(0, Math.min(10, uids.size())), uid -> store.userInfo(store.user(uid), viewer)));
    }
}
