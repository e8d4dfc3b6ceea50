package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Waveform of a voice post. The wave data holds one character per 100 ms, 'A' (silence) to 'A'+50
 * (loudest); the bars up to the play position are drawn in the play colour (blue for a reply).
 */
public class WaveView extends View {
    private static final int MS_PER_SAMPLE = 100;
    private static final int MAX_LEVEL = 50;
    private static final int COLOR_IDLE = Color.rgb(204, 204, 204);
    private static final int COLOR_PLAYED = Color.rgb(250, 120, 90);
    private static final int COLOR_PLAYED_REPLY = Color.rgb(80, 160, 240);

    /**
     * Post whose wave this view shows; player events for other posts leave it alone.
     */
    public long relatedPostId;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private int[] mLevels = new int[0];
    private int mPlayedCount = 0;
    private boolean isReply;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarWidth = 2 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(mBarWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param currentPosition play position in ms; below 0 nothing is played
     */
    public void updateBuf(boolean isReply, int currentPosition, String waveData) {
        this.isReply = isReply;
        int length = waveData == null ? 0 : waveData.length();
        if (mLevels.length != length) {
            mLevels = new int[length];
        }
        for (int i = 0; i < length; i++) {
            mLevels[i] = Math.max(0, Math.min(MAX_LEVEL, waveData.charAt(i) - 'A'));
        }
        mPlayedCount = currentPosition < 0 ? 0 : Math.min(length, currentPosition / MS_PER_SAMPLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int barCount = (int) (getWidth() / (mBarWidth * 2));
        if (mLevels.length == 0 || barCount <= 0) {
            return;
        }
        barCount = Math.min(barCount, mLevels.length);
        float centerY = getHeight() / 2f;
        float maxHalf = getHeight() / 2f - mBarWidth;
        int playedColor = isReply ? COLOR_PLAYED_REPLY : COLOR_PLAYED;
        for (int i = 0; i < barCount; i++) {
            // Each bar stands for an equal share of the samples.
            int sample = (int) ((long) i * mLevels.length / barCount);
            float half = Math.max(mBarWidth / 2, maxHalf * mLevels[sample] / MAX_LEVEL);
            float x = mBarWidth + i * mBarWidth * 2;
            mPaint.setColor(sample < mPlayedCount ? playedColor : COLOR_IDLE);
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint);
        }
    }
}
