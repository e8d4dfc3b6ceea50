package com.quavovan.app.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Focusable popup with a transparent background, so back and a touch outside dismiss it.
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Window layout type (WindowManager.LayoutParams.TYPE_*); 0 keeps the popup's panel type.
     */
    public void setType(int type) {
        if (type > 0) {
            PopupWindowCompat.setWindowLayoutType(this, type);
        }
    }
}
