/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH, com.chad.library, not served by Maven Central):
 * an item that tells BaseMultiItemQuickAdapter which layout it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
