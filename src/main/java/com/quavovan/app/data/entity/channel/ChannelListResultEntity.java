/*
 * Wraps a list of ChannelEntity items under the name channels.
 */
package com.quavovan.app.data.entity.channel;

import java.util.List;

public class ChannelListResultEntity {
    public List<ChannelEntity> channels;
}
