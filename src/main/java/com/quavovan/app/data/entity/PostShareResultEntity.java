/*
 * Wraps one RewardInfoEntity as the result of sharing a post.
 */
package com.quavovan.app.data.entity;

public class PostShareResultEntity {
    public RewardInfoEntity rewardInfo;
}
