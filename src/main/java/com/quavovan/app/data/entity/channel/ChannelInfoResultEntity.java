/*
 * Wraps one ChannelEntity as a result object.
 */
package com.quavovan.app.data.entity.channel;

public class ChannelInfoResultEntity {
    public ChannelEntity channel;
}
