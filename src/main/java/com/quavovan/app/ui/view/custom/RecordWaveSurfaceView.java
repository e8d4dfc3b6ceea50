/*
 * Draws a bar chart of recording levels on a SurfaceView from a list of integer samples. updateBuf
 * swaps in new samples under a lock on buf and derives the elapsed time from their count, and both
 * it and surfaceCreated then queue doDraw off the calling thread. doDraw paints a white
 * background, top and bottom rules, a vertical indicator at the elapsed-time position and the
 * sample bars to its left, reading buf under the same lock.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavovan.app.MyApplication;
import com.quavovan.app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String LOG_TAG = "[RecordWaveSurfaceView] ";

    public RecordWaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveSurfaceView(Context context) {
        this(context, null);
    }

    public RecordWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecordWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawing();

    }

    /**
     * Each sample counts as 100 ms: 25 samples give millsec 2500, which places the indicator at
     * 2.5 × 40dp = 100dp.
     */
    public void updateBuf(List<Integer> buf) {
        millsec = buf.size() * 100;
        synchronized (this.buf) {
            this.buf.clear();
            this.buf.addAll(buf);
        }
        drawing();
    }

    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    private List<Integer> buf;
    private Paint mWavePaint;
    private Paint mIndicatorPaint;
    private Paint mLinePaint;
    private long millsec;

    private void initView() {
        mHolder = getHolder();
        mHolder.addCallback(this);

        buf = new ArrayList<>();
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(Color.rgb(255, 0, 0));
        mIndicatorPaint.setStrokeWidth(ViewUtil.convertDpToPixel(2, MyApplication.getContext()));
        mWavePaint = new Paint();
        mWavePaint.setColor(Color.rgb(250, 153, 130));
        mWavePaint.setStrokeWidth(ViewUtil.convertDpToPixel(2, MyApplication.getContext()));
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.rgb(204, 204, 204));
        mLinePaint.setStrokeWidth(ViewUtil.convertDpToPixel(1, MyApplication.getContext()));
    }

    /**
     * AsyncTask.execute runs on AsyncTask's serial executor, so redraws queue up and never draw to
     * the surface at the same time.
     */
    private void drawing() {
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                doDraw();
            }
        });
    }

    private void doDraw() {

        try {
            mCanvas = mHolder.lockCanvas();

            // lockCanvas returns null while the surface is not ready; the finally block then skips
            // unlocking.
            if (mCanvas == null) {
                return;
            }

            // background
            mCanvas.drawARGB(255, 255, 255, 255);

            float lineHeight = ViewUtil.convertDpToPixel(1, MyApplication.getContext());
            float waveWidth = ViewUtil.convertDpToPixel(2, MyApplication.getContext());
            ViewUtil.convertDpToPixel(3, MyApplication.getContext());
            float waveMarginLeft = waveWidth;
            float perSecWidth = ViewUtil.convertDpToPixel(40, MyApplication.getContext());
            float baseLineX = 0;
            float baseLineY = getHeight() - waveWidth;
            float currentX = baseLineX + perSecWidth * millsec / 1000;
            float waveDelta = ViewUtil.convertDpToPixel(13, MyApplication.getContext());
            // baseLineX also serves as the top y of 0. Bars start waveDelta above the bottom rule,
            // and a full-scale bar ends waveDelta below the top rule before the extra 8 px.
            float waveUnitHeight = baseLineY - baseLineX - 2 * waveDelta;
            float indicatorMax =  getWidth() / 2;
            // Once the elapsed time would pass mid-width, the indicator stays at the centre and
            // older bars slide left off the view.
            if (currentX > indicatorMax) {
                currentX = indicatorMax;
            }
            mCanvas.drawLine(currentX, baseLineX, currentX, baseLineY, mIndicatorPaint);
            mCanvas.drawLine(baseLineX, baseLineX, getWidth(), baseLineX, mLinePaint);
            mCanvas.drawLine(baseLineX, baseLineY, getWidth(), baseLineY, mLinePaint);
            synchronized (buf) {
            // Walks from the newest sample back, spacing bars 4dp apart (waveWidth plus
            // waveMarginLeft). Sample i sits (size − i) steps left of the indicator, and the loop
            // stops at the first bar past the left edge.
            for(int i = buf.size() - 1; i >= 0; --i) {
                float wave = baseLineY - waveDelta;
                float waveValue = buf.get(i);
                // Levels above 100 clamp to full height: 50 gives factor 0.5, and 150 gives 1.0.
                float factor = Math.min(100, waveValue) / 100;
                float waveEndY = wave - factor * waveUnitHeight;
                float endX = currentX - (buf.size() - i) * (waveWidth + waveMarginLeft);
                if (endX < 0) {
                    break;
                }
                mCanvas.drawLine(endX, wave, endX, waveEndY - 8, mWavePaint);
            }
            }
        } catch(Exception ex) {

        } catch(OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            // Unlocks and posts only when a canvas was actually locked.
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
