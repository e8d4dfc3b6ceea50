/*
 * Lets the user take a photo, crop it, preview it and submit it for verification. takePhoto opens
 * the camera through MediaPicker. onActivityResult sends the raw photo to the crop screen, then
 * shows the cropped result and stores it in photoPath. submit compresses that file, uploads it to
 * get a URL, and passes the URL to the presenter. On success it posts a CloseActivityEvent for
 * WebPageActivity and finishes. submitState is checked by both click handlers so a finished
 * submission is not repeated.
 */
package com.quavovan.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.event.CloseActivityEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.AccountSettingPresenter;
import com.quavovan.app.ui.activity.imagepicker.CropActivity;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.view.custom.WebImageView;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 照片认证
 */
public class PhotoVerifyActivity extends BaseToolbarSwipBackActivity {

    private MediaPicker mMediaPicker;
    private AccountSettingPresenter accountSettingPresenter;
    private FileUploadLogic mFileUploadLogic;
    private String photoPath;
    private String photoUrl;
    /**
     * Set to 1 only after the presenter call succeeds; failure paths keep or reset it to 0.
     */
    private int submitState = 0; // 0:未提交 1：已提交

    @BindView(R.id.iv_mine)
    WebImageView imageViewMine;

    @BindView(R.id.rl_mine)
    ViewGroup viewGroupMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_verify);

        mMediaPicker = new MediaPicker(this);
        accountSettingPresenter = new AccountSettingPresenter(null);
        mFileUploadLogic = LogicFactory.getFileUploadLogic(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null path is a fresh camera image, which goes to cropping; a crop result reaches
        // the else branch instead.
        String path = mMediaPicker.getImagePath(data, requestCode, resultCode);
        if (path != null) {
            Navigator.getInstance().gotoCropPhoto(this, path, CommonIntentExtra.CROP_IMAGE);
        } else if (resultCode == RESULT_OK) {
            if (requestCode == CommonIntentExtra.CROP_IMAGE) {
                String cropPath = CropActivity.getCropPathFromActivityResult(data);
                // Clearing first makes a new crop saved at the same path still replace the
                // previous preview.
                imageViewMine.setImageURI(null);
                imageViewMine.setImageURI(Uri.fromFile(new File(cropPath)));
                imageViewMine.invalidate();

                // The preview container appears only once a cropped photo exists.
                viewGroupMine.setVisibility(View.VISIBLE);
                viewGroupMine.invalidate();

                // photoPath is assigned only here, so submit requires a completed crop, not just a
                // camera shot.
                photoPath = cropPath;
            }
        }
    }

    @OnClick(R.id.rl_take_photo)
    void takePhoto() {
        // Once submitted, the camera is not reopened and the user is told to wait for review.
        if(submitState == 1) {
            ToastUtils.showToast("提交成功，请等待审核");
        } else {
            mMediaPicker.startCamera(true);
        }
    }

    @OnClick(R.id.rl_submit_photo)
    void submit() {
        // Without a cropped photo there is nothing to upload, so submission stops here.
        if(photoPath == null) {
            ToastUtils.showToast("请模仿示例动作拍照后再提交");
            return;
        }

        if(submitState == 1) {
            ToastUtils.showToast("提交成功，请等待审核");
        } else {
            // 提交
            showLoadingDialog(R.string.photo_verify_uploading);
            // The chain is compress, then upload, then presenter submit; each failure hides the
            // loading dialog so the screen is not left blocked.
            ImageUtil.compressImage(photoPath, new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    // The upload callback yields the stored photo's URL as a string.
                    mFileUploadLogic.uploadPhoto(file.getAbsolutePath(), new LogicCallback<String>() {
                        @Override
                        public void onFinish(String data) {
                            photoUrl = data;

                            // Only the uploaded URL is sent, not the local file.
                            accountSettingPresenter.submitRealityGirlAuth(photoUrl, new Consumer<EmptyDataEntity>() {
                                @Override
                                public void accept(EmptyDataEntity emptyDataEntity) throws Exception {
                                    ToastUtils.showLongToast("提交成功，请等待审核");
                                    submitState = 1;
                                    hideLoadingDialog();

                                    // The event asks WebPageActivity to close, and this screen
                                    // finishes too, so neither stays on the back stack.
                                    EventBus.getDefault().post(new CloseActivityEvent(WebPageActivity.class));
                                    finish();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtils.showToast("提交失败，请稍后重试");
                                    // Resetting to 0 lets the user press submit again after a
                                    // failed request.
                                    submitState = 0;
                                    hideLoadingDialog();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // The failure is shown and the dialog hidden; submitState stays 0, so
                            // the user can press submit again.
                            ToastUtils.showToast("提交失败，请稍后重试");
                            hideLoadingDialog();
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Reached when compression fails, before any upload starts.
                    ToastUtils.showToast("提交失败，请稍后重试");
                    submitState = 0;
                    hideLoadingDialog();
                }
            });
        }
    }
}
