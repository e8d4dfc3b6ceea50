/*
 * Stand-in for TDialog (com.timmy.tdialog, not served by Maven Central): a DialogFragment built by
 * a Builder from a content view, with its size, gravity, click views and dismiss listener.
 */
package com.timmy.tdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

public class TDialog extends DialogFragment {

    private static final String TAG = "TDialog";

    private FragmentManager fragmentManager;
    private View dialogView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = android.view.Gravity.CENTER;
    private int[] clickIds = new int[0];
    private OnViewClickListener viewClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ViewGroup oldParent = (ViewGroup) dialogView.getParent();
        if (oldParent != null) {
            oldParent.removeView(dialogView);
        }
        // The holder passed to the click listener wraps no views here, unlike the library's
        // BindViewHolder, which holds the dialog view so a listener can look up its children by
        // id.
        final BindViewHolder holder = new BindViewHolder();
        for (int id : clickIds) {
            View view = dialogView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.onViewClick(holder, v, TDialog.this);
                        }
                    }
                });
            }
        }
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** Shows the dialog in the FragmentManager the Builder was given. */
    public TDialog show() {
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        return this;
    }

    public static class Builder {

        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setDialogView(View view) {
            dialog.dialogView = view;
            return this;
        }

        /** Width in pixels. */
        public Builder setWidth(int widthPx) {
            dialog.width = widthPx;
            return this;
        }

        /** Height in pixels. */
        public Builder setHeight(int heightPx) {
            dialog.height = heightPx;
            return this;
        }

        /** Width as a share of the screen width, e.g. 1f for the full width. */
        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            dialog.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthAspect);
            return this;
        }

        /** Height as a share of the screen height. */
        public Builder setScreenHeightAspect(Context context, float heightAspect) {
            dialog.height = (int) (context.getResources().getDisplayMetrics().heightPixels * heightAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        /** The views whose taps reach the OnViewClickListener. */
        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.viewClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
