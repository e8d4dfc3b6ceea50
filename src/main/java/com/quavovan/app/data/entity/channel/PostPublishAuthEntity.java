package com.quavovan.app.data.entity.channel;

public class PostPublishAuthEntity {
    /**
     * The longest recording allowed, in milliseconds; 0 or less keeps the default.
     */
    public long recordDuration;
}
