/*
 * Shows one image full screen and picks a local file or a web download by the first character of
 * the address. A local file is shown at once with the loading bar hidden. A download keeps the bar
 * visible until the image loader reports success or failure. A tap on the photo closes the screen.
 */
package com.quavovan.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;

/**
 * Shows one photo (extra url: a web address or a local path) full screen; a tap closes it.
 */
public class ViewSinglePhotoActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_single_photo);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");
        // With no address there is nothing to show, so the screen closes right away.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        // A path starting with a slash is a local file. Its load reports no progress, so the bar
        // is hidden before it is displayed.
        if (url.startsWith("/")) {
            pbLoading.setVisibility(View.GONE);
            ImageViewUtils.displayLocalImage(ivPhoto, url);
            return;
        }
        ImageViewUtils.displayImg(url, ivPhoto, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the bar is hidden too and a toast is shown, and the screen stays open
                // until the photo is tapped.
                pbLoading.setVisibility(View.GONE);
                ToastUtils.showToast("图片加载失败");
            }
        });
    }

    @OnClick(R.id.iv_photo)
    void onClickPhoto() {
        finish();
    }
}
