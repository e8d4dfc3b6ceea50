/*
 * Publishes a video post. The path can arrive as the video_path intent extra or be chosen later
 * through a picker, and each time it is set the first frame is shown with a play badge as the
 * preview. pubContent checks that a video is set, hands it with the text, price and extra params
 * to PostService, and shows the progress dialog. Upload progress flows through a callback
 * registered from onStart to onStop. The callback updates the dialog and, once the upload
 * finishes, closes the screen after a one-second pause.
 */
package com.quavovan.app.ui.activity.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavovan.app.R;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.logic.upload.BaseUploadService;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.service.PostExtraParams;
import com.quavovan.app.service.PostService;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.VideoUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PostVideoActivity extends PostActivity {

    /**
     * Intent extra key that callers can use to open this screen with a video already selected.
     */
    public static final String EXTRA_KEY_VIDEO_PATH = "video_path";

    private String mVideoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves mVideoPath null, and then no preview is drawn until a video is
        // picked.
        mVideoPath = getIntent().getStringExtra(EXTRA_KEY_VIDEO_PATH);
        setFirstFrameImageView();
    }

    private void setFirstFrameImageView() {
        if (mVideoPath == null) {
            return;
        }

        // Reached from onCreate and after each successful pick, so the preview follows the latest
        // path.
        final Bitmap bitmap = VideoUtils.getFirstFrame(mVideoPath);
        mImageView.setImageBitmap(bitmap);
        mImageFlagView.setImageResource(R.drawable.ico_video_play);
    }

    @Override
    protected void onClickImageView() {
        MediaPicker.pickupVideo(this, CommonIntentExtra.VIDEO_PICKUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored, so the previously selected video
        // stays in place.
        if (requestCode == CommonIntentExtra.VIDEO_PICKUP && resultCode == RESULT_OK) {
            // The URI returned by the picker is turned into a path, which is used for both the
            // preview and the upload.
            mVideoPath = VideoUtils.getPath(this, data.getData());
            setFirstFrameImageView();
        }
    }

    @Override
    protected void pubContent(String content, int price, PostExtraParams postInfo) {
        if (StringUtils.isEmpty(mVideoPath)) {
            ToastUtils.showToast(mActivity, getString(R.string.post_tips_no_video));
            return;
        }

        // 发文章
        try {
            // Here the activity itself is passed as the context. The dialog appears only if
            // postVideo does not throw.
            PostService.postVideo(this, mVideoPath, content, price, postInfo);

            mProgressDialog.setContent(getString(R.string.post_dialog_progress_wait));
            mProgressDialog.show();
        } catch (Exception e) {
            ToastUtils.showToast(mActivity, getString(R.string.post_tips_fail_publish));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        PostService.registerProgressCallback(this, mUploadProgressCallback);

        // The callback is off while the activity is stopped, so a dialog still up on return may
        // never receive the finish; the screen is closed instead.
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

    /**
     * Although it is declared after the methods, this field initializer runs during construction,
     * before onStart can register it.
     */
    private BaseUploadService.BaseProgressCallback<Void> mUploadProgressCallback = new BaseUploadService.BaseProgressCallback<Void>() {

        @Override
        public void onProgress(final UploadEntity<Void> progress) {
            // Dialog updates are posted to the UI thread.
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
            // Leaves the done message on screen for one second before dismissing the dialog and
            // finishing.
            RxUtil.createTimer(1, TimeUnit.SECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mProgressDialog.dismiss();
                    finish();
                }
            });
        }
    };
}
