/*
 * Stand-in for the item adapter library (com.itemadapter.library, not served by Maven Central), a
 * renamed BRVAH: it runs on the BRVAH stand-in and keeps this library's own listener names.
 */
package com.itemadapter.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseItemAdapter<T, K extends ItemViewHolder> extends BaseQuickAdapter<T, K> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseItemAdapter adapter, View view, int position);
    }

    public BaseItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMore();
            }
        }, recyclerView);
    }

    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemChildClick(BaseItemAdapter.this, view, position);
            }
        });
    }
}
