package com.quavovan.app.data.repository;

/**
 * Channels are not stored on this device; ChannelFragment only holds an instance.
 */
public class ChannelRepository {

    ChannelRepository() {
    }
}
