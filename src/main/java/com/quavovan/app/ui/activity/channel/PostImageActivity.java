/*
 * Publishes an image post. The image is chosen through a MediaPicker dialog, and its path is kept
 * in the inherited mImagePath and previewed. pubContent hands that path, with the text, price and
 * extra params, to PostService and then shows the inherited progress dialog. Upload progress
 * reaches this screen through a callback that is registered only between onStart and onStop. The
 * callback updates the dialog, and on completion shows a done message, waits one second and closes
 * the screen. A channel post presenter is created in onCreate and stopped in onDestroy.
 */
package com.quavovan.app.ui.activity.channel;

import android.content.Intent;
import android.os.Bundle;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.logic.upload.BaseUploadService;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.presenter.ChannelPostPresenter;
import com.quavovan.app.service.PostExtraParams;
import com.quavovan.app.service.PostService;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PostImageActivity extends PostActivity {

    private MediaPicker mPickerDialog;
    private ChannelPostPresenter mPresenter;

    /**
     * Held in a field so the same instance is passed to both register and unregister.
     */
    private BaseUploadService.BaseProgressCallback<Void> mUploadProgressCallback = new BaseUploadService.BaseProgressCallback<Void>() {

        @Override
        public void onProgress(final UploadEntity<Void> progress) {
            // Dialog updates from onProgress are posted to the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.setProgress(progress.getPercent());
                }
            });
        }

        @Override
        public void onFinish(UploadEntity<Void> result) {
            mProgressDialog.setContent(getString(R.string.post_dialog_submit_done));
            // The one-second delay keeps the done message visible before the dialog is dismissed
            // and the activity finishes.
            RxUtil.createTimer(1, TimeUnit.SECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mProgressDialog.dismiss();
                    finish();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = PresenterFactory.createChannelPostPresenter(mViewCallback);

        mPickerDialog = new MediaPicker(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        PostService.registerProgressCallback(this, mUploadProgressCallback);

        // The callback is unregistered while the activity is stopped, so a dialog still showing
        // here may have missed the finish; the screen is closed instead of waiting on it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        PostService.unRegisterProgressCallback(this, mUploadProgressCallback);
    }

    @Override
    protected void pubContent(String content, int price, PostExtraParams postInfo) {
        // Posting without a chosen image only shows a toast; nothing is sent and no dialog
        // appears.
        if (StringUtils.isEmpty(mImagePath)) {
            ToastUtils.showToast(mActivity, getString(R.string.post_tips_no_image));
            return;
        }

        // 发文章
        try {
            // The dialog is shown only if postImage returns without throwing; on an exception the
            // toast below is the only feedback.
            PostService.postImage(MyApplication.getContext(), mImagePath, content, price, postInfo);

            mProgressDialog.setContent(getString(R.string.post_dialog_progress_wait));
            mProgressDialog.show();

        } catch (Exception e) {
            ToastUtils.showToast(mActivity, getString(R.string.post_tips_fail_publish));
        }
    }

    @Override
    protected void onClickImageView() {
        mPickerDialog.showPhotoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getImagePath receives the raw request and result codes. A null return leaves the
        // previously chosen image and its preview unchanged.
        final String imagePath = mPickerDialog.getImagePath(data, requestCode, resultCode);
        if (null != imagePath) {
            mImagePath = imagePath;

            updateImageView(mImagePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.stop();
    }
}
