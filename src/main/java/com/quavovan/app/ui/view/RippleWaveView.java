/*
 * Draws RING_COUNT stroked circles each frame from the uptime clock, with no stored animation
 * state, and asks for the next frame while the view is visible.
 */
package com.quavovan.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre and fade out while the view is shown (the ripple around a
 * speaking user's avatar).
 */
public class RippleWaveView extends View {
    private static final int RING_COUNT = 3;
    private static final long PERIOD_MS = 1800;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleWaveView(Context context) {
        this(context, null);
    }

    public RippleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(250, 153, 130));
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is subtracted so the widest ring is not cut at the edge; a view too
        // small for that draws nothing and also stops the frame loop.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        if (maxRadius <= 0) {
            return;
        }
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings are a third of a period apart. At 900 ms into the 1800 ms cycle the phase is
            // 0.5, so the rings sit at 0.5, 0.83 and 0.17 of maxRadius, each fading as it grows.
            float fraction = (phase + i / (float) RING_COUNT) % 1f;
            mPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
