package com.quavovan.app.data.entity.channel;

import java.io.Serializable;

/**
 * One direct giving to a post.
 */
public class GivingInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nickName;
    public String avatarUrl;
    /**
     * In cents.
     */
    public long money;
}
