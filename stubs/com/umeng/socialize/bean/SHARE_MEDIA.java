/*
 * Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): the platforms a post
 * can be shared to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
