/*
 * Wraps the single RewardInfoEntity carried by a wallet reward answer.
 */
package com.quavovan.app.data.entity.wallet;

import com.quavovan.app.data.entity.RewardInfoEntity;

public class WalletRewardInfoEntity {
    public RewardInfoEntity rewardInfo;
}
