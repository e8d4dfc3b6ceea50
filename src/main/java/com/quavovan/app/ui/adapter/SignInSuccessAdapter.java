/*
 * Turns each LevelIncrDetail into one text row, its title followed by " +" and its increment. A
 * recycled row is reused when the list offers one; otherwise the layout given to the constructor
 * is inflated.
 */
package com.quavovan.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.LevelIncrDetail;

import java.util.List;

/**
 * Rows of what a sign-in added, e.g. "经验 +5", in a layout holding R.id.tv_content.
 */
public class SignInSuccessAdapter extends ArrayAdapter<LevelIncrDetail> {
    private final int mLayoutResId;

    public SignInSuccessAdapter(Context context, int layoutResId, List<LevelIncrDetail> details) {
        super(context, layoutResId, details);
        mLayoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout, so only its text is rewritten. Inflating with
        // attachToRoot false leaves adding the row to the list itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
        LevelIncrDetail detail = getItem(position);
        ((TextView) view.findViewById(R.id.tv_content)).setText(StringUtils.ensureNotEmpty(detail.title) + " +" + detail.incr);
        return view;
    }
}
