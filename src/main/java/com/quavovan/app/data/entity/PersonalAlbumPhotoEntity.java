/*
 * Pairs a photo id with the url of its resource.
 */
package com.quavovan.app.data.entity;

public class PersonalAlbumPhotoEntity {
    public long photoId;
    public String resourceUrl;
}
