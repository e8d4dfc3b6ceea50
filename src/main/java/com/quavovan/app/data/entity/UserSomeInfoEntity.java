package com.quavovan.app.data.entity;

/**
 * The card of a user shown in a live room.
 */
public class UserSomeInfoEntity {
    public long uid;
    public String nickName;
    public String avatarUrl;
    public String sign;
    public String showAddress;
    /**
     * UserInfoEntity.SEX_BOY or SEX_GIRL.
     */
    public int sex;
    public long followCount;
    public long followerCount;
    public long mercy;
    public long identity;
    /**
     * Greater than 0 when the local user follows this user.
     */
    public int relationship;
    /**
     * 0 or less when there is no intimacy with the local user.
     */
    public long intimacyLevel;
    public long recentlyPostId;
}
