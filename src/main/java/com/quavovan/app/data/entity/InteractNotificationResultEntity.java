/*
 * Carries one int unread count of interaction notifications as a result object.
 */
package com.quavovan.app.data.entity;

public class InteractNotificationResultEntity {
    public int unreadCount;
}
