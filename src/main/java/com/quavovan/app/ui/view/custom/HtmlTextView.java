/*
 * Adds one setter that parses a string with Html.fromHtml and installs LinkMovementMethod; without
 * it, link spans would be drawn but would not react to taps.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.quavovan.app.common.util.StringUtils;

/**
 * TextView that can show HTML text with clickable links.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextHtml(String html) {
        setText(Html.fromHtml(StringUtils.ensureNotEmpty(html)));
        // Set again on each call; this movement method also lets the text scroll inside the view.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
