package com.quavovan.app.data.entity.live;

import java.io.Serializable;

/**
 * The MQTT broker and topic of a live room.
 */
public class MqConfigEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupId;
    public String host;
    public int port;
    public String topic;
    public String subTopic;
}
