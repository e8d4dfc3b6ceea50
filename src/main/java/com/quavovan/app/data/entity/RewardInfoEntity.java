package com.quavovan.app.data.entity;

public class RewardInfoEntity {
    /**
     * 1 coins; any other value is money in cents.
     */
    public int rewardType;
    public long rewardCount;
}
