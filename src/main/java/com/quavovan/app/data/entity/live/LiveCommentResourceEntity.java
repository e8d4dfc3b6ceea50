/*
 * Describes an image attached to a live comment: url, width and height.
 */
package com.quavovan.app.data.entity.live;

public class LiveCommentResourceEntity {
    /**
     * 1 image.
     */
    public int resourceType;
    public String resourceUrl;
    public int width;
    public int height;
}
