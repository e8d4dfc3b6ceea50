package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.UserSimpleInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A live broadcast in a room.
 */
public class LiveEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    /**
     * The host.
     */
    public long uid;
    public String nickName;
    public String avatarUrl;
    public long hostRecentlyPostId;
    /**
     * 1 open, 0 closed.
     */
    public int hostMicStatus;
    public String title;
    public String roomTitle;
    public String coverUrl;
    public String imgUrl;
    public boolean encrypt;
    public long createTime;
    /**
     * Greater than 0 once the live has ended.
     */
    public long endTime;
    public long audienceCount;
    public List<UserSimpleInfoEntity> audiences;
    public List<LiveDeputyEntity> deputyHostList;
    public int deputyHostLimitCount;
    public boolean showTreasureBox;
    /**
     * Milliseconds until the treasure box opens.
     */
    public long treasureBoxOpenTime;
}
