/*
 * Describes a message's media: its url, cover, pixel size and duration.
 */
package com.quavovan.app.data.entity;

public class MessageResourceEntity {
    /**
     * 1 image, 2 audio, 3 video.
     */
    public int resourceType;
    public String resourceUrl;
    public String coverUrl;
    public int width;
    public int height;
    public long resourceDuration;
}
