/*
 * Plain data holder for an account's profile: sixteen nullable fields, each with a getter and
 * setter, and no checks or derived values. An object is either built empty and filled through
 * setters, or built at once through the positional constructor.
 */
package com.quavovan.app.data.db.po;

/**
 * Account kept for the logged-in user; one row per uid.
 */
public class Account {

    /**
     * No equals or hashCode is defined, so two Account objects with the same uid are still
     * distinct in sets and maps.
     */
    private Long uid;
    private Long dNo;
    private String nickName;
    private String avatarUrl;
    private Integer sex;
    private Long birthday;
    private String sign;
    private String mobile;
    private String wechat;
    private String province;
    private String city;
    private Integer level;
    private Long mercy;
    private Long identity;
    private Long roomId;
    private Long createTime;

    /**
     * Leaves every field null, since all of them are boxed types; unboxing a getter result such as
     * getLevel() into an int throws NullPointerException until the field is set.
     */
    public Account() {
    }

    /**
     * Seven parameters are Long and seven are String, so swapping two of the same type, for
     * example mercy and identity, still compiles and silently stores values in the wrong fields;
     * callers must keep this exact order.
     */
    public Account(Long uid, Long dNo, String nickName, String avatarUrl, Integer sex, Long birthday, String sign, String mobile, String wechat, String province, String city, Integer level, Long mercy, Long identity, Long roomId, Long createTime) {
        this.uid = uid;
        this.dNo = dNo;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.sex = sex;
        this.birthday = birthday;
        this.sign = sign;
        this.mobile = mobile;
        this.wechat = wechat;
        this.province = province;
        this.city = city;
        this.level = level;
        this.mercy = mercy;
        this.identity = identity;
        this.roomId = roomId;
        this.createTime = createTime;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * The accessors for dNo are spelled getDNo and setDNo, so bean introspection that derives
     * property names from accessors sees DNo rather than dNo.
     */
    public Long getDNo() {
        return dNo;
    }

    public void setDNo(Long dNo) {
        this.dNo = dNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getMercy() {
        return mercy;
    }

    public void setMercy(Long mercy) {
        this.mercy = mercy;
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
