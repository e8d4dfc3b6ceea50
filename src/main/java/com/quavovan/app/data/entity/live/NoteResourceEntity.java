/*
 * Describes a note's media: type code, url and a nullable duration.
 */
package com.quavovan.app.data.entity.live;

public class NoteResourceEntity {
    /**
     * 2 audio.
     */
    public int resourceType;
    public String resourceUrl;
    public Long resourceDuration;
}
