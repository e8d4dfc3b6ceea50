/*
 * Stand-in for TDialog (com.timmy.tdialog, not served by Maven Central): the dialog's content view
 * and the dialog that shows it.
 */
package com.timmy.tdialog.base;

import android.view.View;

import com.timmy.tdialog.TDialog;

public class BindViewHolder {

    public final View bindView;
    public final TDialog dialog;

    public BindViewHolder(View bindView, TDialog dialog) {
        this.bindView = bindView;
        this.dialog = dialog;
    }
}
