/*
 * Pages the logged-in user's follows or followers through FollowPresenter and shows them as rows
 * that open a user's page. The first load and a pull to refresh ask with isRefresh true, and
 * scrolling to the end asks for the next page with false. The presenter answers through
 * IFollowView: showFollowList replaces or appends rows, showNoMore ends paging, and showError
 * stops both spinners. mFollowType is read once from the intent; it goes with every request and
 * picks the title and empty text.
 */
package com.quavovan.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.FollowPresenter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.view.IFollowView;

import java.util.List;

/**
 * The logged-in user's follows (follow_type 1) or followers (follow_type 2), paged from the server.
 */
@NeedLogin
public class FollowActivity extends BaseToolbarSwipBackActivity implements IFollowView {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Activity mActivity;
    private FollowPresenter mPresenter;
    private UserAdapter mAdapter;
    /**
     * The default is FOLLOW_TYPE_FOLLOWS when the extra is absent. Only FOLLOW_TYPE_FOLLOWERS
     * switches the wording, so any other value shows the follows texts.
     */
    private int mFollowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        mActivity = this;
        mFollowType = getIntent().getIntExtra("follow_type", UserLogic.FOLLOW_TYPE_FOLLOWS);
        setTitle(mFollowType == UserLogic.FOLLOW_TYPE_FOLLOWERS ? "我的粉丝" : "我的关注");
        tvEmpty.setText(mFollowType == UserLogic.FOLLOW_TYPE_FOLLOWERS ? "还没有粉丝" : "还没有关注任何人");

        mPresenter = PresenterFactory.createFollowPreseter(this);
        mAdapter = new UserAdapter();
        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvItemList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips positions that have no user behind them.
                UserInfoEntity user = mAdapter.getItem(position);
                if (user != null) {
                    Navigator.getInstance().gotoUserPage(mActivity, user.uid, user.avatarUrl, user.nickName);
                }
            }
        });
        // Load more is tied to rvItemList, so reaching the end of the list requests the following
        // page without a refresh.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.executeGetFollowList(mFollowType, false);
            }
        }, rvItemList);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.executeGetFollowList(mFollowType, true);
            }
        });
        // setRefreshing does not call the refresh listener, so the spinner is turned on here and
        // the first page is requested directly.
        swipeRefresh.setRefreshing(true);
        mPresenter.executeGetFollowList(mFollowType, true);
    }

    @Override
    public void showFollowList(List<UserInfoEntity> users, boolean isRefresh) {
        swipeRefresh.setRefreshing(false);
        if (isRefresh) {
            // A refresh drops the old rows before adding the new page. For example, a first page
            // of 3 users after 20 were shown leaves 3 rows.
            mAdapter.getData().clear();
        }
        if (users != null) {
            mAdapter.getData().addAll(users);
        }
        mAdapter.notifyDataSetChanged();
        // loadMoreComplete lets the next scroll to the end ask for another page. showNoMore
        // replaces this with loadMoreEnd.
        mAdapter.loadMoreComplete();
        // The empty text depends on all rows held, not on this page alone, so an empty later page
        // keeps it hidden.
        tvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoMore() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        swipeRefresh.setRefreshing(false);
        // The error does not say whether a refresh or a next page failed, so both the spinner and
        // the load-more footer are reset.
        mAdapter.loadMoreFail();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped once the screen is gone, because its callbacks update this
        // activity's views.
        mPresenter.stop();
    }

    private static class UserAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {
        UserAdapter() {
            // With null data the adapter starts from its own empty list. showFollowList later
            // clears and fills that list in place through getData().
            super(R.layout.layout_follow_user_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoEntity item) {
            helper.setText(R.id.tv_nick_name, StringUtils.ensureNotEmpty(item.nickName));
            helper.setText(R.id.tv_sign, StringUtils.ensureNotEmpty(item.sign));
            ImageViewUtils.displayAvatra80(item.avatarUrl, (ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
