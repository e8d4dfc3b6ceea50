/*
 * Photo album callbacks: the photo list, photos added, a photo deleted by id, or an error with
 * code.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;

import java.util.List;

public interface IPhotoView {

    void showPhotoList(List<PersonalAlbumPhotoEntity> photos);

    void onAddPhotosSuccess();

    void onDeletePhotoSuccess(long photoId);

    void showError(int errorCode, String errorMsg);
}
