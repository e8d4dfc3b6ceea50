/*
 * Lists a user's album photos and deletes a photo through direct RestClient calls registered with
 * addSubscription. Adding photos goes through PostLogic, which holds its own request. Each result
 * or error is passed to the view, and stop ends both kinds of work.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.view.IPhotoView;

import java.util.List;

/**
 * 相册 view逻辑接口: a user's album, and for the user's own album adding and deleting photos.
 */
public class PhotoPresenter extends SafePresenter {
    private IPhotoView mViewCallback;
    private PostLogic mPostLogic;

    public PhotoPresenter(IPhotoView viewCallback) {
        mViewCallback = viewCallback;
        mPostLogic = LogicFactory.getPostLogic(mAppContext);
    }

    /**
     * Any uid may be passed; whether the album is the caller's own is not checked here.
     */
    public void executeGetPhotoList(long uid) {
        addSubscription(RestClient.getInstance(mAppContext).getAlbumPhotoByUid(uid),
                new LogicCallback<List<PersonalAlbumPhotoEntity>>() {
                    @Override
                    public void onFinish(List<PersonalAlbumPhotoEntity> photos) {
                        mViewCallback.showPhotoList(photos);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Uploads the local images and adds them to the album.
     */
    public void executeAddPhotos(List<String> paths) {
        // The paths are passed as they are; the new photo ids in the result are not passed on, and
        // the view hears only of success.
        mPostLogic.addPhotos(paths, new LogicCallback<List<Long>>() {
            @Override
            public void onFinish(List<Long> photoIds) {
                mViewCallback.onAddPhotosSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }

    /**
     * photoId is final so that the callback can tell the view which photo was removed.
     */
    public void executeDeletePhoto(final long photoId) {
        addSubscription(RestClient.getInstance(mAppContext).deleteAlbumPhoto(String.valueOf(photoId)),
                new LogicCallback<Boolean>() {
                    @Override
                    public void onFinish(Boolean deleted) {
                        // onDeletePhotoSuccess is called whatever Boolean value arrives.
                        mViewCallback.onDeletePhotoSuccess(photoId);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void stop() {
        super.stop();
        // Only PostLogic needs its own unsubscribe, since the RestClient calls went through
        // addSubscription.
        mPostLogic.unsubscribe();
    }
}
