package com.quavovan.app.data.entity.newer;

/**
 * Progress of the newbie red-packet process.
 */
public class NewerProcessInfoEntity {
    /**
     * 2 login, 3 confirm, 4 share, 5 complete.
     */
    public int curStep;
    /**
     * In cents.
     */
    public long rewardMoney;
    public long otherRewardMoney;

    @Override
    public String toString() {
        return "NewerProcessInfoEntity{curStep=" + curStep + ", rewardMoney=" + rewardMoney
                + ", otherRewardMoney=" + otherRewardMoney + '}';
    }
}
