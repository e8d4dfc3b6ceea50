package com.quavovan.app.ui.activity.live.dialog;

import android.widget.PopupWindow;

/**
 * A bare PopupWindow with no behavior beyond its parent.
 */
public class PopupNoteBook
        extends PopupWindow {
}
