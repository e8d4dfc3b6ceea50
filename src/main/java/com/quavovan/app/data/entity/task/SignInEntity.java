package com.quavovan.app.data.entity.task;

import java.io.Serializable;

public class SignInEntity implements Serializable {
    public boolean isSignIn;
    /**
     * 1 coins; any other value is money in cents.
     */
    public int rewardType;
    public int rewardCount;
    /**
     * Replaces the default title when not empty.
     */
    public String title;
}
