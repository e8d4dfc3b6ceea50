/*
 * Shows a user page's story section: a grid of posts, an empty state with an add button, a header,
 * and a "more" link with the post count. Construction inflates and binds the layout. Callers then
 * set texts, padding and an adapter, and receive the two clicks through a
 * UserPageStoryViewListener. setAdapter chooses between the list and the empty view from the
 * adapter's item count, and refresh re-notifies whatever adapter the list holds.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.ui.adapter.BaseUploadPostAdapter;
import com.quavovan.app.util.AndroidUtil;

/**
 * 用户主页-》故事内容模块
 */
public class UserPageStoryView extends LinearLayout {

    @BindView(R.id.recycler_view)
    RecyclerView mListView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.more_story)
    TextView mMoreView;
    @BindView(R.id.add_desc)
    TextView mAddDescView;
    @BindView(R.id.add)
    View mAddView;
    @BindView(R.id.post_header)
    TextView mPostHeaderView;
    private UserPageStoryViewListener mListener;
    public UserPageStoryView(Context context) {
        super(context);
        initView();
    }

    public UserPageStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserPageStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public UserPageStoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added at full width and content height,
        // so the section grows with its grid.
        View rootView = inflate(getContext(), R.layout.user_page_story, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
    }

    /**
     * Only makes the add button visible; false leaves it as the layout or an earlier call set it.
     */
    public void setUserSelfView(boolean isSelf) {
        if (isSelf) {
            mAddView.setVisibility(VISIBLE);
        }
    }

    public void setHeaderText(@StringRes int resId) {
        mPostHeaderView.setText(resId);
    }

    public void setEmptyText(@StringRes int resId) {
        mAddDescView.setText(resId);
    }

    /**
     * The dp value is converted to pixels once and used for both top and bottom, while left and
     * right padding are kept.
     */
    public void setListViewTopAndBottomPadding(float paddingDp) {
        int padding = AndroidUtil.dipToPx(getContext(), paddingDp);
        mListView.setPadding(mListView.getPaddingLeft(), padding, mListView.getPaddingRight(), padding);
    }

    public void setAdapter(BaseUploadPostAdapter<?> adapter, int spanCount, int postNum) {
        // The grid manager is created only on the first call, so a spanCount passed to later calls
        // is ignored.
        if (mListView.getLayoutManager() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            mListView.setLayoutManager(layoutManager);
        }
        // With no items the list is INVISIBLE rather than GONE, so it keeps its space; the adapter
        // is not attached, so any adapter set by an earlier call stays on the list.
        if (adapter.getItemCount() == 0) {
            mEmptyView.setVisibility(VISIBLE);
            mListView.setVisibility(INVISIBLE);
            mMoreView.setVisibility(GONE);
        } else {
            mMoreView.setVisibility(VISIBLE);
            mEmptyView.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
            mListView.setAdapter(adapter);
            // The "more" label is formatted from postNum, not from the adapter's count; for
            // example, postNum 12 with 4 grid items shows the string for 12.
            mMoreView.setText(getContext().getString(R.string.user_page_photo_unit, postNum));
        }
    }

    @OnClick(R.id.more_story)
    void onClickMore() {
        if (mListener != null) {
            mListener.onClickMore();
        }
    }

    @OnClick(R.id.add)
    void onClickAdd() {
        if (mListener != null) {
            mListener.onClickAdd();
        }
    }

    /**
     * Does nothing when no adapter has been attached yet.
     */
    public void refresh() {
        RecyclerView.Adapter adapter = mListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(UserPageStoryViewListener listener) {
        mListener = listener;
    }

    public interface UserPageStoryViewListener {
        void onClickMore();

        void onClickAdd();
    }
}
