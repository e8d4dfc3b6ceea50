/*
 * Loads the image at the path extra, downsampled and turned upright, shows it in a CropView, and
 * on the toolbar action saves the framed square as a cache JPEG and returns its path. CropView
 * keeps two rectangles in view coordinates: mImageRect, where the bitmap is drawn fitted and
 * centred, and mFrame, the crop square kept inside it. layoutFrame sets both when the bitmap or
 * the view size changes, touch moves shift the frame, and crop maps the frame back to bitmap
 * pixels.
 */
package com.quavovan.app.ui.activity.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageManageUtil;
import com.quavovan.app.util.image.ImageUtil;

import java.io.File;

/**
 * Crops a square out of the image at extra path; the square can be dragged. The cropped JPEG's path
 * comes back as RESULT_OK, read with {@link #getCropPathFromActivityResult}.
 */
public class CropActivity extends BaseToolbarSwipBackActivity {

    /**
     * Key shared by onClickDone and getCropPathFromActivityResult.
     */
    private static final String EXTRA_CROP_PATH = "crop_path";
    /**
     * Longest side allowed for the decoded bitmap; the decode sample size is doubled until the
     * image fits within it.
     */
    private static final int MAX_SIZE = 1280;
    /**
     * Largest side of the returned square; a smaller crop is returned at its own size.
     */
    private static final int OUTPUT_SIZE = 640;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.crop_view)
    CropView cropView;

    public static String getCropPathFromActivityResult(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_CROP_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setTitle("裁剪");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText("完成");
        Bitmap bitmap = loadBitmap(getIntent().getStringExtra("path"));
        // A missing or undecodable file ends the activity at once, without setting a result.
        if (bitmap == null) {
            ToastUtils.showToast("无法读取图片");
            finish();
            return;
        }
        cropView.setBitmap(bitmap);
    }

    private static Bitmap loadBitmap(String path) {
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Power-of-two sampling. For a 4000x3000 photo, 4000 > 1280 and then 2000 > 1280, so
        // sample becomes 4 and the bitmap is about 1000x750. If the bounds decode failed, outWidth
        // and outHeight are -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The rotation read from the file is applied after decoding, so the frame is laid over the
        // image as the user sees it.
        int degree = ImageUtil.readPictureDegree(path);
        return bitmap != null && degree != 0 ? ImageUtil.rotaingImageView(degree, bitmap) : bitmap;
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickDone() {
        Bitmap cropped = cropView.crop(OUTPUT_SIZE);
        // A new file name on each call, differing by the millisecond time.
        String path = getCacheDir() + "/crop_" + System.currentTimeMillis() + ".jpg";
        // A null crop or a failed save only shows a toast; the activity stays open so the user can
        // try again.
        if (cropped == null || !ImageManageUtil.saveBitmap(cropped, path)) {
            ToastUtils.showToast("裁剪失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CROP_PATH, path));
        finish();
    }

    /**
     * Shows a bitmap fitted to the view with a draggable square frame over it.
     */
    public static class CropView extends View {
        /**
         * Translucent black painted over everything outside the frame.
         */
        private final Paint mMaskPaint = new Paint();
        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mImageRect = new RectF();
        private final RectF mFrame = new RectF();
        private Bitmap mBitmap;
        /**
         * Last touch position, updated on every event, so each ACTION_MOVE applies only the change
         * since the previous event.
         */
        private float mLastX;
        private float mLastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mMaskPaint.setColor(0x99000000);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(3);
        }

        /**
         * Called once by the activity after decoding. layoutFrame does nothing until the view has
         * a size, and onSizeChanged repeats the layout then.
         */
        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            layoutFrame();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            layoutFrame();
        }

        private void layoutFrame() {
            // Skipped before the bitmap is set or before layout, so whichever of setBitmap and
            // onSizeChanged runs last does the layout.
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // Fit-inside scale. A 1000x750 bitmap in a 1080x1500 view gives min(1.08, 2.0) = 1.08,
            // so the image is 1080x810 with its top at 345, and the frame side is 810 * 0.9 = 729,
            // centred at (540, 750).
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale;
            float h = mBitmap.getHeight() * scale;
            mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            // Starting at 90% of the shorter side makes the frame fit in both directions; any size
            // change resets a drag back to the centre.
            float side = Math.min(w, h) * 0.9f;
            mFrame.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                    mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null) {
                return;
            }
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
            // Four non-overlapping rectangles cover the areas above, below, left and right of the
            // frame, so the mask is equally dark everywhere outside it.
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mMaskPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mMaskPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mMaskPaint);
            canvas.drawRect(mFrame, mFramePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The step is clamped between the room to the left of the frame (zero or less) and
                // the room to the right (zero or more), so the frame never leaves the image. With
                // 175.5 px to the left edge, a drag of -200 moves the frame only -175.5.
                float dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, event.getX() - mLastX));
                float dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, event.getY() - mLastY));
                mFrame.offset(dx, dy);
                invalidate();
            }
            mLastX = event.getX();
            mLastY = event.getY();
            // Every event is consumed, including ACTION_DOWN, so the MOVE events keep arriving and
            // mLastX/mLastY start at the finger.
            return true;
        }

        /**
         * The framed part of the bitmap, scaled to at most size pixels a side.
         */
        Bitmap crop(int size) {
            if (mBitmap == null || mImageRect.width() == 0) {
                return null;
            }
            // One factor serves both axes because the image is scaled uniformly.
            float scale = mBitmap.getWidth() / mImageRect.width();
            // With the layoutFrame example, scale 1000/1080 = 0.926 gives left 162, top 37 and
            // side min(675, 838, 713) = 675, which is then scaled down to 640.
            int left = Math.max(0, (int) ((mFrame.left - mImageRect.left) * scale));
            int top = Math.max(0, (int) ((mFrame.top - mImageRect.top) * scale));
            // Rounding can push the square past the bitmap edge, so the side is also capped by the
            // pixels left to the right of and below the start.
            int side = Math.min((int) (mFrame.width() * scale), Math.min(mBitmap.getWidth() - left, mBitmap.getHeight() - top));
            if (side <= 0) {
                return null;
            }
            Bitmap square = Bitmap.createBitmap(mBitmap, left, top, side, side);
            // Only crops larger than size are scaled down, with filtering; smaller ones keep their
            // resolution.
            return side > size ? Bitmap.createScaledBitmap(square, size, size, true) : square;
        }
    }
}
