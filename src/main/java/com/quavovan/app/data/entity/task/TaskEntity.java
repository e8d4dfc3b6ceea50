package com.quavovan.app.data.entity.task;

import com.quavovan.app.util.MoneyUtil;

public class TaskEntity {
    private static final int REWARD_TYPE_COIN = 1;

    public long id;
    /**
     * 1 newbie, 2 daily, 1001 apprentice (local).
     */
    public int taskType;
    public String title;
    public String description;
    /**
     * 0 to do, 1 reward to receive, 2 finished.
     */
    public int finishStatus;
    /**
     * The page "go" opens, for example 3 web page (jumpUrl), 4 in-app scheme (jumpUrl), 6 apprentices,
     * 1002 input invite code.
     */
    public int jumpPage;
    public String jumpUrl;
    /**
     * 1 coins; any other value is money in cents.
     */
    public int rewardType;
    public int rewardCount;
    public int targetNum;
    public int finishCount;

    public boolean isRewardCoin() {
        return rewardType == REWARD_TYPE_COIN;
    }

    /**
     * "+20金币" or "+1.5元"; empty when there is no reward.
     */
    public String getRewardInfo() {
        if (rewardCount <= 0) {
            return "";
        }
        if (isRewardCoin()) {
            return "+" + rewardCount + "金币";
        }
        return "+" + MoneyUtil.formatMoney(rewardCount) + MoneyUtil.UNIT_YUAN;
    }

    /**
     * The local "invite friends" row, which opens the apprentice list.
     */
    public static TaskEntity createApprenticeTask1() {
        TaskEntity task = new TaskEntity();
        task.id = 1;
        task.taskType = 1001;
        task.title = "收徒赚金币";
        task.description = "邀请好友注册成为你的徒弟，徒弟完成任务你也能获得金币奖励";
        task.jumpPage = 6;
        task.rewardType = REWARD_TYPE_COIN;
        return task;
    }

    /**
     * The local "input invite code" row, shown while the user may still enter one.
     */
    public static TaskEntity createApprenticeTask2() {
        TaskEntity task = new TaskEntity();
        task.id = 2;
        task.taskType = 1001;
        task.title = "填写邀请码";
        task.description = "填写邀请你的好友的邀请码，领取新人红包";
        task.jumpPage = 1002;
        return task;
    }
}
