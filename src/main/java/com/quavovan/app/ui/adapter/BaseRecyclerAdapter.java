/*
 * Keeps the list it is given, not a copy. Each add and clear is followed by the matching
 * RecyclerView notification, so adapter positions stay in step with the data.
 */
package com.quavovan.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView adapter over a list it owns; every change to the list notifies the view.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final LayoutInflater mInflater;
    /**
     * Must be mutable. Changes made through getDataList skip the notifications.
     */
    private final List<T> mDataList;

    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void appendItems(List<T> items) {
        // start is read before addAll, so the inserted range begins at the old size. For example,
        // 5 rows plus 3 new ones notifies positions 5 to 7.
        int start = mDataList.size();
        mDataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void appendItem(T item) {
        mDataList.add(item);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void appendItemInHead(T item) {
        mDataList.add(0, item);
        notifyItemInserted(0);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
