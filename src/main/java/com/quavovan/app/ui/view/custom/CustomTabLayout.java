/*
 * Builds one weight-1 TextView per title and keeps the selected index in mCurrentTab. setTitles
 * rebuilds the children only when the count differs, and then resets the selection to 0; otherwise
 * it just rewrites the texts. A tap on the current tab reports onTabReselect. A tap on another tab
 * updates mCurrentTab, recolours all tabs and then reports onTabSelect.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Row of equal text tabs; the selected one is highlighted. Setting titles again keeps the
 * selection when the tab count is unchanged.
 */
public class CustomTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.rgb(51, 51, 51);
    private static final int COLOR_NORMAL = Color.rgb(153, 153, 153);

    private OnTabSelectListener mListener;
    private int mCurrentTab = 0;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTitles(String[] titles) {
        // A changed count means the existing click listeners hold positions that may no longer
        // fit, so everything is rebuilt; e.g. going from 3 to 4 titles puts the selection back on
        // tab 0.
        if (getChildCount() != titles.length) {
            removeAllViews();
            mCurrentTab = 0;
            for (int i = 0; i < titles.length; i++) {
                addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        for (int i = 0; i < titles.length; i++) {
            ((TextView) getChildAt(i)).setText(titles[i]);
        }
        // Runs after the texts are set, so a rebuilt row starts with tab 0 highlighted.
        updateTabs();
    }

    private TextView createTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mCurrentTab) {
                    if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                    return;
                }
                // State and colours change before the listener runs, so it sees the new selection.
                mCurrentTab = position;
                updateTabs();
                if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == mCurrentTab);
            tab.setTextColor(i == mCurrentTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
