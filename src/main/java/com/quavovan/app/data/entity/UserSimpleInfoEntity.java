/*
 * A serializable short user record of uid, nickname, avatar and sign, built from a full
 * UserInfoEntity by fromUserInfo.
 */
package com.quavovan.app.data.entity;

import java.io.Serializable;

public class UserSimpleInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nickName;
    public String avatarUrl;
    public String sign;

    /**
     * Copies the four fields one by one; a null userInfo throws NullPointerException, and later
     * field assignments on userInfo do not reach the copy.
     */
    public static UserSimpleInfoEntity fromUserInfo(UserInfoEntity userInfo) {
        UserSimpleInfoEntity user = new UserSimpleInfoEntity();
        user.uid = userInfo.uid;
        user.nickName = userInfo.nickName;
        user.avatarUrl = userInfo.avatarUrl;
        user.sign = userInfo.sign;
        return user;
    }
}
