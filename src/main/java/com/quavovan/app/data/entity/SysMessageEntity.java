package com.quavovan.app.data.entity;

/**
 * A system notification; its fields are copied by name into the local SysMessage.
 */
public class SysMessageEntity {
    public long notificationId;
    public String title;
    public String content;
    public String jumpUrl;
    public long beginTime;
}
