/*
 * Avatar upload callbacks: uploading started, an error, or the finished avatar URL.
 */
package com.quavovan.app.view;

public interface IUserIconView {

    void onUploadingIcon(boolean isRegistered);

    void onUploadIconError(String errorMsg);

    void onUploadIconFinish(String avatarUrl);
}
