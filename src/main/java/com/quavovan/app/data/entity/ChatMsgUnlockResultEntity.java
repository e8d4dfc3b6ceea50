/*
 * Wraps one MessageResourceEntity, resource, null until assigned.
 */
package com.quavovan.app.data.entity;

public class ChatMsgUnlockResultEntity {
    public MessageResourceEntity resource;
}
