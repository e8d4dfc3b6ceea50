package com.quavovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's API server: live rooms, their lives, deputy hosts (mic seats), room
 * comments, notes, CP sign-ins and the lives' treasure boxes. What happens through these endpoints is published to the
 * room's MQTT topic as the room events LiveMqttCallback decodes.
 */
public class LiveRoutes extends Routes {

    static final int EVENT_APPLY_DEPUTY = 1;
    static final int EVENT_COMMENT = 3;
    static final int EVENT_CLOSE = 4;
    static final int EVENT_NEW_AUDIENCE = 5;
    static final int EVENT_FOLLOW_HOST = 6;
    static final int EVENT_INVITE_DEPUTY = 8;
    static final int EVENT_MIC_STATUS = 9;
    static final int EVENT_SET_HOST = 10;
    static final int EVENT_UPDATE = 11;
    static final int EVENT_START = 12;
    static final int EVENT_QUIT_ROOM = 13;
    static final int EVENT_GIFT = 15;
    static final int PUSH_INVITE_DEPUTY = 20;
    /** Deputy apply status and LiveApplyDeputyHostMsg status: 0 waiting, 1 on the mic, 2 done. */
    static final int APPLY_WAITING = 0;
    static final int APPLY_UP = 1;
    static final int APPLY_DONE = 2;
    static final int ROOM_TYPE_CP = 2;
    static final int DEPUTY_LIMIT = 3;
    static final int RECENT_COMMENTS = 50;
    /** A live whose host sent no keepAlive for this long is over (the app sends one every 5 min). */
    static final long KEEP_ALIVE_TIMEOUT = 15 * 60 * 1000L;
    static final int CMT_TYPE_IMAGE = 3;
    static final int REWARD_MP = 3;
    /** 麻花币 in a treasure box. */
    static final double TREASURE_BOX_MP = 1;

    private static final class Room {
        long id;
        long uid;
        int type = 1;
        String title;
        String coverUrl;
        String notice;
        String voiceNotice;
        long voiceNoticeDuration;
        long createTime;
        /** The live now on, or the last one. */
        Live live;
        final Set<Long> members = new LinkedHashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
        final List<JSONObject> notes = new ArrayList<>();
        /** uid to the day of the last CP sign-in */
        final Map<Long, LocalDate> cpSignIns = new HashMap<>();
    }

    private static final class Live {
        long id;
        long uid;
        long roomId;
        String title;
        String roomTitle;
        String coverUrl;
        String password;
        long createTime;
        long endTime;
        long aliveTime;
        long hostIncome;
        int hostMicStatus = 1;
        final Set<Long> audiences = new LinkedHashSet<>();
        /** deputy uid to mic status */
        final Map<Long, Integer> deputies = new LinkedHashMap<>();
        /** applicant uid to {status, createTime}, oldest apply first */
        final Map<Long, long[]> applies = new LinkedHashMap<>();
        /** deputy uid to when it last took a seat */
        final Map<Long, Long> seatedAt = new HashMap<>();
        /** the users who opened this live's treasure box */
        final Set<Long> boxOpened = new LinkedHashSet<>();
    }

    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Long, Live> lives = new HashMap<>();
    /**
     * Milliseconds a deputy stays on the mic before the live's treasure box opens for it (0: the
     * lives show no box).
     */
    public long treasureBoxOpenTime = 3 * 60 * 1000L;

    public LiveRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("live", this::start);
        post("live/recentlyLive", r -> {
            Long roomId = r.user().roomId;
            Room room = roomId == null ? null : rooms.get(roomId);
            Live live = room == null ? null : current(room);
            return live == null ? null : liveResult(live);
        });
        post("live/{liveId}/join", this::join);
        post("live/{liveId}/over", r -> {
            Live live = hosted(r);
            close(live);
            return Json.obj("live", liveJson(live));
        });
        post("live/{liveId}/quit", r -> {
            leave(live(r.pathLong("liveId")), r.user());
            return Json.obj("status", 0);
        });
        post("live/{liveId}/keepAlive", r -> {
            hosted(r).aliveTime = System.currentTimeMillis();
            return null;
        });
        post("live/{liveId}/update", this::updateLive);
        post("live/{liveId}/setMicStatus", this::setMicStatus);
        post("live/{liveId}/deputyHost/apply", this::apply);
        post("live/{liveId}/deputyHost/applies", r -> {
            List<Object> list = new ArrayList<>();
            Live live = live(r.pathLong("liveId"));
            live.applies.forEach((uid, a) -> list.add(0, Json.obj("uid", uid, "nickName", store.user(uid).nickName,
                    "avatarUrl", store.user(uid).avatarUrl, "liveId", live.id, "status", a[0], "createTime", a[1])));
            return Json.obj("list", list);
        });
        post("live/{liveId}/deputyHost/cancelApply", r -> {
            Live live = openLive(r.pathLong("liveId"));
            long[] apply = live.applies.get(r.uid());
            if (apply == null || apply[0] != APPLY_WAITING) {
                throw new ApiError(ApiError.BAD_PARAM, "没有待处理的连麦申请");
            }
            live.applies.remove(r.uid());
            return null;
        });
        post("live/{liveId}/deputyHost/{opType}", this::deputyOp);
        post("live/{liveId}/inviteDeputyHost", this::invite);
        post("live/{liveId}/setHost", this::setHost);
        post("live/{liveId}/treasureBox/open", this::openTreasureBox);
        post("room/roomId", r -> Json.obj("roomId", ownRoom(r.user()).id));
        post("room/livingRooms", r -> {
            List<Room> living = living();
            JSONObject page = Json.page(living, r, 20, "list", this::roomJson);
            page.put("newestLiveId", living.isEmpty() ? 0 : living.get(0).live.id);
            return page;
        });
        post("room/refreshRooms", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.opt("roomIds", "").split(",")) {
                Room room = id.trim().matches("\\d+") ? rooms.get(Long.parseLong(id.trim())) : null;
                if (room != null) {
                    list.add(roomJson(room));
                }
            }
            List<Room> living = living();
            return Json.obj("list", list, "newestLiveId", living.isEmpty() ? 0 : living.get(0).live.id);
        });
        post("room/{roomId}/update", this::updateRoom);
        post("room/{roomId}/join", r -> {
            r.user();
            return Json.obj("room", roomJson(room(r.pathLong("roomId"))));
        });
        post("room/{roomId}/members", r -> Json.obj("list",
                Json.list(new ArrayList<>(room(r.pathLong("roomId")).members), uid -> store.user(uid).simple())));
        post("room/{roomId}/quit", r -> {
            Room room = room(r.pathLong("roomId"));
            User me = r.user();
            if (room.live != null) {
                leave(room.live, me);
            }
            publish(room, room.live, EVENT_QUIT_ROOM, Json.obj("uid", me.uid));
            return null;
        });
        post("room/{roomId}/recentlyLive", r -> {
            Room room = room(r.pathLong("roomId"));
            current(room);
            if (room.live == null) {
                throw new ApiError(ApiError.NOT_FOUND, "该房间还没有直播");
            }
            return Json.obj("live", liveJson(room.live));
        });
        post("room/{roomId}/comment", this::comment);
        post("room/{roomId}/comment/recently", r -> {
            List<JSONObject> comments = room(r.pathLong("roomId")).comments;
            return Json.obj("list", comments.subList(Math.max(0, comments.size() - RECENT_COMMENTS), comments.size()));
        });
        post("room/{roomId}/note", this::note);
        post("room/{roomId}/notes", r -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject note : room(r.pathLong("roomId")).notes) {
                JSONObject item = userMsg(store.user(note.getLongValue("uid")));
                item.putAll(note);
                list.add(0, item);
            }
            return Json.obj("list", list);
        });
        post("room/{roomId}/needShowCpSignIn", r -> {
            Room room = room(r.pathLong("roomId"));
            return Json.obj("result", room.type == ROOM_TYPE_CP && !LocalDate.now().equals(room.cpSignIns.get(r.uid())));
        });
        post("room/{roomId}/cpSignIn", r -> {
            Room room = room(r.pathLong("roomId"));
            if (room.type != ROOM_TYPE_CP) {
                throw new ApiError(ApiError.BAD_PARAM, "该房间不是CP房间");
            }
            if (LocalDate.now().equals(room.cpSignIns.put(r.uid(), LocalDate.now()))) {
                throw new ApiError(ApiError.BAD_PARAM, "今天已经签到过了");
            }
            return null;
        });
        post("gift/list", r -> {
            int type = r.integer("type", 0);
            List<Object> list = new ArrayList<>();
            for (Object gift : store.seedList("gifts")) {
                if (type == 0 || ((JSONObject) gift).getIntValue("type") == type) {
                    list.add(gift);
                }
            }
            return Json.obj("list", list);
        });
        post("gift/donation", this::donate);
    }

    // ---- lives ----

    /** Starts a live in the caller's room (roomId, else the caller's own room). */
    private Object start(Req r) {
        User me = r.user();
        Room room = r.has("roomId") ? room(r.lng("roomId")) : ownRoom(me);
        if (room.uid != me.uid) {
            throw new ApiError(ApiError.BAD_PARAM, "只能在自己的房间开播");
        }
        Live old = current(room);
        if (old != null) {
            close(old);
        }
        room.title = r.opt("roomTitle", room.title);
        room.coverUrl = r.opt("coverUrl", room.coverUrl);
        room.notice = r.opt("desc", room.notice);
        room.voiceNotice = r.opt("voiceUrl", room.voiceNotice);
        room.voiceNoticeDuration = r.lng("duration", room.voiceNoticeDuration);
        Live live = new Live();
        live.id = store.nextId("lives");
        live.uid = me.uid;
        live.roomId = room.id;
        live.title = r.opt("title", me.nickName + "的语音房间");
        live.roomTitle = room.title;
        live.coverUrl = room.coverUrl;
        live.password = r.opt("password");
        live.createTime = live.aliveTime = System.currentTimeMillis();
        lives.put(live.id, live);
        room.live = live;
        publish(room, live, EVENT_START, Json.obj("uid", me.uid, "encrypt", live.password != null));
        return liveResult(live);
    }

    private Object join(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        User me = r.user();
        if (me.uid != live.uid && live.password != null && !live.password.equals(r.opt("password"))) {
            throw new ApiError(ApiError.ROOM_PASSWORD, "密码错误");
        }
        Room room = rooms.get(live.roomId);
        if (me.uid != live.uid && live.audiences.add(me.uid)) {
            JSONObject msg = userMsg(me);
            msg.put("audienceCount", live.audiences.size());
            publish(room, live, EVENT_NEW_AUDIENCE, msg);
        }
        return liveResult(live);
    }

    /** The user leaves the live: off the audience, the mic and the apply list (the host stays). */
    private void leave(Live live, User user) {
        if (user.uid == live.uid) {
            return;
        }
        live.audiences.remove(user.uid);
        long[] apply = live.applies.get(user.uid);
        if (apply != null && apply[0] == APPLY_WAITING) {
            live.applies.remove(user.uid);
        }
        if (live.deputies.containsKey(user.uid)) {
            deputyDown(live, user);
        }
    }

    private void close(Live live) {
        live.endTime = System.currentTimeMillis();
        live.deputies.clear();
        live.applies.clear();
        publish(rooms.get(live.roomId), live, EVENT_CLOSE, Json.obj("live", liveJson(live)));
    }

    private Object updateLive(Req r) {
        Live live = hosted(r);
        Room room = rooms.get(live.roomId);
        if (r.has("title")) {
            room.title = live.roomTitle = r.str("title");
        }
        if (r.has("coverUrl")) {
            room.coverUrl = live.coverUrl = r.str("coverUrl");
        }
        room.notice = r.opt("desc", room.notice);
        publishUpdate(room);
        return null;
    }

    private Object setMicStatus(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        long uid = r.uid();
        int status = r.integer("status") == 1 ? 1 : 0;
        if (uid == live.uid) {
            live.hostMicStatus = status;
        } else if (live.deputies.containsKey(uid)) {
            live.deputies.put(uid, status);
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "你不在麦上");
        }
        publish(rooms.get(live.roomId), live, EVENT_MIC_STATUS, Json.obj("uid", uid, "status", status));
        return null;
    }

    // ---- deputy hosts ----

    private Object apply(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        User me = r.user();
        if (me.uid == live.uid || live.deputies.containsKey(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "你已经在麦上");
        }
        if (!live.audiences.contains(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "请先进入直播");
        }
        live.applies.remove(me.uid);
        live.applies.put(me.uid, new long[]{APPLY_WAITING, System.currentTimeMillis()});
        publishDeputy(live, me, APPLY_WAITING);
        return null;
    }

    /** up/accept, refuse, down/disconnect of targetId. */
    private Object deputyOp(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        User me = r.user();
        User target = store.user(r.lng("targetId"));
        String op = r.pathStr("opType");
        boolean host = me.uid == live.uid;
        long[] apply = live.applies.get(target.uid);
        if (op.equals("down") || op.equals("disconnect")) {
            if (!host && me.uid != target.uid) {
                throw new ApiError(ApiError.BAD_PARAM, "只有主播可以操作");
            }
            if (!live.deputies.containsKey(target.uid)) {
                throw new ApiError(ApiError.BAD_PARAM, "该用户不在麦上");
            }
            deputyDown(live, target);
            return null;
        }
        if (!op.equals("up") && !op.equals("accept") && !op.equals("refuse")) {
            throw ApiError.badParam("opType");
        }
        if (!host) {
            throw new ApiError(ApiError.BAD_PARAM, "只有主播可以操作");
        }
        if (apply == null || apply[0] != APPLY_WAITING || !live.audiences.contains(target.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "该用户没有申请连麦");
        }
        if (op.equals("refuse")) {
            apply[0] = APPLY_DONE;
            return null;
        }
        if (live.deputies.size() >= DEPUTY_LIMIT) {
            throw new ApiError(ApiError.BAD_PARAM, "连麦位已满");
        }
        apply[0] = APPLY_UP;
        live.deputies.put(target.uid, 1);
        live.seatedAt.put(target.uid, System.currentTimeMillis());
        publishDeputy(live, target, APPLY_UP);
        return null;
    }

    private void deputyDown(Live live, User user) {
        live.deputies.remove(user.uid);
        long[] apply = live.applies.get(user.uid);
        if (apply != null) {
            apply[0] = APPLY_DONE;
        }
        publishDeputy(live, user, APPLY_DONE);
    }

    /** The host hands the live to targetId, who is in it; the old host stays as a listener. */
    private Object setHost(Req r) {
        Live live = hosted(r);
        User target = store.user(r.lng("targetId"));
        if (!live.audiences.contains(target.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "该用户不在直播间");
        }
        live.audiences.remove(target.uid);
        live.deputies.remove(target.uid);
        live.applies.remove(target.uid);
        live.audiences.add(live.uid);
        live.uid = target.uid;
        publish(rooms.get(live.roomId), live, EVENT_SET_HOST, Json.obj("newHost", target.uid,
                "newHostNickName", target.nickName, "newHostAvatarUrl", target.avatarUrl, "newHostIncome", live.hostIncome));
        return null;
    }

    /**
     * A deputy who has been on the mic for the box's whole time (in whole seconds, as the app
     * counts it down) opens the live's box once and gets its 麻花币.
     */
    private Object openTreasureBox(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        User me = r.user();
        if (treasureBoxOpenTime <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "该直播没有宝箱");
        }
        if (!live.deputies.containsKey(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "连麦后才能打开宝箱");
        }
        if (System.currentTimeMillis() - live.seatedAt.get(me.uid) < treasureBoxOpenTime / 1000 * 1000) {
            throw new ApiError(ApiError.BAD_PARAM, "宝箱还没到开启时间");
        }
        if (!live.boxOpened.add(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "你已经打开过这个宝箱了");
        }
        me.mhCoin += TREASURE_BOX_MP;
        return Json.obj("rewardInfo", Json.obj("rewardType", REWARD_MP, "rewardCount", (long) TREASURE_BOX_MP));
    }

    /** targetId 0 invites everyone in the room (room event), else pushes the invite to that user. */
    private Object invite(Req r) {
        Live live = hosted(r);
        long targetId = r.lng("targetId", 0);
        Room room = rooms.get(live.roomId);
        if (targetId == 0) {
            publish(room, live, EVENT_INVITE_DEPUTY, Json.obj("uid", live.uid));
            return null;
        }
        if (store.user(targetId).uid == live.uid || live.deputies.containsKey(targetId)) {
            throw new ApiError(ApiError.BAD_PARAM, "该用户已经在麦上");
        }
        server.push(targetId, PUSH_INVITE_DEPUTY, Json.obj("roomId", room.id, "liveId", live.id, "uid", live.uid));
        return null;
    }

    /**
     * A gift for a post (postId) or in a live (liveId): price × count cents of money from the giver to
     * the receiver (wallet change logs); in a live also the host's income and gift-donate (15).
     */
    private Object donate(Req r) {
        User me = r.user();
        User to = store.user(r.lng("toUid"));
        JSONObject gift = store.seedItem("gifts", r.lng("giftId"));
        long count = r.lng("giftCount", 1);
        if (gift == null) {
            throw ApiError.notFound("礼物");
        }
        if (count <= 0) {
            throw ApiError.badParam("giftCount");
        }
        if (to.uid == me.uid) {
            throw new ApiError(ApiError.BAD_PARAM, "不能给自己送礼物");
        }
        Live live = r.has("liveId") ? openLive(r.lng("liveId")) : null;
        Post post = r.has("postId") ? store.post(r.lng("postId")) : null;
        long cost = gift.getLongValue("price") * count;
        if (me.money < cost) {
            throw new ApiError(ApiError.COIN_NOT_ENOUGH, "余额不足，请先充值");
        }
        WalletRoutes wallet = server.group(WalletRoutes.class);
        wallet.change(me, 0, -cost, "送礼物给" + to.nickName);
        wallet.change(to, 0, cost, "收到" + me.nickName + "的礼物");
        if (post != null) {
            post.giftCount += cost;
        }
        if (live != null) {
            long hostIncome = to.uid == live.uid ? cost : 0;
            live.hostIncome += hostIncome;
            JSONObject msg = userMsg(me);
            msg.putAll(Json.obj("receiverNickName", to.nickName, "giftImgUrl", gift.getString("imgUrl"),
                    "giftName", gift.getString("name"), "giftCount", count, "otherIncome", hostIncome));
            publish(rooms.get(live.roomId), live, EVENT_GIFT, msg);
        }
        return Json.obj("history", Json.obj("giftId", gift.getLongValue("id"), "giftCount", count, "toUid", to.uid));
    }

    // ---- rooms ----

    /** The user's own room, made on first ask. */
    private Room ownRoom(User me) {
        Room room = me.roomId == null ? null : rooms.get(me.roomId);
        if (room == null) {
            room = new Room();
            room.id = store.nextId("rooms");
            room.uid = me.uid;
            room.title = me.nickName + "的语音房间";
            room.createTime = System.currentTimeMillis();
            room.members.add(me.uid);
            rooms.put(room.id, room);
            me.roomId = room.id;
        }
        return room;
    }

    private Object updateRoom(Req r) {
        Room room = room(r.pathLong("roomId"));
        if (room.uid != r.uid()) {
            throw new ApiError(ApiError.BAD_PARAM, "只有房主可以修改房间");
        }
        room.title = r.opt("name", room.title);
        room.notice = r.opt("desc", room.notice);
        room.coverUrl = r.opt("cover", room.coverUrl);
        int type = r.integer("roomType", 0);
        room.type = type > 0 ? type : room.type;
        publishUpdate(room);
        return null;
    }

    private Object comment(Req r) {
        Room room = room(r.pathLong("roomId"));
        User me = r.user();
        String content = r.opt("content");
        JSONObject resource = r.has("resource") ? JSON.parseObject(r.str("resource")) : null;
        if (content == null && resource == null) {
            throw ApiError.badParam("content");
        }
        Live live = current(room);
        if (r.integer("type", 0) == CMT_TYPE_IMAGE) {
            server.group(WalletRoutes.class).consume(me, WalletRoutes.ITEM_SEND_IMG_IN_ROOM_CARD, "发图卡");
        }
        JSONObject comment = userMsg(me);
        comment.put("isHost", live != null && live.uid == me.uid);
        comment.put("fromSys", false);
        comment.put("msgId", room.id + "-" + store.nextId("roomComments"));
        comment.put("content", content);
        comment.put("cmtType", r.integer("type", 0));
        comment.put("resourceInfo", resource);
        room.comments.add(comment);
        publish(room, live, EVENT_COMMENT, comment);
        return null;
    }

    private Object note(Req r) {
        Room room = room(r.pathLong("roomId"));
        User me = r.user();
        JSONObject resource = r.has("resource") ? JSON.parseObject(r.str("resource")) : null;
        if (!r.has("content") && (resource == null || resource.getString("resourceUrl") == null)) {
            throw ApiError.badParam("resource");
        }
        room.notes.add(Json.obj("uid", me.uid, "type", r.integer("type", 0), "content", r.opt("content"),
                "resource", resource, "createTime", System.currentTimeMillis()));
        return null;
    }

    /** Rooms with a live on, newest live first. */
    private List<Room> living() {
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (current(room) != null) {
                list.add(room);
            }
        }
        list.sort((a, b) -> Long.compare(b.live.id, a.live.id));
        return list;
    }

    // ---- hooks for other groups and tests ----

    /** Publishes follow-host (6) in the live the followed user hosts, if the follower is in it. */
    public void followed(User follower, long followedUid) {
        for (Room room : rooms.values()) {
            Live live = current(room);
            if (live != null && live.uid == followedUid && live.audiences.contains(follower.uid)) {
                publish(room, live, EVENT_FOLLOW_HOST, userMsg(follower));
            }
        }
    }

    /** The notes left in a room (NoteLogic), oldest first. */
    public List<JSONObject> notes(long roomId) {
        Room room = rooms.get(roomId);
        return room == null ? Collections.emptyList() : new ArrayList<>(room.notes);
    }

    // ---- lookups ----

    private Room room(long roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw ApiError.notFound("房间");
        }
        return room;
    }

    private Live live(long liveId) {
        Live live = lives.get(liveId);
        if (live == null) {
            throw ApiError.notFound("直播");
        }
        return live;
    }

    private Live openLive(long liveId) {
        Live live = live(liveId);
        if (current(rooms.get(live.roomId)) != live) {
            throw new ApiError(ApiError.NOT_FOUND, "直播已结束");
        }
        return live;
    }

    /** The open live of the path's liveId whose host is the caller. */
    private Live hosted(Req r) {
        Live live = openLive(r.pathLong("liveId"));
        if (live.uid != r.uid()) {
            throw new ApiError(ApiError.BAD_PARAM, "只有主播可以操作");
        }
        return live;
    }

    /** The room's live if it is on; a live whose host stopped keeping it alive is closed here. */
    private Live current(Room room) {
        Live live = room.live;
        if (live == null || live.endTime > 0) {
            return null;
        }
        if (System.currentTimeMillis() - live.aliveTime > KEEP_ALIVE_TIMEOUT) {
            close(live);
            return null;
        }
        return live;
    }

    // ---- JSON and events ----

    private JSONObject liveResult(Live live) {
        return Json.obj("live", liveJson(live), "room", roomJson(rooms.get(live.roomId)),
                "subConfig", server.mqConfig(live.roomId), "relativeIdentity", 0, "hostIncome", live.hostIncome);
    }

    /** LiveEntity. */
    private JSONObject liveJson(Live live) {
        User host = store.user(live.uid);
        List<Object> deputies = new ArrayList<>();
        live.deputies.forEach((uid, mic) -> deputies.add(Json.obj("uid", uid, "nickName", store.user(uid).nickName,
                "avatarUrl", store.user(uid).avatarUrl, "micStatus", mic, "recentlyPostId", recentPostId(uid))));
        return Json.obj("id", live.id, "uid", live.uid, "nickName", host.nickName, "avatarUrl", host.avatarUrl,
                "hostRecentlyPostId", recentPostId(live.uid), "hostMicStatus", live.hostMicStatus,
                "title", live.title, "roomTitle", live.roomTitle, "coverUrl", live.coverUrl, "imgUrl", null,
                "encrypt", live.password != null, "createTime", live.createTime, "endTime", live.endTime,
                "audienceCount", live.audiences.size(),
                "audiences", Json.list(new ArrayList<>(live.audiences), uid -> store.user(uid).simple()),
                "deputyHostList", deputies, "deputyHostLimitCount", DEPUTY_LIMIT,
                "showTreasureBox", treasureBoxOpenTime > 0, "treasureBoxOpenTime", treasureBoxOpenTime);
    }

    /** RoomEntity, with recentlyLive the live now on or the last one. */
    private JSONObject roomJson(Room room) {
        User owner = store.user(room.uid);
        current(room);
        return Json.obj("id", room.id, "uid", room.uid, "nickName", owner.nickName, "avatarUrl", owner.avatarUrl,
                "type", room.type, "title", room.title, "coverUrl", room.coverUrl, "notice", room.notice,
                "voiceNotice", room.voiceNotice, "voiceNoticeDuration", room.voiceNoticeDuration,
                "voiceNoticePlayMode", 0, "actId", 0, "actStatus", 0, "recentlyPostId", recentPostId(room.uid),
                "createTime", room.createTime, "recentlyLive", room.live == null ? null : liveJson(room.live));
    }

    private long recentPostId(long uid) {
        List<Post> posts = store.postsNewestFirst(0, p -> p.uid == uid && p.isRoot());
        return posts.isEmpty() ? 0 : posts.get(0).postId;
    }

    /** LiveUserMsg fields of a user. */
    private static JSONObject userMsg(User u) {
        return Json.obj("uid", u.uid, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "level", u.level,
                "identity", u.identity);
    }

    private void publishDeputy(Live live, User user, int status) {
        publish(rooms.get(live.roomId), live, EVENT_APPLY_DEPUTY, Json.obj("deputyHost", user.uid,
                "deputyHostNickName", user.nickName, "deputyHostAvatarUrl", user.avatarUrl, "status", status));
    }

    private void publishUpdate(Room room) {
        publish(room, room.live, EVENT_UPDATE, Json.obj("live", room.live == null ? Json.obj("id", 0) : liveJson(room.live),
                "room", roomJson(room)));
    }

    /** One room event; msg gets the room's id and the live's id (0 without a live). */
    private void publish(Room room, Live live, int subType, JSONObject msg) {
        msg.put("roomId", room.id);
        msg.put("liveId", live == null ? 0 : live.id);
        server.publishRoomEvent(room.id, subType, msg);
    }
}
