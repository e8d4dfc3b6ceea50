/*
 * Stand-in for TDialog (com.timmy.tdialog, not served by Maven Central): told which of the views
 * named by Builder.addOnClickListener was tapped.
 */
package com.timmy.tdialog.listener;

import android.view.View;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

public interface OnViewClickListener {

    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
