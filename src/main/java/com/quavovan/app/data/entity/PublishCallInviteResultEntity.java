/*
 * Carries one inviteId long as a result object.
 */
package com.quavovan.app.data.entity;

public class PublishCallInviteResultEntity {
    public long inviteId;
}
