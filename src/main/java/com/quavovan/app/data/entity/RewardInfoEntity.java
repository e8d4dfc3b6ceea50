package com.quavovan.app.data.entity;

public class RewardInfoEntity {
    /**
     * 1 coins; 3 麻花币 (a live room's treasure box); any other value is money in cents.
     */
    public int rewardType;
    public long rewardCount;
}
