/*
 * Wraps one RewardInfoEntity as a treasure box result.
 */
package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.RewardInfoEntity;

public class TreasureBoxEntity {
    public RewardInfoEntity rewardInfo;
}
