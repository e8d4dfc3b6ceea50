package com.quavovan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's API server: the task centre (the seed's tasks with each user's progress
 * from {@code store.taskProgress}; taskType 1 newcomer, 2 daily, counted afresh each day), the daily
 * sign-in, treasure boxes, apprentices and share templates. Rewards go through the wallet group; a
 * master gets a share of the coins his apprentices earn here.
 */
public class TaskRoutes extends Routes {

    static final int TYPE_DAILY = 2;
    /** Finished once the user has a phone number. */
    static final long TASK_BIND_MOBILE = 25;
    /** Counted by each daily sign-in. */
    static final long TASK_SIGN_IN = 1;
    private static final int FINISHED = 1;
    private static final int REWARDED = 2;
    private static final long BOX_INTERVAL = 3 * 3600 * 1000L;
    private static final long BOX_REWARD_COINS = 10;
    private static final long BOX_SHARE_REWARD_COINS = 10;
    private static final int MASTER_SHARE_PERCENT = 10;

    /** uid to (task id to the day its reward was taken) */
    private final Map<Long, Map<Long, LocalDate>> rewarded = new HashMap<>();
    /** uid to the day its daily counts belong to */
    private final Map<Long, LocalDate> progressDay = new HashMap<>();
    private final Map<Long, LocalDate> lastSignIn = new HashMap<>();
    /** uid to its sign-ins in a row up to lastSignIn */
    private final Map<Long, Integer> signInStreak = new HashMap<>();
    /** "uid:boxType" to the time the box can be opened again */
    private final Map<String, Long> boxOpenAt = new HashMap<>();
    /** apprentice uid to the coins its master earned from it */
    private final Map<Long, Long> offered = new HashMap<>();

    public TaskRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("task/myTasks", r -> {
            User u = r.user();
            return Json.obj("myTasks", Json.list(store.seedList("tasks"), t -> task(u, (JSONObject) t)));
        });
        post("task/{taskId}/getReward", this::getReward);
        post("account/signInInfo", this::signInInfo);
        post("account/signIn", this::signIn);
        post("box/boxActiveRemainTime", r -> Json.obj("nextActiveRemainTime", boxRemain(r.uid(), boxType(r))));
        post("box/open", this::openBox);
        post("user/apprenticeInfos", r -> {
            User u = r.user();
            long earned = 0;
            for (User a : apprentices(u.uid)) {
                earned += offered.getOrDefault(a.uid, 0L);
            }
            return Json.obj("money", earned, "inviteCode", u.inviteCode);
        });
        post("user/apprentices", r -> Json.page(apprentices(r.uid()), r, 20, "list", a -> Json.obj("nickName", a.nickName,
                "offerCoin", offered.getOrDefault(a.uid, 0L), "createTime", a.createTime)));
        post("api/social/share/templates", r -> template("sceneId", r.lng("sceneId")));
        post("api/social/share/template/preview", r -> template("templateId", r.lng("templateId")));
    }

    private WalletRoutes wallet() {
        return server.group(WalletRoutes.class);
    }

    /** Gives the user a reward and his master, if any, a share of its coins. */
    private void reward(User u, int rewardType, long count, String source) {
        wallet().reward(u, rewardType, count, source);
        User master = store.users.get(u.masterUid);
        long share = rewardType == WalletRoutes.REWARD_COIN ? count * MASTER_SHARE_PERCENT / 100 : 0;
        if (master != null && share > 0) {
            wallet().reward(master, WalletRoutes.REWARD_COIN, share, "徒弟" + u.nickName + "的贡献");
            offered.merge(u.uid, share, Long::sum);
        }
    }

    // ---- tasks ----

    /** The user's task counts; those of daily tasks restart on a new day. */
    private Map<Long, Integer> progress(long uid) {
        Map<Long, Integer> counts = store.taskProgress.computeIfAbsent(uid, k -> new HashMap<>());
        LocalDate before = progressDay.put(uid, LocalDate.now());
        if (before != null && !before.equals(LocalDate.now())) {
            for (Object t : store.seedList("tasks")) {
                if (((JSONObject) t).getIntValue("taskType") == TYPE_DAILY) {
                    counts.remove(((JSONObject) t).getLongValue("id"));
                }
            }
        }
        return counts;
    }

    /** TaskEntity: the seed task with the user's finishCount and finishStatus (0 to do, 1 to claim, 2 done). */
    private JSONObject task(User u, JSONObject seedTask) {
        JSONObject t = (JSONObject) seedTask.clone();
        long id = t.getLongValue("id");
        int target = Math.max(1, t.getIntValue("targetNum"));
        int done = id == TASK_BIND_MOBILE ? (u.mobile != null ? 1 : 0) : progress(u.uid).getOrDefault(id, 0);
        LocalDate day = rewarded.getOrDefault(u.uid, Collections.emptyMap()).get(id);
        boolean taken = day != null && (t.getIntValue("taskType") != TYPE_DAILY || day.equals(LocalDate.now()));
        t.put("jumpUrl", seedUrl(t.getString("jumpUrl")));
        t.put("finishCount", Math.min(done, target));
        t.put("finishStatus", taken ? REWARDED : done >= target ? FINISHED : 0);
        return t;
    }

    private Object getReward(Req r) {
        User u = r.user();
        JSONObject seedTask = store.seedItem("tasks", r.pathLong("taskId"));
        if (seedTask == null) {
            throw ApiError.notFound("任务");
        }
        JSONObject t = task(u, seedTask);
        if (t.getIntValue("finishStatus") != FINISHED) {
            throw new ApiError(ApiError.BAD_PARAM, t.getIntValue("finishStatus") == REWARDED ? "奖励已领取" : "任务还未完成");
        }
        rewarded.computeIfAbsent(u.uid, k -> new HashMap<>()).put(t.getLongValue("id"), LocalDate.now());
        reward(u, t.getIntValue("rewardType"), t.getLongValue("rewardCount"), "任务：" + t.getString("title"));
        return null;
    }

    // ---- sign-in ----

    /** How many days of the current cycle (the seed's signInRewards) the user has signed in. */
    private int signedDays(long uid) {
        LocalDate last = lastSignIn.get(uid);
        LocalDate today = LocalDate.now();
        if (last == null || last.isBefore(today.minusDays(1))) {
            return 0;
        }
        int cycle = store.seedList("signInRewards").size();
        int streak = signInStreak.get(uid);
        return last.equals(today) ? (streak - 1) % cycle + 1 : streak % cycle;
    }

    private Object signInInfo(Req r) {
        long uid = r.uid();
        int signed = signedDays(uid);
        JSONArray rewards = store.seedList("signInRewards");
        List<JSONObject> days = new ArrayList<>();
        for (int i = 0; i < rewards.size(); i++) {
            days.add(Json.obj("day", i, "rewardType", WalletRoutes.REWARD_COIN, "rewardCountTips", "+" + rewards.getLongValue(i),
                    "isSignIn", i < signed));
        }
        return Json.obj("currDaySignIn", LocalDate.now().equals(lastSignIn.get(uid)), "dayInfos", days);
    }

    private Object signIn(Req r) {
        User u = r.user();
        LocalDate today = LocalDate.now();
        LocalDate last = lastSignIn.get(u.uid);
        if (today.equals(last)) {
            throw new ApiError(ApiError.BAD_PARAM, "今天已经签到过了");
        }
        int day = signedDays(u.uid);
        signInStreak.put(u.uid, today.minusDays(1).equals(last) ? signInStreak.get(u.uid) + 1 : 1);
        lastSignIn.put(u.uid, today);
        store.progressTask(u.uid, TASK_SIGN_IN);
        long count = store.seedList("signInRewards").getLongValue(day);
        reward(u, WalletRoutes.REWARD_COIN, count, "签到");
        return Json.obj("isSignIn", true, "rewardType", WalletRoutes.REWARD_COIN, "rewardCount", count,
                "title", "第" + (day + 1) + "天签到成功");
    }

    // ---- treasure boxes: 1 apprentice page, 2 task centre ----

    private static int boxType(Req r) {
        int type = r.integer("boxType");
        if (type != 1 && type != 2) {
            throw ApiError.badParam("boxType");
        }
        return type;
    }

    private long boxRemain(long uid, int type) {
        return Math.max(0, boxOpenAt.getOrDefault(uid + ":" + type, 0L) - System.currentTimeMillis());
    }

    /** Adds the box's coins, starts its next countdown and hands out a token for the share reward. */
    private Object openBox(Req r) {
        User u = r.user();
        int type = boxType(r);
        if (boxRemain(u.uid, type) > 0) {
            throw new ApiError(ApiError.BAD_PARAM, "暂时还不能领取");
        }
        boxOpenAt.put(u.uid + ":" + type, System.currentTimeMillis() + BOX_INTERVAL);
        reward(u, WalletRoutes.REWARD_COIN, BOX_REWARD_COINS, "开宝箱");
        return Json.obj("nextActiveRemainTime", BOX_INTERVAL,
                "receiveRewardToken", wallet().rewardToken(u.uid, WalletRoutes.REWARD_COIN, BOX_SHARE_REWARD_COINS, "分享宝箱"),
                "rewardInfo", Json.obj("rewardType", WalletRoutes.REWARD_COIN, "rewardCount", BOX_REWARD_COINS));
    }

    // ---- apprentices and share templates ----

    /** The users who entered uid's invite code, newest first. */
    private List<User> apprentices(long uid) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.masterUid == uid) {
                list.add(0, u);
            }
        }
        return list;
    }

    /** ShareSceneInfoEntity: the first seed template whose key field has the value. */
    private JSONObject template(String key, long value) {
        for (Object o : store.seedList("shareTemplates")) {
            JSONObject t = (JSONObject) o;
            if (t.getLongValue(key) == value) {
                return Json.obj("templateId", t.getLongValue("templateId"), "imgUrl", t.getString("imgUrl"));
            }
        }
        throw ApiError.notFound("分享模板");
    }
}
