package com.quavovan.app.data.net.req;

/**
 * The media of a chat message: resourceType 1 image, 2 voice, 3 video.
 */
public class MessageResourceParams {
    public int resourceType;
    public String resourceUrl;
    public String coverUrl;
    public int width;
    public int height;
    public long resourceDuration;
}
