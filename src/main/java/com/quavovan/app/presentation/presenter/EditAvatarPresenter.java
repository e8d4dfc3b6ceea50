/*
 * Replaces the user's avatar in a chain: a Bitmap is first written to a temp JPEG, the file is
 * compressed with ImageUtil, the compressed file is uploaded by FileUploadLogic, and the returned
 * URL is saved to the profile by UserLogic. On success a ChangeAvatarEvent with the URL is posted
 * on EventBus and the view gets onUploadIconFinish. The executeUpdateAvatar overloads are the
 * stages, two public entry points and two private steps. Unlike the other presenters it does not
 * extend SafePresenter.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.event.ChangeAvatarEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.util.image.ImageManageUtil;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.view.IUserIconView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 编辑个人头像 view逻辑接口
 */

public class EditAvatarPresenter {
    private IUserIconView mViewCallback;
    private Context mContext;

    private FileUploadLogic mFileUploadLogic;
    private UserLogic mUserLogic;

    public EditAvatarPresenter(IUserIconView iUserIconView) {
        mViewCallback = iUserIconView;
        mContext = MyApplication.getContext().getApplicationContext();
        mFileUploadLogic = LogicFactory.getFileUploadLogic(mContext);
        mUserLogic = LogicFactory.getUserLogic(mContext);
    }


    /**
     * 执行头像更新
     *
     * @param bitmap 头像图片
     */
    public void executeUpdateAvatar(Bitmap bitmap, boolean isRegistered) {
        MyApplication appContext = (MyApplication) mContext.getApplicationContext();
        Long uid = mUserLogic.getLocalUid();
        // Example: uid 42 writes to "<temp dir>/42.jpg", so a later call for the same user
        // overwrites that file.
        String fileName = appContext.getTempStorageDir() + "/" + uid + ".jpg";
        ImageManageUtil.saveBitmap(bitmap, fileName);
        // The saved file, not the Bitmap, goes on down the chain.
        executeUpdateAvatar(new File(fileName), isRegistered);
    }

    /**
     * 执行头像更新
     *
     * @param file 头像文件
     */
    public void executeUpdateAvatar(File file) {
        // Callers passing a File are always treated as not registering.
        executeUpdateAvatar(file, false);
    }

    /**
     * 执行头像更新
     *
     * @param file         头像文件
     * @param isRegistered 是否为注册的情况
     */
    private void executeUpdateAvatar(File file, final boolean isRegistered) {
        // isRegistered is only passed to onUploadingIcon; the later steps ignore it.
        if (mViewCallback != null) {
            mViewCallback.onUploadingIcon(isRegistered);
        }
        ImageUtil.compressImage(file.getPath(), new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                handleCompressed(file);
            }

            public void handleCompressed(File compressedImageFile) throws Exception {
                // Uploads the compressed copy, not the original file.
                mFileUploadLogic.uploadAvatar(compressedImageFile.getPath(), new LogicCallback<String>() {
                    @Override
                    public void onFinish(String obj) {
                        handleUploadSuccess(obj);
                    }

                    public void handleUploadSuccess(String avatarUrl) {
                        // Calls the String overload, which saves the URL to the profile.
                        executeUpdateAvatar(avatarUrl);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Upload and compress failures both show the same string resource; the
                        // server message is dropped here.
                        mViewCallback.onUploadIconError(mContext.getString(R.string.upload_icon_failure));
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleCompressError(throwable);
            }

            public void handleCompressError(Throwable e) throws Exception {
                mViewCallback.onUploadIconError(mContext.getString(R.string.upload_icon_failure));
            }
        });
    }

    /**
     * 更新头像地址
     *
     * @param avatarUrl 头像
     */
    private void executeUpdateAvatar(final String avatarUrl) {
        mUserLogic.updateAvatarUrl(avatarUrl, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleAvatarUpdated(obj);
            }

            public void handleAvatarUpdated(UserInfoEntity entity) {
                //发出头像变更的事件
                EventBus.getDefault().post( new ChangeAvatarEvent( avatarUrl));
                if(mViewCallback!=null){
                    mViewCallback.onUploadIconFinish(avatarUrl);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Unlike the upload stage, a profile-update failure passes the server's message to
                // the view.
                mViewCallback.onUploadIconError(errorMsg);
            }
        });

    }


}
