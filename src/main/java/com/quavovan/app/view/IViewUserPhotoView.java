/*
 * Callbacks for showing a user's photos: the photo list or an error with code.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;

import java.util.List;

public interface IViewUserPhotoView {

    void showPhotoList(List<PersonalAlbumPhotoEntity> photos);

    void showError(int errorCode, String errorMsg);
}
