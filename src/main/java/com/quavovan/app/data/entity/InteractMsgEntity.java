package com.quavovan.app.data.entity;

public class InteractMsgEntity {
    public long fromUid;
    public String fromNickName;
    public String fromAvatarUrl;
    /**
     * True when the sender stays anonymous.
     */
    public boolean fromSecret;
    public String content;
    public String jumpUrl;
    /**
     * The page a tap opens when there is no jumpUrl, such as "postdetailpage" or "webpage".
     */
    public String clickTo;
    /**
     * JSON read as SysMsgParamsVO.
     */
    public String clickParams;
    /**
     * 0 unread, 1 read.
     */
    public int status;
    public long createTime;
}
