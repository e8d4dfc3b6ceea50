package com.quavovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's API server: private messages (kept, and pushed to the receiver as a
 * PrivateChatMsg), interaction notices from {@code store.interactions} and system messages.
 * Messages to a user who does not follow the sender are free up to {@link #FREE_STRANGER_MESSAGES};
 * each further one costs {@link #CHAT_FEE} cents of money (−5003 without it).
 */
public class MessageRoutes extends Routes {

    /**
     * Shared key ({@code store.shared}): the system messages, a List of JSONObject with the
     * SysMessageEntity fields plus toUid (0: everyone), oldest first. Add through {@link #sysMessage}.
     */
    public static final String SYS_MESSAGES = "sysMessages";
    static final int PUSH_PRIVATE_CHAT = 17;
    static final int FREE_STRANGER_MESSAGES = 3;
    static final long CHAT_FEE = 10;

    /** Every message sent, oldest first (ChatMessage fields plus toUid). */
    private final List<JSONObject> messages = new ArrayList<>();
    /** "smaller uid:larger uid" to the conversation id */
    private final Map<String, Long> conversations = new HashMap<>();

    public MessageRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("message", this::send);
        post("notification/list", this::interactions);
        post("notification/sysNotificationStatus", r -> {
            long uid = r.uid();
            int unread = 0;
            for (JSONObject n : store.interactions) {
                if (n.getLongValue("toUid") == uid && !n.getBooleanValue("read")) {
                    unread++;
                }
            }
            return Json.obj("unreadCount", unread);
        });
        post("api/notification/unread/info", r -> {
            List<JSONObject> list = sysSince(r);
            return Json.obj("list", Json.list(list, m -> Json.obj("notificationId", m.getLongValue("notificationId"),
                    "title", m.getString("title"), "content", m.getString("content"), "jumpUrl", m.getString("jumpUrl"),
                    "beginTime", m.getLongValue("beginTime"))),
                    "context", list.isEmpty() ? r.opt("context", "") : list.get(list.size() - 1).getString("notificationId"));
        });
    }

    /** Adds a system message for toUid (0: everyone). */
    public static void sysMessage(Store store, long toUid, String title, String content, String jumpUrl) {
        store.<List<JSONObject>>shared(SYS_MESSAGES, ArrayList::new).add(Json.obj("notificationId", store.nextId(SYS_MESSAGES),
                "toUid", toUid, "title", title, "content", content, "jumpUrl", jumpUrl, "beginTime", System.currentTimeMillis()));
    }

    private Object send(Req r) {
        User me = r.user();
        User to = store.user(r.lng("toUid"));
        int contentType = r.integer("contentType", 1);
        int unlockPrice = r.integer("unlockPrice", -1);
        String content = r.opt("content", "");
        if (to == me) {
            throw new ApiError(ApiError.BAD_PARAM, "不能给自己发消息");
        }
        if (store.blacks(to.uid).contains(me.uid)) {
            throw new ApiError(ApiError.BAD_PARAM, "对方已将你拉黑，无法发送消息");
        }
        JSONObject resource = r.has("resource") ? JSON.parseObject(r.str("resource")) : null;
        if (contentType == 1 ? content.trim().isEmpty() : resource == null) {
            throw ApiError.badParam(contentType == 1 ? "content" : "resource");
        }
        if (unlockPrice > 0 && !store.seedList("messageUnlockPrices").contains(unlockPrice)) {
            throw ApiError.badParam("unlockPrice");
        }
        String coinTips = null;
        if (!store.isFollowing(to.uid, me.uid) && sent(me.uid, to.uid) >= FREE_STRANGER_MESSAGES) {
            if (me.money < CHAT_FEE) {
                throw new ApiError(ApiError.COIN_NOT_ENOUGH, "麻花币不足，充值后才能继续私聊");
            }
            server.group(WalletRoutes.class).change(me, 0, -CHAT_FEE, "私聊" + to.nickName);
            coinTips = "对方未关注你，本条消息花费" + WalletRoutes.yuan(CHAT_FEE) + "元";
        }
        long conversationId = conversations.computeIfAbsent(Math.min(me.uid, to.uid) + ":" + Math.max(me.uid, to.uid),
                k -> store.nextId("conversations"));
        JSONObject msg = Json.obj("msgId", store.nextId("messages"), "conversationId", conversationId, "senderUid", me.uid,
                "senderNickName", me.nickName, "senderAvatarUrl", me.avatarUrl, "toUid", to.uid, "contentType", contentType,
                "content", content, "unlockPrice", unlockPrice, "createTime", System.currentTimeMillis());
        if (resource != null) {
            msg.put("resourceUrl", resource.getString("resourceUrl"));
            msg.put("coverUrl", resource.getString("coverUrl"));
            msg.put("resourceWidth", resource.getIntValue("width"));
            msg.put("resourceHeight", resource.getIntValue("height"));
            msg.put("resourceDuration", resource.getLongValue("resourceDuration"));
        }
        messages.add(msg);
        server.push(to.uid, PUSH_PRIVATE_CHAT, msg);
        return Json.obj("conversationId", conversationId, "msgId", msg.getLongValue("msgId"), "coinTips", coinTips);
    }

    private int sent(long from, long to) {
        int n = 0;
        for (JSONObject m : messages) {
            if (m.getLongValue("senderUid") == from && m.getLongValue("toUid") == to) {
                n++;
            }
        }
        return n;
    }

    /** InteractMsgListEntity: the caller's notices of the type (0: all), newest first; the listed ones become read. */
    private Object interactions(Req r) {
        long uid = r.uid();
        int type = r.integer("type", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : store.interactions) {
            if (n.getLongValue("toUid") == uid && (type == 0 || n.getIntValue("type") == type)) {
                list.add(0, n);
            }
        }
        return Json.page(list, r, 20, "list", n -> {
            JSONObject o = (JSONObject) n.clone();
            o.remove("toUid");
            o.remove("read");
            o.put("status", n.getBooleanValue("read") ? 1 : 0);
            n.put("read", true);
            return o;
        });
    }

    /** The system messages for the caller after the context (the last notificationId the app has). */
    private List<JSONObject> sysSince(Req r) {
        long uid = r.uid();
        long after;
        try {
            after = Long.parseLong(r.opt("context", "0").trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam("context");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : store.<List<JSONObject>>shared(SYS_MESSAGES, ArrayList::new)) {
            if (m.getLongValue("notificationId") > after && (m.getLongValue("toUid") == 0 || m.getLongValue("toUid") == uid)) {
                list.add(m);
            }
        }
        return list;
    }
}
