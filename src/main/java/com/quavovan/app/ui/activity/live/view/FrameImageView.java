package com.quavovan.app.ui.activity.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays a list of image paths as frames, one per tick, then clears itself.
 */
public class FrameImageView  extends AppCompatImageView {

    private Bitmap bitmap;
    int SPEED;
    private Disposable subscription;


    private List<String> mBitmapList;
    private int playedSprintCount = 0;

    public FrameImageView(Context context) {
        super(context);
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Draws only the current frame, stretched to fill the canvas. super.onDraw is not called, so
     * nothing else is drawn.
     */
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }


    }


    /**
     * Must be called before startAnimater, because each tick reads the frame list. speed is the
     * tick interval in milliseconds.
     */
    public  void Animater(List<String> bitmaps, int speed) {
        mBitmapList = bitmaps;
        SPEED = speed;
    }

    /**
     * 开始图片播放
     */
    public void startAnimater() {
        stopAnimater();
        subscription = RxUtil.createInterval(SPEED, TimeUnit.MILLISECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                loadNextFrame(aLong);
            }

            public void loadNextFrame(Long aLong) throws Exception {
                // With three paths, ticks 0 to 2 show them in turn, and the fourth tick stops and
                // blanks the view.
                if (playedSprintCount >= mBitmapList.size()) {
                    stopAnimater();
                    return;
                }
                try {
                    // If a frame fails to load, the previous bitmap stays on screen but the count
                    // still advances.
                    bitmap = ImageViewUtils.getImageDrawable(mBitmapList.get(playedSprintCount)).getBitmap();
                } catch (Exception e) {

                }
                // postInvalidate may be called from any thread.
                FrameImageView.this.postInvalidate();
                playedSprintCount++;

            }
        });
    }

    /**
     * 停止图片播放
     */
    public void stopAnimater() {
        // Resetting the count makes the next start replay from the first frame.
        bitmap = null;
        playedSprintCount = 0;
        RxUtil.destroyDisposable(subscription);
        postInvalidate();
    }
}
