package com.quavovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Stands in for the app's API server: all state, in memory, seeded from seed.json. Handlers run
 * one at a time under this object's lock, so they need no locking of their own.
 */
public class Store {

    static final String SEED_RESOURCE = "com/quavovan/server/seed.json";
    static final String SEED_FILE = "stubs/com/quavovan/server/seed.json";

    public final JSONObject seed;
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** token to uid */
    public final Map<String, Long> tokens = new HashMap<>();
    /** uid to the uids it follows, in follow order */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** uid to the uids it has blacked */
    public final Map<Long, Set<Long>> blacks = new HashMap<>();
    /** postId to post, in publish order */
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    /** uid to (task id to how often the user did it); the tasks group reads it */
    public final Map<Long, Map<Long, Integer>> taskProgress = new HashMap<>();
    /**
     * Interaction notices (InteractMsgEntity fields plus toUid, type, read), oldest first; see
     * {@link #interact}.
     */
    public final List<JSONObject> interactions = new ArrayList<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, Object> shared = new HashMap<>();

    public Store() {
        seed = loadSeed();
    }

    private static JSONObject loadSeed() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
            File file = new File(System.getProperty("apiserver.seed", SEED_FILE));
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("No seed data: " + SEED_RESOURCE, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A seed list (channels, gifts, rechargeProducts, tasks, mallItems, resources, ...), never null. */
    public JSONArray seedList(String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** A seed entry by its id field, or null. */
    public JSONObject seedItem(String key, long id) {
        for (int i = 0; i < seedList(key).size(); i++) {
            JSONObject o = seedList(key).getJSONObject(i);
            if (o.getLongValue("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** The next id of a kind (users, posts, orders, ...), counting from the kind's base. */
    public long nextId(String kind) {
        long id = lastIds.getOrDefault(kind, kind.equals("users") ? 10000L : 0L) + 1;
        lastIds.put(kind, id);
        return id;
    }

    /** State a route group shares with others, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T shared(String key, Supplier<T> init) {
        return (T) shared.computeIfAbsent(key, k -> init.get());
    }

    public User user(long uid) {
        User user = users.get(uid);
        if (user == null) {
            throw ApiError.notFound("用户");
        }
        return user;
    }

    public User userByToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public User newUser() {
        User u = new User();
        u.uid = nextId("users");
        u.dNo = 100000 + u.uid;
        u.createTime = System.currentTimeMillis();
        users.put(u.uid, u);
        return u;
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    public void dropTokens(long uid) {
        tokens.values().removeIf(v -> v == uid);
    }

    public Set<Long> follows(long uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public List<Long> followers(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    public boolean isFollowing(long uid, long other) {
        return follows(uid).contains(other);
    }

    public Set<Long> blacks(long uid) {
        return blacks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /**
     * Records an interaction notice for toUid (not for one's own actions); type as the app's
     * notification tabs: 1 likes, 2 follows, 3 replies, 5 notices. A null sender is anonymous.
     */
    public void interact(long toUid, int type, User from, String content, String clickTo, String clickParams) {
        if (from != null && from.uid == toUid) {
            return;
        }
        interactions.add(Json.obj("toUid", toUid, "type", type, "read", false,
                "fromUid", from == null ? 0 : from.uid, "fromNickName", from == null ? null : from.nickName,
                "fromAvatarUrl", from == null ? null : from.avatarUrl, "fromSecret", from == null, "content", content,
                "clickTo", clickTo, "clickParams", clickParams, "status", 0, "createTime", System.currentTimeMillis()));
    }

    /** Counts one more step of a seed task for a user. */
    public void progressTask(long uid, long taskId) {
        taskProgress.computeIfAbsent(uid, k -> new HashMap<>()).merge(taskId, 1, Integer::sum);
    }

    public Post post(long postId) {
        Post post = posts.get(postId);
        if (post == null) {
            throw ApiError.notFound("动态");
        }
        return post;
    }

    /** Whether viewer (0: nobody logged in) may see the post. */
    public boolean visible(Post post, long viewer) {
        return !post.illegal && users.containsKey(post.uid) && (viewer == 0 || !blacks(viewer).contains(post.uid));
    }

    /** The visible posts matching filter, newest first. */
    public List<Post> postsNewestFirst(long viewer, java.util.function.Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (visible(p, viewer) && filter.test(p)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** UserInfoEntity of u as viewer sees it (mobile only for the user himself). */
    public JSONObject userInfo(User u, long viewer) {
        int postCount = 0;
        int replyCount = 0;
        int likeCount = 0;
        int liked = 0;
        for (Post p : posts.values()) {
            if (p.uid == u.uid) {
                if (p.isRoot()) {
                    postCount++;
                } else {
                    replyCount++;
                }
                liked += p.likers.size();
            }
            if (p.likers.contains(u.uid)) {
                likeCount++;
            }
        }
        int apprentices = 0;
        for (User other : users.values()) {
            if (other.masterUid == u.uid) {
                apprentices++;
            }
        }
        return Json.obj("uid", u.uid, "dNo", u.dNo, "userName", u.userName,
                "mobile", viewer == u.uid ? u.mobile : null, "wechat", u.wechat, "sex", u.sex,
                "nickName", u.nickName, "avatarUrl", u.avatarUrl, "sign", u.sign, "birthday", u.birthday,
                "city", u.city, "province", u.province, "backgroundImgUrl", u.backgroundImgUrl, "school", u.school,
                "postCount", postCount, "replyPostCount", replyCount, "likeCount", likeCount, "likesCount", likeCount,
                "receiveLikeCount", liked, "likedCount", liked, "apprenticeCount", apprentices,
                "voiceSignUrl", u.voiceSignUrl, "voiceSignDuration", u.voiceSignDuration,
                "relationship", relationship(viewer, u.uid), "status", u.status, "createTime", u.createTime,
                "followsCount", follows(u.uid).size(), "followersCount", followers(u.uid).size(),
                "online", System.currentTimeMillis() - u.lastActiveTime < 10 * 60 * 1000L,
                "identity", u.identity, "level", u.level, "mercy", u.mercy);
    }

    /** PostEntity of p as viewer sees it, with up to 3 newest visible children as subPosts. */
    public JSONObject postJson(Post p, long viewer) {
        JSONObject o = postFields(p, viewer);
        List<Post> children = postsNewestFirst(viewer, c -> c.parentPostId == p.postId);
        o.put("subPosts", Json.list(children.subList(0, Math.min(3, children.size())), c -> postFields(c, viewer)));
        return o;
    }

    private JSONObject postFields(Post p, long viewer) {
        User u = users.get(p.uid);
        long descendants = p.comments.size();
        for (Post c : posts.values()) {
            if (c.postId != p.postId && (c.parentPostId == p.postId || c.rootPostId == p.postId)) {
                descendants++;
            }
        }
        Map<Integer, Integer> votes = new HashMap<>();
        for (int ret : p.votes.values()) {
            votes.merge(ret, 1, Integer::sum);
        }
        JSONObject channel = seedItem("channels", p.channelId);
        return Json.obj("postId", p.postId, "uid", p.uid, "nickName", u == null ? null : u.nickName,
                "avatarUrl", u == null ? null : u.avatarUrl, "rootPostId", p.rootPostId, "parentPostId", p.parentPostId,
                "title", p.title, "content", p.content,
                "showAddress", p.isShowLocation == 1 && u != null ? u.city : null, "mark", p.mark,
                "hasLiked", p.likers.contains(viewer), "likedCount", p.likers.size(), "cmtCount", descendants,
                "forwardedCount", p.forwardedCount, "showedCount", p.showedCount, "playedCount", p.playedCount,
                "channelId", p.channelId, "channelTitle", channel == null ? null : channel.getString("title"),
                "type", p.type, "price", p.price, "createTime", p.createTime, "resourceUrl", p.resourceUrl,
                "resourceType", p.resourceType, "coverUrl", p.coverUrl, "resourceDuration", p.resourceDuration,
                "resourceInfo", p.resourceInfo, "waveData", p.waveData,
                "anonymous", p.isAnonymous == 1, "isAnonymous", p.isAnonymous, "isShowLocation", p.isShowLocation,
                "followedPoster", isFollowing(viewer, p.uid), "illegal", p.illegal, "isRubbish", p.isRubbish,
                "operatedStatus", (p.isStickTop ? 1 : 0) | (p.thanked ? 2 : 0), "isStickTop", p.isStickTop,
                "voteRetDistribution", votes, "hasSetSaw", p.sawBy.contains(viewer), "giftCount", p.giftCount,
                "mercy", u == null ? 0 : u.mercy, "unlocked", p.price <= 0 || p.uid == viewer,
                "reportTime", p.reportTime);
    }

    /** Relationship of viewer to other: 0 not following, 1 following, 2 following each other. */
    public int relationship(long viewer, long other) {
        return !isFollowing(viewer, other) ? 0 : isFollowing(other, viewer) ? 2 : 1;
    }
}
