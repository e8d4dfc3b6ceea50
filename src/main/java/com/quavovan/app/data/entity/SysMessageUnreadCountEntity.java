/*
 * Carries one int count of unread system messages.
 */
package com.quavovan.app.data.entity;

public class SysMessageUnreadCountEntity {
    public int count;
}
