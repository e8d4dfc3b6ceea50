package com.quavovan.app.service;

import android.content.Context;
import android.content.Intent;

import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.upload.BaseUploadService;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.util.ToastUtils;

/**
 * Uploads the image, video or voice of a private chat message in the background. The chat screen
 * sends the message itself from its progress callback once the file is stored.
 */
public class ChatService extends BaseUploadService<Void> {
    private static final String LOG_TAG = "[ChatService] ";

    @Override
    protected Void getUploadData(Intent intent, MediaFile mediaFile) {
        return null;
    }

    @Override
    protected void onUploadFinish(UploadEntity<Void> uploadEntity) {
        Logger.d2(LOG_TAG, "[onUploadFinish] url=" + uploadEntity.getMediaFile().getPath());
    }

    @Override
    protected void onError(String errMsg) {
        ToastUtils.showToast(errMsg);
    }

    public static void upload(Context context, MediaFile mediaFile) {
        upload(ChatService.class, context, mediaFile, 0, null);
    }

    public static void registerProgressCallback(Context context, BaseProgressCallback callback) {
        registerProgressCallback(ChatService.class, context, callback);
    }
}
