package com.quavovan.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the app's API server: one account. The public fields carry the names of the
 * app's UserInfoEntity; coin and money are the wallet (coin recharged, money earned).
 */
public class User {

    public long uid;
    public long dNo;
    public String userName;
    public String mobile;
    public String wechat;
    public int sex = -1;
    public String nickName;
    public String avatarUrl;
    public String sign;
    public Long birthday;
    public String city;
    public String province;
    public String backgroundImgUrl;
    public String school;
    public String voiceSignUrl;
    public long voiceSignDuration;
    /** 0 profile not complete, 1 normal. */
    public int status;
    public long createTime;
    public long identity;
    public long level;
    public long mercy;

    public long coin;
    public long money;
    public double mhCoin;

    /** The user's own live room (AccountDataEntity.roomId); the live group sets it. */
    public Long roomId;

    public transient String password;
    public transient String qqOpenId;
    public transient String wechatOpenId;
    /** The user's own invite code; masterUid is the user whose code this user entered. */
    public String inviteCode;
    public long masterUid;
    public transient String inviteChannel;
    public transient long lastActiveTime;
    public transient String realityAuthUrl;
    public transient String longitude;
    public transient String latitude;
    public final transient java.util.Set<Integer> newerSteps = new java.util.TreeSet<>();

    /** UserSimpleInfoEntity. */
    public JSONObject simple() {
        return Json.obj("uid", uid, "nickName", nickName, "avatarUrl", avatarUrl, "sign", sign);
    }
}
