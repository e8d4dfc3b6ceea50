/*
 * Shows a web image in place of a fixed drawable resource: setImageUrl puts up the default first,
 * then either cancels any pending load (empty url) or starts one through ImageViewUtils. A wrapper
 * listener puts the default back on failure and forwards completion and failure to the listener
 * that was set when the load began.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.util.image.ImageViewUtils;

/**
 * ImageView that loads a url, showing a default image until it arrives and when it fails.
 */
public class WebImageView extends AppCompatImageView {

    /**
     * A listener to override only the callbacks needed.
     */
    public static class DefaultImageLoadingListener extends SimpleImageLoadingListener {
    }

    /**
     * Read once per setImageUrl call, so setting a new listener only affects loads started
     * afterwards.
     */
    private ImageLoadingListener mImageLoadingListener;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Told about every later load.
     */
    public void setImageLoadingListener(ImageLoadingListener listener) {
        mImageLoadingListener = listener;
    }

    public void setImageUrl(String url, final int defaultResId) {
        // Set before loading so a reused view never shows the previous url's bitmap while the new
        // one arrives.
        setImageResource(defaultResId);
        if (StringUtils.isEmpty(url)) {
            // Cancelling stops an earlier, still running load for this view from later replacing
            // the default image.
            ImageLoader loader = ImageLoader.getInstance();
            // Skips the cancel when the loader has not been configured yet.
            if (loader.isInited()) {
                loader.cancelDisplayTask(this);
            }
            return;
        }
        final ImageLoadingListener listener = mImageLoadingListener;
        // Only completion and failure are forwarded; start and cancel callbacks never reach the
        // outer listener.
        ImageViewUtils.displayImg(url, this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setImageResource(defaultResId);
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }
        });
    }
}
