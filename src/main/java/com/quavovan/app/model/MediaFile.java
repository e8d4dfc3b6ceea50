/*
 * Serializable bean describing a media file by kind, path, pixel size, duration and cover. It has
 * plain getters and setters and checks no values.
 */
package com.quavovan.app.model;

import java.io.Serializable;

/**
 * A picked or recorded file to upload.
 */
public class MediaFile implements Serializable {
    /**
     * Fixed version id for Java serialization; changing the fields affects whether stored
     * serialized copies can still be read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0 image, 1 video, 2 audio.
     */
    private int type;
    private String path;
    private long duration;
    private String cover;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    /**
     * No range check: values other than 0, 1 and 2 are stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 0 when no duration was set.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Takes a boxed Long so that a null becomes 0 here, instead of failing when unboxed.
     */
    public void setDuration(Long duration) {
        this.duration = duration == null ? 0 : duration;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
