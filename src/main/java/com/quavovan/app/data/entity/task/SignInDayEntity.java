package com.quavovan.app.data.entity.task;

public class SignInDayEntity {
    /**
     * Zero-based day of the sign-in cycle.
     */
    public int day;
    public String rewardCountTips;
    /**
     * 1 coins; any other value is money.
     */
    public int rewardType;
    public boolean isSignIn;
}
