package com.quavovan.app.data.entity.live;

/**
 * A note (留言) left in a room.
 */
public class NoteEntity {
    public long uid;
    public String nickName;
    public String avatarUrl;
    /**
     * 2 voice.
     */
    public int type;
    public String content;
    public NoteResourceEntity resource;
    public long createTime;
}
