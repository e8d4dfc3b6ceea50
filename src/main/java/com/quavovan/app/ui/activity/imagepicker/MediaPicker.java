/*
 * Starts a camera capture or a gallery pick for an activity and turns the result into a file path.
 * showPhotoDialog records the request codes and offers both choices. startCamera asks for the
 * camera and storage permissions, then inserts an empty MediaStore image entry for the camera to
 * write into. That URI stays in mCaptureUri until the host's onActivityResult passes the result to
 * getImagePath, so the same instance must receive it. A failed or cancelled capture deletes the
 * empty entry.
 */
package com.quavovan.app.ui.activity.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.log.Logger;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.VideoUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Takes a photo with the camera or picks one from the gallery for an activity, whose
 * onActivityResult hands the result to {@link #getImagePath}. The camera writes into a new
 * MediaStore entry, so no file provider is needed.
 */
public class MediaPicker {

    private static final String LOG_TAG = "[MediaPicker] ";
    /**
     * Default request codes, used until showPhotoDialog is called with others.
     */
    public static final int REQ_CAPTURE = 8000;
    public static final int REQ_PICKUP = 7998;

    private final Activity mActivity;
    /**
     * Request codes that getImagePath compares against to tell a capture from a pick; a direct
     * startCamera call uses whatever capture code was set last.
     */
    private int mCaptureReq = REQ_CAPTURE;
    private int mPickupReq = REQ_PICKUP;
    /**
     * The entry the pending capture writes into; it is set by doStartCamera and cleared by
     * getImagePath or discardCaptureUri.
     */
    private Uri mCaptureUri;

    public MediaPicker(Activity activity) {
        mActivity = activity;
    }

    public void showPhotoDialog() {
        showPhotoDialog(REQ_CAPTURE, REQ_PICKUP);
    }

    /**
     * Offers the camera or the gallery; their results come back under the given request codes.
     */
    public void showPhotoDialog(int captureReq, int pickupReq) {
        mCaptureReq = captureReq;
        mPickupReq = pickupReq;
        new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT).items("拍照", "从相册选择")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            startCamera(false);
                        } else {
                            pickupPhoto();
                        }
                    }
                }).show();
    }

    public void startCamera(final boolean frontCamera) {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            doStartCamera(frontCamera);
                        } else {
                            ToastUtils.showToast("没有相机权限");
                        }
                    }
                });
    }

    private void doStartCamera(boolean frontCamera) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The entry exists before the camera starts, so every launch failure must remove it
            // again, as both catch blocks do.
            mCaptureUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            if (frontCamera) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
            mActivity.startActivityForResult(intent, mCaptureReq);
        } catch (ActivityNotFoundException e) {
            discardCaptureUri();
            ToastUtils.showToast("没有可用的相机");
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
            discardCaptureUri();
            ToastUtils.showToast("无法启动相机");
        }
    }

    /**
     * Deletes the empty entry left by a failed launch and clears the field, so a later
     * getImagePath returns null for that capture.
     */
    private void discardCaptureUri() {
        if (mCaptureUri != null) {
            mActivity.getContentResolver().delete(mCaptureUri, null, null);
            mCaptureUri = null;
        }
    }

    private void pickupPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            mActivity.startActivityForResult(intent, mPickupReq);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可用的相册");
        }
    }

    /**
     * The local path of the photo taken or picked, or null when the result is not one of this
     * picker's requests or was cancelled.
     */
    public String getImagePath(Intent data, int requestCode, int resultCode) {
        if (requestCode == mCaptureReq) {
            // The capture URI is read and cleared first, so each capture is handled once; a second
            // call with the same code returns null.
            Uri uri = mCaptureUri;
            mCaptureUri = null;
            if (uri == null) {
                return null;
            }
            if (resultCode != Activity.RESULT_OK) {
                // On a cancel the empty entry is deleted, so no blank image stays in the media
                // store.
                mActivity.getContentResolver().delete(uri, null, null);
                return null;
            }
            return VideoUtils.getPath(mActivity, uri);
        }
        if (requestCode == mPickupReq && resultCode == Activity.RESULT_OK && data != null) {
            return VideoUtils.getPath(mActivity, data.getData());
        }
        return null;
    }

    /**
     * Opens the system video picker; the result's data URI is the picked video.
     */
    public static void pickupVideo(Activity activity, int reqCode) {
        // Static and stateless: unlike photos, the caller resolves the video URI in its own
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        try {
            activity.startActivityForResult(intent, reqCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可用的视频选择器");
        }
    }
}
