/*
 * Serializable record of one music track with name, path, size, duration, status and creation
 * time, so an instance can travel whole through Java serialization.
 */
package com.quavovan.app.data.db.po;

import java.io.Serializable;

/**
 * A background music track. path is empty for files kept in Storage.DIRECTORY_DATA_MUSIC; status
 * 1 means available in rooms, 0 not.
 */
public class Music implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
     * fields makes previously serialized Music objects fail to deserialize.
     */
    private Long musicId;
    private String name;
    private String path;
    /**
     * These primitive longs read 0 when never set, unlike the boxed musicId and status, which can
     * be null.
     */
    private long size;
    private long duration;
    /**
     * This initializer only applies to the no-argument constructor; the full constructor
     * overwrites status with its argument, including null.
     */
    private Integer status = 1;
    private long createTime;

    public Music() {
    }

    public Music(Long musicId, String name, String path, long size, long duration, Integer status, long createTime) {
        this.musicId = musicId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
