package com.quavovan.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the app's API server: the wallet, withdrawals, recharge orders and mall items
 * (gifts are the live group's). As the app shows them, {@code user.coin} are coins earned (tasks,
 * sign-in, boxes) that exchange into money, and {@code user.money} is the balance in cents that
 * recharges fill and gifts and chat fees spend; mall items cost coins or mhCoin (their payType).
 * No payment reaches an order here: orders stay unpaid.
 */
public class WalletRoutes extends Routes {

    /** Yuan one coin exchanges for (WalletDetailEntity.exchangeRate). */
    static final double EXCHANGE_RATE = 0.01;
    static final long EXCHANGE_MIN_COINS = 10;
    static final int REWARD_COIN = 1;
    static final int ORDER_UNPAID = 1;
    public static final int ORDER_PAID = 3;
    static final long ITEM_DONATE_CARD = 50;
    static final long ITEM_STICK_TOP_CARD = 51;
    static final long ITEM_SEND_IMG_IN_ROOM_CARD = 55;
    private static final int ITEM_COUNTED = 1;
    private static final long ITEM_DEFAULT_PERIOD = 7 * 24 * 3600 * 1000L;
    private static final String WECHAT_APP_ID = "wxstandin";
    private static final String WECHAT_PARTNER_ID = "1000000000";
    private static final int PUSH_MP_DONATE = 13;

    /** uid to its change log, newest first */
    private final Map<Long, List<JSONObject>> logs = new HashMap<>();
    /** uid to {real name, id number} of its last withdrawal */
    private final Map<Long, String[]> certifications = new HashMap<>();
    /** Orders by number; status {@link #ORDER_PAID} only where a test sets it. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** receiveRewardToken to {uid, rewardType, rewardCount, source} */
    private final Map<String, JSONObject> rewardTokens = new HashMap<>();
    /** uid to (mall item id to its usingInfo: using, remainingNum, expireTime) */
    private final Map<Long, Map<Long, JSONObject>> items = new HashMap<>();

    public WalletRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("wallet/detail", r -> {
            User u = r.user();
            return Json.obj("coin", u.coin, "money", u.money, "mhCoin", u.mhCoin, "exchangeRate", EXCHANGE_RATE);
        });
        post("wallet/worthChangeLogs", r -> Json.page(logs.getOrDefault(r.uid(), Collections.emptyList()), r, 20, "list", o -> o));
        post("wallet/exchangeMoney", this::exchangeMoney);
        post("wallet/withdrawalsAssistInfos", r -> {
            String[] c = certifications.get(r.uid());
            return c == null ? Json.obj() : Json.obj("realName", c[0], "idNo", c[1]);
        });
        post("wallet/makeWithdrawals", this::withdraw);
        post("wallet/receiveRewardByToken", this::receiveReward);
        post("rechargeProduct/list", r -> Json.obj("list", store.seedList("rechargeProducts")));
        post("rechargeProduct/{productId}/buy", r -> Json.obj("orderResult", newOrder(r.user(), r.pathLong("productId"))));
        post("pay/queryOrder", r -> {
            JSONObject order = orders.get(r.str("orderNo"));
            if (order == null || order.getLongValue("uid") != r.uid()) {
                throw ApiError.notFound("订单");
            }
            return Json.obj("payOrder", orderJson(order));
        });
        post("pay/listByUid", r -> {
            long uid = r.uid();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject order : orders.values()) {
                if (order.getLongValue("uid") == uid) {
                    mine.add(0, order);
                }
            }
            return Json.page(mine, r, 20, "list", this::orderJson);
        });
        post("mhitem/list", r -> Json.obj("list", mallItems(r.uidOrZero(), false)));
        post("mhitem/userHave", r -> Json.obj("list", mallItems(r.lng("toUid", r.uid()), true)));
        post("mhitem/exchange", this::exchangeItem);
        post("mhitem/activate", r -> activate(r.user(), r.lng("mhItemId"), true));
        post("mhitem/deactivate", r -> activate(r.user(), r.lng("mhItemId"), false));
        post("mhitem/stickReply", this::stickReply);
        post("mhitem/donateMP", this::donateMP);
    }

    /** Adds coins and money (cents; negative takes) to the wallet, with a change log line for each. */
    public void change(User u, long coins, long money, String source) {
        u.coin += coins;
        u.money += money;
        if (coins != 0) {
            log(u.uid, source, (coins > 0 ? "+" : "") + coins + "金币", coins > 0);
        }
        if (money != 0) {
            log(u.uid, source, (money > 0 ? "+" : "-") + yuan(Math.abs(money)) + "元", money > 0);
        }
    }

    /** Gives a reward: rewardType 1 coins, else money in cents. */
    public void reward(User u, int rewardType, long count, String source) {
        change(u, rewardType == REWARD_COIN ? count : 0, rewardType == REWARD_COIN ? 0 : count, source);
    }

    /** A one-time token for a reward the user takes through wallet/receiveRewardByToken. */
    public String rewardToken(long uid, int rewardType, long count, String source) {
        String token = UUID.randomUUID().toString().replace("-", "");
        rewardTokens.put(token, Json.obj("uid", uid, "rewardType", rewardType, "rewardCount", count, "source", source));
        return token;
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private void log(long uid, String source, String detail, boolean gain) {
        logs.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, Json.obj("sourceDesc", source, "changeDetail", detail,
                "changeDetailColor", gain ? "#FF6A3D" : "#999999", "createTime", System.currentTimeMillis()));
    }

    private Object exchangeMoney(Req r) {
        User u = r.user();
        if (u.coin < EXCHANGE_MIN_COINS) {
            throw new ApiError(ApiError.BAD_PARAM, "金币满" + EXCHANGE_MIN_COINS + "个才能兑换");
        }
        long coins = u.coin;
        long money = Math.round(coins * EXCHANGE_RATE * 100);
        change(u, -coins, money, "金币兑换");
        return Json.obj("consumeCoin", coins, "incrMoney", money);
    }

    private Object withdraw(Req r) {
        User u = r.user();
        long amount = r.lng("txMoney");
        String realName = r.str("realName").trim();
        String idNo = r.str("idNo").trim();
        if (amount <= 0) {
            throw ApiError.badParam("txMoney");
        }
        if (amount > u.money) {
            throw new ApiError(ApiError.BAD_PARAM, "余额不足");
        }
        certifications.put(u.uid, new String[]{realName, idNo});
        change(u, 0, -amount, "提现");
        MessageRoutes.sysMessage(store, u.uid, "提现申请已提交", "你申请提现" + yuan(amount) + "元，将转入" + realName + "的账户。", null);
        return null;
    }

    private Object receiveReward(Req r) {
        User u = r.user();
        String token = r.str("receiveRewardToken");
        JSONObject reward = rewardTokens.get(token);
        if (reward == null || reward.getLongValue("uid") != u.uid) {
            throw new ApiError(ApiError.BAD_PARAM, "奖励已领取或已失效");
        }
        rewardTokens.remove(token);
        reward(u, reward.getIntValue("rewardType"), reward.getLongValue("rewardCount"), reward.getString("source"));
        return Json.obj("rewardInfo", Json.obj("rewardType", reward.getIntValue("rewardType"),
                "rewardCount", reward.getLongValue("rewardCount")));
    }

    /** NewOrderResultEntity: an unpaid order for the product with the WeChat pay parameters. */
    private JSONObject newOrder(User u, long productId) throws Exception {
        JSONObject product = store.seedItem("rechargeProducts", productId);
        if (product == null) {
            throw ApiError.notFound("充值项");
        }
        String orderNo = String.format("%tY%<tm%<td%08d", new Date(), store.nextId("orders"));
        JSONObject order = Json.obj("orderNo", orderNo, "uid", u.uid, "money", product.getJSONObject("productDetail").getLongValue("money"),
                "status", ORDER_UNPAID, "createTime", System.currentTimeMillis());
        orders.put(orderNo, order);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WECHAT_APP_ID);
        p.put("partnerid", WECHAT_PARTNER_ID);
        p.put("prepayid", "wx" + orderNo);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the MD5 of the params in key order, each written as key=value followed by
        // '&', with no merchant key. WeChat Pay's app signing instead joins the pairs with '&',
        // appends key= and the merchant's API key, and uppercases the MD5 hex.
        StringBuilder signed = new StringBuilder();
        p.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        return Json.obj("order", orderJson(order), "wechatParams", Json.obj("appId", p.get("appid"), "partnerId", p.get("partnerid"),
                "prepayId", p.get("prepayid"), "packageValue", p.get("package"), "nonceStr", p.get("noncestr"),
                "timeStamp", p.get("timestamp"), "sign", String.format("%032X", new BigInteger(1, md5))));
    }

    /** PayHistoryEntity. */
    private JSONObject orderJson(JSONObject order) {
        boolean paid = order.getIntValue("status") == ORDER_PAID;
        return Json.obj("orderNo", order.getString("orderNo"), "status", order.getIntValue("status"),
                "statusDesc", paid ? "已支付" : "未支付", "extDescription", "充值" + yuan(order.getLongValue("money")) + "元",
                "createTime", order.getLongValue("createTime"));
    }

    // ---- mall items ----

    private Map<Long, JSONObject> held(long uid) {
        return items.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private JSONObject mallItem(long id) {
        JSONObject item = store.seedItem("mallItems", id);
        if (item == null) {
            throw ApiError.notFound("道具");
        }
        return item;
    }

    private static long period(JSONObject item) {
        return item.getLongValue("expireTime") > 0 ? item.getLongValue("expireTime") : ITEM_DEFAULT_PERIOD;
    }

    /** MPItemEntity list: the mall's items (or only those the user holds), each with the user's usingInfo. */
    private List<JSONObject> mallItems(long uid, boolean heldOnly) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.seedList("mallItems")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            JSONObject using = uid == 0 ? null : held(uid).get(item.getLongValue("id"));
            if (using != null || !heldOnly) {
                if (item.getIntValue("propertyType") != ITEM_COUNTED) {
                    item.put("expireTime", period(item));
                }
                item.put("usingInfo", using);
                list.add(item);
            }
        }
        return list;
    }

    private Object exchangeItem(Req r) {
        User u = r.user();
        JSONObject item = mallItem(r.lng("mhItemId"));
        double price = item.getDoubleValue("price");
        boolean byCoin = "coin".equals(item.getString("payType"));
        if ((byCoin ? u.coin : u.mhCoin) < price) {
            throw new ApiError(ApiError.ITEM_NOT_ENOUGH, byCoin ? "金币不足" : "麻花币不足");
        }
        if (byCoin) {
            change(u, -(long) Math.ceil(price), 0, "兑换" + item.getString("title"));
        } else {
            u.mhCoin -= price;
        }
        JSONObject using = held(u.uid).computeIfAbsent(item.getLongValue("id"),
                k -> Json.obj("using", false, "remainingNum", 0L, "expireTime", 0L));
        if (item.getIntValue("propertyType") == ITEM_COUNTED) {
            using.put("remainingNum", using.getLongValue("remainingNum") + 1);
        } else {
            using.put("expireTime", Math.max(System.currentTimeMillis(), using.getLongValue("expireTime")) + period(item));
        }
        return Json.obj("mhCoin", u.mhCoin);
    }

    /** Turns a held, unexpired item on (others of its type off) or off. */
    private Object activate(User u, long itemId, boolean on) {
        JSONObject item = mallItem(itemId);
        JSONObject using = held(u.uid).get(itemId);
        if (on && (using == null || using.getLongValue("expireTime") <= System.currentTimeMillis())) {
            throw new ApiError(ApiError.ITEM_NOT_ENOUGH, "道具未拥有或已过期");
        }
        if (on) {
            for (Map.Entry<Long, JSONObject> e : held(u.uid).entrySet()) {
                JSONObject other = store.seedItem("mallItems", e.getKey());
                if (other != null && item.getString("type").equals(other.getString("type"))) {
                    e.getValue().put("using", false);
                }
            }
        }
        if (using != null) {
            using.put("using", on);
        }
        return on ? Json.obj("mhCoin", u.mhCoin) : null;
    }

    /** Uses up one counted item; −11002 without one. */
    void consume(User u, long itemId, String name) {
        JSONObject using = held(u.uid).get(itemId);
        if (using == null || using.getLongValue("remainingNum") <= 0) {
            throw new ApiError(ApiError.ITEM_NOT_ENOUGH, name + "数量不足");
        }
        using.put("remainingNum", using.getLongValue("remainingNum") - 1);
    }

    private Object stickReply(Req r) {
        User u = r.user();
        Post p = store.post(r.lng("postId"));
        if (p.uid != u.uid) {
            throw new ApiError(ApiError.BAD_PARAM, "只能置顶自己的回复");
        }
        if (!p.isStickTop) {
            consume(u, ITEM_STICK_TOP_CARD, "置顶卡");
            p.isStickTop = true;
        }
        return null;
    }

    private Object donateMP(Req r) {
        User u = r.user();
        User to = store.user(r.lng("toUid"));
        double count;
        try {
            count = Double.parseDouble(r.str("count"));
        } catch (NumberFormatException e) {
            throw ApiError.badParam("count");
        }
        if (count <= 0 || to == u) {
            throw ApiError.badParam(to == u ? "toUid" : "count");
        }
        if (u.mhCoin < count) {
            throw new ApiError(ApiError.ITEM_NOT_ENOUGH, "麻花币不足");
        }
        consume(u, ITEM_DONATE_CARD, "赠送卡");
        u.mhCoin -= count;
        to.mhCoin += count;
        server.push(to.uid, PUSH_MP_DONATE, Json.obj("fromUid", u.uid, "fromNickName", u.nickName, "count", count));
        return null;
    }
}
