/*
 * Wraps one RewardInfoEntity as the result of entering an invite code.
 */
package com.quavovan.app.data.entity.apprentice;

import com.quavovan.app.data.entity.RewardInfoEntity;

public class AccountInputInviteCodeResultEntity {
    public RewardInfoEntity rewardInfo;
}
