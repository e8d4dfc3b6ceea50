/*
 * Carries the single id returned for an added channel comment.
 */
package com.quavovan.app.data.entity.channel;

public class AddChannelCommentEntity {
    public long id;
}
