/*
 * Serializable bundle of posting options. It travels as an Intent extra and
 * PostService.getUploadData copies it into the PostEntity.
 */
package com.quavovan.app.service;

import java.io.Serializable;

public class PostExtraParams implements Serializable {
    public long rootPostId;
    public long parentPostId;
    public int isRubbish = 0;
    public String waveData;
    public long channelId;
    public int isAnonymous;
    public int isShowLocation;
    public String title;
    public long relatedId;
    public boolean isTop = false;
}
