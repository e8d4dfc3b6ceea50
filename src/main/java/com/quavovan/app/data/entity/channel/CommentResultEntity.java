package com.quavovan.app.data.entity.channel;

/**
 * A comment, as returned when it is added and in comment lists.
 */
public class CommentResultEntity {
    public long cmtId;
    public long uid;
    public String nickName;
    public String content;
    public long createTime;
}
