package com.quavovan.app.data.entity.channel;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Id of the fixed "my follows" channel; the fixed "new posts" channel is 2.
     */
    public static final long CHANNEL_TYPE_FOLLOW = 1;

    public long id;
    public String title;
    public String description;
    public boolean recommend;
    /**
     * A fixed channel that cannot be chosen for a post.
     */
    public boolean sysFix;
}
