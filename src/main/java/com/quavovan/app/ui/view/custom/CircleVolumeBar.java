/*
 * Stores a progress clamped to 0–100 and redraws only when it changes; onDraw turns it into a
 * round-capped arc that starts at the top and runs clockwise.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around an avatar whose arc shows the speaker's volume, 0 to 100.
 */
public class CircleVolumeBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = 0;

    public CircleVolumeBar(Context context) {
        this(context, null);
    }

    public CircleVolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.rgb(102, 204, 102));
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void toProgress(int progress) {
        // Out-of-range input is clamped: e.g. 150 draws a full ring and -5 draws nothing.
        int target = Math.max(0, Math.min(100, progress));
        if (target != mProgress) {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress <= 0) {
            return;
        }
        // Inset by half the stroke so the ring's outer edge stays inside the view.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
