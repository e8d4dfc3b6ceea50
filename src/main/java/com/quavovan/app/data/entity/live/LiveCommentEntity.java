package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.mp.MpItemEntity;

import java.util.List;

/**
 * A line of the live room comment area.
 */
public class LiveCommentEntity {
    public long uid;
    public String nickName;
    public String avatarUrl;
    public int level;
    public long identity;
    public Long relativeIdentity;
    public List<MpItemEntity> inUseMpItems;
    public boolean isHost;
    public boolean fromSys;
    public String msgId;
    public String content;
    /**
     * 3 image (resourceInfo).
     */
    public int cmtType;
    public LiveCommentResourceEntity resourceInfo;
    /**
     * Local send state: -4 sending, -3 send failed, -2 uploading, -1 upload failed.
     */
    public int status;
}
