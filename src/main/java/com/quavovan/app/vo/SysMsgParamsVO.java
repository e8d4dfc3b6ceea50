package com.quavovan.app.vo;

/**
 * The clickParams of an interaction message.
 */
public class SysMsgParamsVO {
    public long postId;
    public long subPostId;
    public String url;
}
