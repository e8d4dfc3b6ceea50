package com.quavovan.app.data.entity;

/**
 * The user's holding of an item: whether it is in use, how many are left and when it expires.
 */
public class MPItemUsingInfoInfoEntity {
    public boolean using;
    public long remainingNum;
    public long expireTime;
}
