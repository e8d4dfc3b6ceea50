/*
 * Gives subclasses one avatar flow. showAvatarPickerDialog opens MediaPicker, onActivityResult
 * sends any picked path to the crop screen under REQ_CROP_AVATAR, and a successful crop result is
 * uploaded as a file by the presenter. The presenter reports back through the IUserIconView
 * callbacks, which show and hide a loading dialog and toast errors.
 */
package com.quavovan.app.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.EditAvatarPresenter;
import com.quavovan.app.ui.activity.imagepicker.CropActivity;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IUserIconView;

import java.io.File;

/**
 * Base of the screens that change the avatar: camera or gallery, then a square crop, then
 * {@link EditAvatarPresenter} uploads it and saves the new URL on the account.
 */
public abstract class EditAvatarActivity extends BaseToolbarSwipBackActivity implements IUserIconView {

    /**
     * Must not clash with a request code that MediaPicker recognises, because onActivityResult
     * asks the picker first and only then checks this code.
     */
    private static final int REQ_CROP_AVATAR = 7995;

    private EditAvatarPresenter mEditAvatarPresenter;
    private MediaPicker mAvatarPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditAvatarPresenter = PresenterFactory.createEditAvatarPresenter(this);
        mAvatarPicker = new MediaPicker(this);
    }

    protected void showAvatarPickerDialog() {
        mAvatarPicker.showPhotoDialog();
    }

    /**
     * Uploads a bitmap already in memory, such as a third-party avatar.
     */
    protected void updateAvatar(Bitmap bitmap, boolean isRegistered) {
        mEditAvatarPresenter.executeUpdateAvatar(bitmap, isRegistered);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first. A non-null path means the picker recognised the
        // result, so the crop branch is skipped.
        String path = mAvatarPicker.getImagePath(data, requestCode, resultCode);
        if (path != null) {
            Navigator.getInstance().gotoCropPhoto(this, path, REQ_CROP_AVATAR);
        } else if (requestCode == REQ_CROP_AVATAR && resultCode == RESULT_OK) {
            String cropPath = CropActivity.getCropPathFromActivityResult(data);
            if (cropPath != null) {
                mEditAvatarPresenter.executeUpdateAvatar(new File(cropPath));
            }
        }
    }

    @Override
    public void onUploadingIcon(boolean isRegistered) {
        showLoadingDialog("正在上传头像…");
    }

    @Override
    public void onUploadIconError(String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onUploadIconFinish(String avatarUrl) {
        // The URL is not used here; a subclass that needs it can override this method.
        hideLoadingDialog();
    }
}
