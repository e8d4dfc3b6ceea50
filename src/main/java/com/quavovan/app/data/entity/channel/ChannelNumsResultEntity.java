package com.quavovan.app.data.entity.channel;

import java.util.Map;

public class ChannelNumsResultEntity {
    /**
     * Post count by channel id.
     */
    public Map<Long, Long> nums;
}
