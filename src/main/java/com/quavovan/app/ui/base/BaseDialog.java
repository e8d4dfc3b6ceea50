/*
 * Wraps subclass layouts in a shared frame. The constructor loads the frame with its close button,
 * and the overridden setContentView inflates into the frame's content area instead of replacing
 * the frame. Callers pass data through show(data), which stores it and lets the subclass fill its
 * views in onShow before the dialog appears. The stored data is what the listener later receives
 * along with the action index.
 */
package com.quavovan.app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.R;

/**
 * Dialog whose layout sits in a content frame with a close button. show(data) hands the data to
 * onShow; an action button calls onActionAndJustHide, which hides and tells the listener.
 */
public abstract class BaseDialog<T> extends Dialog {

    public interface ActionListener<T> {
        void onAction(int actionIndex, T data);
    }

    private final ViewGroup vgContent;
    private final View ivClose;
    private T mData;
    private ActionListener<T> mActionListener;

    public BaseDialog(Activity activity) {
        super(activity, R.style.DialogFragment);
        // super is called so the frame itself becomes the window content. Calling the override
        // here would inflate into vgContent, which is not yet assigned.
        super.setContentView(R.layout.layout_base_dialog_frame);
        vgContent = (ViewGroup) findViewById(R.id.vg_dialog_content);
        ivClose = findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides rather than dismisses, so the same dialog can be shown
                // again.
                hide();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second call swaps the layout instead of stacking both.
        vgContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, vgContent, true);
    }

    public void setContentBackgroundColor(int colorRes) {
        vgContent.setBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    public void setCloseButtonVisible(boolean visible) {
        ivClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionListener(ActionListener<T> actionListener) {
        mActionListener = actionListener;
    }

    public void show(T data) {
        mData = data;
        onShow(data);
        show();
    }

    protected abstract void onShow(T data);

    protected void onActionAndJustHide(int actionIndex) {
        // Hiding comes before the callback, so a listener that opens something else runs after
        // this dialog is hidden. With no listener, the action only hides.
        hide();
        if (mActionListener != null) {
            mActionListener.onAction(actionIndex, mData);
        }
    }
}
