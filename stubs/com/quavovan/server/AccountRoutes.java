package com.quavovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's API server: accounts, SMS codes, bindings and invite codes.
 * SMS codes are logged and kept, never sent.
 */
public class AccountRoutes extends Routes {

    static final int SMS_REGISTER = 1;
    static final int SMS_RESET_PASSWORD = 2;
    static final int SMS_BIND_MOBILE = 3;
    static final long TASK_BIND_MOBILE = 25;
    private static final int PUSH_NEWER_PROCESS = 15;
    private static final long NEWER_REWARD_MONEY = 100;
    private static final long NEWER_SHARE_REWARD_MONEY = 50;
    /** cents, paid as money: the app shows it as a red pack in yuan */
    private static final long INVITE_REWARD_MONEY = 10;
    private static final int REWARD_MONEY = 2;
    private static final long INVITE_DAYS = 7;

    /** "type:mobile" to the code issued last */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    public AccountRoutes(ApiServer server) {
        super(server);
    }

    @Override
    protected void register() {
        post("api/sms", this::sendSms);
        post("api/isMobileUsed", r -> Json.obj("isMobileUsed", store.userByMobile(mobile(r, "mobile")) != null));
        post("register", this::register);
        post("login", this::login);
        post("thirdLogin", r -> {
            throw thirdPartyError(r.opt("loginType"));
        });
        post("logout", r -> {
            store.tokens.remove(r.token());
            return true;
        });
        post("account/getUserInfoByToken", r -> accountData(r.user(), r.token(), false));
        post("account/resetPass", this::resetPass);
        post("account/completeRegister", this::completeRegister);
        post("account/update", this::update);
        post("account/finishNewerProcessStep", this::finishNewerProcessStep);
        post("account/setLocation", this::setLocation);
        post("account/refreshLastActiveTime", r -> {
            r.user().lastActiveTime = System.currentTimeMillis();
            return null;
        });
        post("account/submitRealityAuth", r -> {
            r.user().realityAuthUrl = r.str("content");
            return null;
        });
        post("account/bindMobile", this::bindMobile);
        post("account/finishBindMobileTask", this::finishBindMobileTask);
        post("account/bindWechat", r -> {
            r.user();
            throw thirdPartyError("wechat");
        });
        post("account/bindQQ", r -> {
            r.user();
            throw thirdPartyError("qq");
        });
        post("account/unbindThirdAccount", this::unbindThirdAccount);
        post("account/bindThirdAccountStatus", r -> {
            User u = r.user();
            return Json.obj("bindWechatStatus", u.wechatOpenId != null ? 1 : 0, "bindQQStatus", u.qqOpenId != null ? 1 : 0);
        });
        post("account/destroy", this::destroy);
        post("account/checkPubPostAuth", this::checkPubPostAuth);
        post("account/getPresetMasterInviteCode", this::presetMasterInviteCode);
        post("account/isCanInputInviteCode", r -> Json.obj("canInputInviteCode", canInputInviteCode(r.user())));
        post("account/inputInviteCode", this::inputInviteCode);
    }

    /** The last code issued for a phone and SMS type (1 register, 2 reset password, 3 bind), or null. */
    public String smsCode(String mobile, int type) {
        return smsCodes.get(type + ":" + mobile);
    }

    private static String mobile(Req r, String name) {
        String mobile = r.str(name).replaceAll("\\s", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入正确的手机号");
        }
        return mobile;
    }

    private Object sendSms(Req r) {
        String mobile = mobile(r, "mobile");
        int type = r.integer("type");
        User owner = store.userByMobile(mobile);
        if ((type == SMS_REGISTER || type == SMS_BIND_MOBILE) && owner != null) {
            throw new ApiError(ApiError.BAD_PARAM, "该手机号已被使用");
        }
        if (type == SMS_RESET_PASSWORD && owner == null) {
            throw new ApiError(ApiError.BAD_PARAM, "该手机号尚未注册");
        }
        if (type < SMS_REGISTER || type > SMS_BIND_MOBILE) {
            throw ApiError.badParam("type");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + mobile, code);
        ApiServer.log("sms code for " + mobile + " (type " + type + "): " + code);
        return null;
    }

    /** Checks and uses up the code issued for the phone. */
    private void checkCode(String mobile, int type, Req r) {
        String code = r.str("code").trim();
        if (!code.equals(smsCodes.get(type + ":" + mobile))) {
            throw new ApiError(ApiError.BAD_PARAM, "验证码错误");
        }
        smsCodes.remove(type + ":" + mobile);
    }

    private Object register(Req r) {
        String mobile = mobile(r, "phone");
        if (store.userByMobile(mobile) != null) {
            throw new ApiError(ApiError.BAD_PARAM, "该手机号已注册，请直接登录");
        }
        checkCode(mobile, SMS_REGISTER, r);
        User u = store.newUser();
        u.mobile = mobile;
        u.password = r.str("pass");
        u.nickName = "用户" + u.dNo;
        u.inviteCode = Long.toString(u.dNo, 36).toUpperCase();
        u.inviteChannel = r.opt("inviteChannel");
        u.lastActiveTime = System.currentTimeMillis();
        ApiServer.log("registered uid " + u.uid + " for " + mobile);
        return accountData(u, store.newToken(u), true);
    }

    private Object login(Req r) {
        User u = store.userByMobile(mobile(r, "phone"));
        if (u == null) {
            throw new ApiError(ApiError.BAD_PARAM, "该手机号尚未注册");
        }
        if (u.password == null || !u.password.equals(r.str("pass"))) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号或密码错误");
        }
        u.lastActiveTime = System.currentTimeMillis();
        return accountData(u, store.newToken(u), false);
    }

    private static ApiError thirdPartyError(String loginType) {
        return new ApiError(ApiError.BAD_PARAM, ("qq".equals(loginType) ? "QQ" : "微信") + "授权无法验证，请使用手机号");
    }

    private JSONObject accountData(User u, String token, boolean fromReg) {
        return Json.obj("accountInfo", store.userInfo(u, u.uid), "tokenInfo", Json.obj("token", token),
                "fromReg", fromReg, "hasMaster", u.masterUid > 0, "roomId", u.roomId, "canOpenLive", u.status == 1,
                "defaultChannelId", store.seed.getJSONObject("clientConfig").getLongValue("defaultSelectChannelId"));
    }

    private Object resetPass(Req r) {
        String mobile = mobile(r, "phone");
        User u = store.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(ApiError.BAD_PARAM, "该手机号尚未注册");
        }
        checkCode(mobile, SMS_RESET_PASSWORD, r);
        u.password = r.str("pass");
        store.dropTokens(u.uid);
        return null;
    }

    private Object completeRegister(Req r) {
        User u = r.user();
        JSONObject json = JSON.parseObject(r.str("accountJson"));
        apply(u, json);
        if (json.containsKey("status")) {
            u.status = json.getIntValue("status");
        }
        return null;
    }

    private Object update(Req r) {
        User u = r.user();
        apply(u, new JSONObject(new HashMap<>(r.params)));
        return store.userInfo(u, u.uid);
    }

    /** Copies the profile fields present in json. */
    private static void apply(User u, JSONObject json) {
        String nickName = json.getString("nickName");
        if (nickName != null) {
            if (nickName.trim().isEmpty() || nickName.length() > 16) {
                throw new ApiError(ApiError.BAD_PARAM, "昵称需为1到16个字");
            }
            u.nickName = nickName.trim();
        }
        if (json.getString("sex") != null) {
            u.sex = json.getIntValue("sex");
        }
        if (json.getString("birthday") != null) {
            u.birthday = json.getLong("birthday");
        }
        u.sign = json.getString("sign") != null ? json.getString("sign") : u.sign;
        u.wechat = json.getString("wechat") != null ? json.getString("wechat") : u.wechat;
        u.province = json.getString("province") != null ? json.getString("province") : u.province;
        u.city = json.getString("city") != null ? json.getString("city") : u.city;
        u.avatarUrl = json.getString("avatarUrl") != null ? json.getString("avatarUrl") : u.avatarUrl;
    }

    /** Keeps the coordinates; no geocoding here, so the address is the one in the profile. */
    private Object setLocation(Req r) {
        User u = r.user();
        u.longitude = r.str("longitude");
        u.latitude = r.str("latitude");
        return Json.obj("province", u.province, "city", u.city, "district", null);
    }

    private Object bindMobile(Req r) {
        User u = r.user();
        String mobile = mobile(r, "mobile");
        User owner = store.userByMobile(mobile);
        if (owner != null) {
            throw new ApiError(ApiError.BAD_PARAM, owner == u ? "已绑定该手机号" : "该手机号已被其他帐号绑定");
        }
        checkCode(mobile, SMS_BIND_MOBILE, r);
        u.mobile = mobile;
        if (r.has("pass")) {
            u.password = r.str("pass");
        }
        return null;
    }

    private Object finishBindMobileTask(Req r) {
        User u = r.user();
        if (u.mobile == null || !u.mobile.equals(r.str("mobile").trim())) {
            throw new ApiError(ApiError.BAD_PARAM, "请先绑定手机号");
        }
        Map<Long, Integer> done = store.taskProgress.get(u.uid);
        if (done == null || !done.containsKey(TASK_BIND_MOBILE)) {
            store.progressTask(u.uid, TASK_BIND_MOBILE);
        }
        return null;
    }

    /**
     * The newcomer red-pack flow at its confirm step (3) for an account that has not been through
     * it, else null: a new user's first play starts the flow.
     */
    public JSONObject newerProcessInfo(long uid) {
        User u = store.users.get(uid);
        return u != null && u.newerSteps.isEmpty() ? newerProcess(3) : null;
    }

    private static JSONObject newerProcess(int step) {
        return Json.obj("curStep", step, "rewardMoney", NEWER_REWARD_MONEY, "otherRewardMoney", NEWER_SHARE_REWARD_MONEY,
                "lowestVersion", "0");
    }

    /** Records a step (−1 ends the flow); confirm (3) pays the red pack, share (4) its extra; then pushes the next step. */
    private Object finishNewerProcessStep(Req r) {
        User u = r.user();
        int step = r.integer("step");
        boolean ended = u.newerSteps.contains(-1);
        if (!u.newerSteps.add(step) || ended || step < 2 || step >= 5) {
            return null;
        }
        WalletRoutes wallet = server.group(WalletRoutes.class);
        if (step == 3) {
            wallet.change(u, 0, NEWER_REWARD_MONEY, "新手红包");
        } else if (step == 4) {
            wallet.change(u, 0, NEWER_SHARE_REWARD_MONEY, "新手红包分享奖励");
        }
        server.push(u.uid, PUSH_NEWER_PROCESS, newerProcess(step + 1));
        return null;
    }

    private Object unbindThirdAccount(Req r) {
        User u = r.user();
        boolean qq = "qq".equals(r.str("loginType"));
        if ((qq ? u.qqOpenId : u.wechatOpenId) == null) {
            throw new ApiError(ApiError.BAD_PARAM, "未绑定该帐号");
        }
        if (u.mobile == null && (qq ? u.wechatOpenId : u.qqOpenId) == null) {
            throw new ApiError(ApiError.NEED_DESTROY, "该帐号是您唯一的登录方式，无法解绑");
        }
        if (qq) {
            u.qqOpenId = null;
        } else {
            u.wechatOpenId = null;
        }
        return null;
    }

    /** Removes the account with its posts, follows and black lists. */
    private Object destroy(Req r) {
        User u = r.user();
        store.users.remove(u.uid);
        store.dropTokens(u.uid);
        store.follows.remove(u.uid);
        store.blacks.remove(u.uid);
        store.follows.values().forEach(s -> s.remove(u.uid));
        store.posts.values().removeIf(p -> p.uid == u.uid);
        ApiServer.log("destroyed uid " + u.uid);
        return null;
    }

    private Object checkPubPostAuth(Req r) {
        User u = r.user();
        if (u.mobile == null) {
            throw new ApiError(ApiError.TASK_REQUIRED, "发布语音前请先绑定手机号");
        }
        if (store.posts.values().stream().anyMatch(p -> p.uid == u.uid && p.illegal)) {
            throw new ApiError(ApiError.TASKS_REQUIRED, "你有动态未通过审核，完成任务后才能继续发布");
        }
        return Json.obj("recordDuration", r.integer("isRoot", 1) == 1 ? 60000 : 30000);
    }

    /** The code of the inviter named by the install channel at registration, if any. */
    private Object presetMasterInviteCode(Req r) {
        User u = r.user();
        for (User other : store.users.values()) {
            if (other != u && other.inviteCode != null && other.inviteCode.equalsIgnoreCase(u.inviteChannel)) {
                return Json.obj("inviteCode", other.inviteCode);
            }
        }
        return Json.obj("inviteCode", null);
    }

    private boolean canInputInviteCode(User u) {
        return u.masterUid == 0 && System.currentTimeMillis() - u.createTime < INVITE_DAYS * 24 * 3600 * 1000L;
    }

    private Object inputInviteCode(Req r) {
        User u = r.user();
        if (!canInputInviteCode(u)) {
            throw new ApiError(ApiError.BAD_PARAM, "你已不能再填写邀请码");
        }
        String code = r.str("inviteCode").trim();
        for (User master : store.users.values()) {
            if (code.equalsIgnoreCase(master.inviteCode)) {
                if (master == u) {
                    throw new ApiError(ApiError.BAD_PARAM, "不能填写自己的邀请码");
                }
                u.masterUid = master.uid;
                server.group(WalletRoutes.class).reward(u, REWARD_MONEY, INVITE_REWARD_MONEY, "填写邀请码");
                return Json.obj("rewardInfo", Json.obj("rewardType", REWARD_MONEY, "rewardCount", INVITE_REWARD_MONEY));
            }
        }
        throw new ApiError(ApiError.BAD_PARAM, "邀请码不存在");
    }
}
