/*
 * Stand-in for SuperRecyclerView (com.superrecycleview, not served by Maven Central): a RecyclerView
 * with a pull-down refresh header and a load-more footer around the adapter it is given. Pulling
 * the list down past the header's height and letting go asks the LoadingListener to refresh;
 * scrolling to the end asks it to load more.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SuperRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The platform's own spinner; every other style of the real library draws a large spinner here. */
    private static final int STYLE_SYS_PROGRESS = -1;
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;
    private final TextView mFooter;

    private Adapter mInnerAdapter;
    private LoadingListener mLoadingListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingData;
    private boolean mNoMore;
    private float mLastY = -1;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeader.addView(mHeaderProgress);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding((int) (8 * density), 0, 0, 0);
        mHeader.addView(mHeaderText);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeaderState(STATE_NORMAL);
        showFooter(null);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            showFooter(null);
        }
    }

    /** The spinner of the refresh header: -1 for the platform's small one, any other style a large one. */
    public void setRefreshProgressStyle(int style) {
        mHeader.removeView(mHeaderProgress);
        int attr = style == STYLE_SYS_PROGRESS ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyle;
        mHeaderProgress = new ProgressBar(getContext(), null, attr);
        mHeader.addView(mHeaderProgress, 0);
        setHeaderState(mHeaderState);
    }

    /** Ends a refresh: the header folds away. */
    public void completeRefresh() {
        setHeaderState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer goes away until the end is reached again. */
    public void completeLoadMore() {
        mLoadingData = false;
        showFooter(mNoMore ? "没有更多了" : null);
    }

    /** With true the footer says there is nothing more and load-more stops asking. */
    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        showFooter(noMore ? "没有更多了" : null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    /** The adapter given to setAdapter, without the header and footer. */
    @Override
    public Adapter getAdapter() {
        return mInnerAdapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - mLastY) / 2;
                mLastY = e.getRawY();
                if (canPull()) {
                    setHeaderHeight((int) Math.max(0, visibleHeaderHeight() + deltaY));
                    if (visibleHeaderHeight() > 0) {
                        setHeaderState(visibleHeaderHeight() > mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPull()) {
                    if (mHeaderState == STATE_RELEASE_TO_REFRESH) {
                        setHeaderState(STATE_REFRESHING);
                        setHeaderHeight(mHeaderHeight);
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadMoreEnabled || mLoadingData || mNoMore
                || mHeaderState == STATE_REFRESHING || mInnerAdapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int lastVisible = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : NO_POSITION;
        int total = mInnerAdapter.getItemCount() + 2;
        if (lastVisible >= total - 1 && manager.getChildCount() > 0 && manager.getChildCount() < total) {
            mLoadingData = true;
            showFooter("正在加载...");
            mLoadingListener.onLoadMore();
        }
    }

    private boolean canPull() {
        return mRefreshEnabled && mHeaderState != STATE_REFRESHING && mHeader.getParent() != null;
    }

    private int visibleHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mHeaderText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
    }

    private void showFooter(String text) {
        mFooter.setText(text);
        mFooter.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** The given adapter with the refresh header first and the load-more footer last. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                View view = viewType == TYPE_REFRESH_HEADER ? mHeader : mFooter;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH_HEADER && type != TYPE_LOAD_MORE_FOOTER) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        return type == TYPE_REFRESH_HEADER || type == TYPE_LOAD_MORE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }
    }
}
