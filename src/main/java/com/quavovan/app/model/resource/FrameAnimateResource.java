/*
 * Frame animation resource: a frame count, a duration, a list of frame image paths and a text
 * colour.
 */
package com.quavovan.app.model.resource;

import java.util.List;

public class FrameAnimateResource extends BaseResource {

    /**
     * 帧数
     */
    public int frameCount;

    public int duration;

    /**
     * frame paths
     */
    public List<String> imagePaths;


    public String textColor;

}
