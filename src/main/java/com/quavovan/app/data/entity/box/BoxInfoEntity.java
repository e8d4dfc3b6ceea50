package com.quavovan.app.data.entity.box;

import com.quavovan.app.data.entity.RewardInfoEntity;

public class BoxInfoEntity {
    /**
     * Milliseconds until the box can be opened; 0 or less means now.
     */
    public long nextActiveRemainTime;
    /**
     * Token for receiving the extra reward after sharing.
     */
    public String receiveRewardToken;
    public RewardInfoEntity rewardInfo;
}
