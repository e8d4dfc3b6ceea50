/*
 * Fetches one user's album photos from the server through RestClient and passes the list or the
 * error to IViewUserPhotoView. SafePresenter.stop cancels a request that is still running.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IViewUserPhotoView;

import java.util.List;

/**
 * 查看用户相册 view逻辑接口
 */
public class ViewUserPhotoPresenter extends SafePresenter {
    private IViewUserPhotoView mViewCallback;

    public ViewUserPhotoPresenter(IViewUserPhotoView viewCallback) {
        mViewCallback = viewCallback;
    }

    public void executeGetPhotoList(long uid) {
        addSubscription(RestClient.getInstance(mAppContext).getAlbumPhotoByUid(uid),
                new LogicCallback<List<PersonalAlbumPhotoEntity>>() {
                    @Override
                    public void onFinish(List<PersonalAlbumPhotoEntity> photos) {
                        // The list reaches the view exactly as the server returned it.
                        mViewCallback.showPhotoList(photos);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Errors are passed through with their code and message.
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }
}
