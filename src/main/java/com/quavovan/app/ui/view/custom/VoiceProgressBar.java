package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal play progress (0 to 100) of the post whose id is relatedPostId.
 */
public class VoiceProgressBar extends ProgressBar {
    public long relatedPostId;

    public VoiceProgressBar(Context context) {
        this(context, null);
    }

    public VoiceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
