/*
 * Rebuilds a circular clip path whenever the size changes and draws WebImageView's content inside
 * it; the two avatar setters differ only in the size passed to UserUtils.getAvatarUrl.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.quavovan.app.util.UserUtils;

/**
 * WebImageView cut to a circle, for avatars.
 */
public class CircularWebImageView extends WebImageView {
    private final Path mClipPath = new Path();

    public CircularWebImageView(Context context) {
        super(context);
    }

    public CircularWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularWebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The avatar in its 80px size.
     */
    public void setAvatarUrl(String url, int defaultResId) {
        setImageUrl(UserUtils.getAvatarUrl(url, 80), defaultResId);
    }

    /**
     * Same as setAvatarUrl, but asks for size 300.
     */
    public void setAvatarUrl300(String url, int defaultResId) {
        setImageUrl(UserUtils.getAvatarUrl(url, 300), defaultResId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius uses the shorter side, so a 200 by 120 view shows a circle of radius 60
        // centred at (100, 60).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip from affecting anything drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
