package com.quavovan.app.data.entity;

import java.io.Serializable;

/**
 * A decoration item that the poster has in use.
 */
public class InUsingInfoResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One of the BaseResource.TOOL_TYPE_ names, such as "nickColor", "avatarBox" or "voiceProgressBar".
     */
    public String type;
    public long relatedResourceId;
}
