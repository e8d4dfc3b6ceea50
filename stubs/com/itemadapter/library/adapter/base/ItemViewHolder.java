/*
 * Stand-in for the item adapter library (com.itemadapter.library, not served by Maven Central), a
 * renamed BRVAH: its holder is the BRVAH stand-in's BaseViewHolder.
 */
package com.itemadapter.library.adapter.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }
}
