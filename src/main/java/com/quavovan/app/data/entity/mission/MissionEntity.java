package com.quavovan.app.data.entity.mission;

import java.io.Serializable;

/**
 * The mission a post answers.
 */
public class MissionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    /**
     * In cents.
     */
    public long rewardMoney;
}
