/*
 * Shows the signed-in user's mercy value, a tree image with an optional self-hiding tip, two tip
 * images, and a three-column grid of privileges. onCreate sets the layout, gets the logic objects,
 * and runs initViews and then loadData. initViews sizes the status-bar spacer, sets up the grid,
 * and installs a scroll listener that recolours the spacer and the toolbar at half and full header
 * height. loadData fetches the mercy info and fills the views. It stores mMercy before adding the
 * privilege definitions from the client config, because the adapter reads mMercy for every row.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.data.entity.MercyInfoEntity;
import com.quavovan.app.data.entity.MercyPrivilegeEntity;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@NeedLogin
public class UserMercyActivity extends BaseToolbarSwipBackActivity {
    private Activity mActivity;

    @BindView(R.id.iv_tree)
    ImageView ivTree;
    @BindView(R.id.tv_mercy)
    TextView tvMercy;
    @BindView(R.id.tv_tree_tip)
    TextView tvTreeTip;
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.iv_img_1)
    ImageView ivImg1;
    @BindView(R.id.iv_img_2)
    ImageView ivImg2;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.sv_container)
    NestedScrollView svContainer;
    @BindView(R.id.view_top)
    View viewTop;

    /**
     * This is the user's current mercy count. The adapter's convert reads it to choose each row's
     * icon and whether the row shows as unlocked.
     */
    private long mMercy;

    private ItemListAdapter mAdapter;
    /**
     * This list is passed to the adapter's constructor. Privileges are appended here, and then
     * notifyDataSetChanged is called.
     */
    private List<MercyPrivilegeEntity> mItemList = new ArrayList<>();

    /**
     * These pixel thresholds are replaced in initViews with 280dp and half of that.
     */
    private int topHeight = 840;
    private int halfTopHeight = 420;

    private ApiLogic mApiLogic;
    private UserLogic mUserLogic;

    /**
     * This stays null until a tip is shown. It holds the five-second timer that hides the tip, and
     * onDestroy disposes it.
     */
    private Disposable scriptTipTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mercy);
        this.mActivity = this;
        mApiLogic = LogicFactory.getApiLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        initViews();
        loadData();
        ReportUtil.reportEvent(mActivity, "mercy_page_show");
    }

    private void initViews() {

        // The status bar is made transparent and the spacer is sized to its height. This keeps the
        // toolbar below the status bar while the header image runs underneath it.
        StatusBarUtil.transparencyBar(mActivity);
        int statusBarHeight = AndroidUtil.calcStatusBarHeight(mActivity);
        ViewGroup.LayoutParams params = viewTop.getLayoutParams();
        params.height = statusBarHeight;
        viewTop.setLayoutParams(params);

        setTitle(R.string.title_my_mercy);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);

        rvItemList.setLayoutManager(layoutManager);
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);
        // Nested scrolling is off so the grid moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        rvItemList.setNestedScrollingEnabled(false);

        tvCommunity.setText(Html.fromHtml(getString(R.string.mercy_community)));

        // On a screen with density 3.0 this gives 840, and halfTopHeight is 420.
        topHeight = AndroidUtil.dipToPx(mActivity, 280.0F);
        halfTopHeight = topHeight / 2;

        svContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The branches are checked in order, and only the first match applies. With half
                // at 420 and top at 840, scrolling from 300 to 500 gives the light colour, and 800
                // to 900 gives red. Going back from 900 to 800 gives light, and 500 to 100 gives
                // transparent. A fling from 100 to 900 jumps straight to red.
                if (oldScrollY > topHeight && scrollY > topHeight) {
                    // do nothing
                } else if (oldScrollY < topHeight && scrollY >= topHeight) {
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red));
                } else if (oldScrollY < halfTopHeight && scrollY >= halfTopHeight) {
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                } else if (oldScrollY >= halfTopHeight && scrollY < halfTopHeight) {
                    viewTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (oldScrollY >= topHeight && scrollY < topHeight) {
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                }
            }
        });
    }

    private void loadData() {
        // The dialog is hidden on both paths, in onError and at the start of onMercyInfo.
        showLoadingDialog();
        mUserLogic.getMercyInfo(new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onMercyInfo((MercyInfoEntity) result);
            }

            @Override
            public void onError(int errCode, String message) {
                hideLoadingDialog();
                ToastUtils.showToast(message);
            }

            public void onMercyInfo(MercyInfoEntity result) {
                hideLoadingDialog();
                MercyInfoEntity info = result;

                ImageViewUtils.displayImg(info.tipsImg1, UserMercyActivity.this.ivImg1);
                ImageViewUtils.displayImg(info.tipsImg2, UserMercyActivity.this.ivImg2);

                // When mercyShow is null, the tree image and the tip are left unchanged.
                if (info.mercyShow != null) {
                    ImageViewUtils.displayImg(info.mercyShow.bgUrl, UserMercyActivity.this.ivTree);

                    String tips = info.mercyShow.tips;
                    if (StringUtils.isNotEmpty(tips)) {
                        UserMercyActivity.this.tvTreeTip.setText(tips);
                        // Tapping the tip also hides it early. The timer still fires afterwards,
                        // which sets GONE again and does nothing new.
                        UserMercyActivity.this.tvTreeTip.setVisibility(View.VISIBLE);

                        // hide the tip again after a few seconds
                        scriptTipTimer = RxUtil.createTimer(5L, TimeUnit.SECONDS, new Consumer<Long>() {
                            @Override
                            public void accept(Long onFinished) throws Exception {
                                tvTreeTip.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                // This must be set before notifyDataSetChanged below, or rows would bind with the
                // old value.
                mMercy = info.mercy;
                tvMercy.setText(String.valueOf(mMercy));

                ClientConfig config = mApiLogic.getClientConfig();
                // The list only grows here. loadData is called only from onCreate, so the
                // definitions are added once.
                if (config != null && config.mercyPrivilegeDefs != null && config.mercyPrivilegeDefs.size() > 0) {
                    mItemList.addAll(config.mercyPrivilegeDefs);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing the timer stops its callback from touching tvTreeTip after the activity is
        // gone.
        RxUtil.destroyDisposable(scriptTipTimer);
    }

    @OnClick(R.id.tv_tree_tip)
    void onClickTreeTip() {
        tvTreeTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_community)
    void onClickCommunity() {
        Navigator.getInstance().gotoWebPageForCommunity(mActivity);
    }

    /**
     * Each cell shows the privilege icon chosen for the current mercy, its title, and either the
     * unlocked message or the privilege description.
     */
    public class ItemListAdapter extends BaseQuickAdapter<MercyPrivilegeEntity, BaseViewHolder> {
        public ItemListAdapter() {
            super(R.layout.layout_mercy_privilege_item, mItemList);
        }

        @Override
        protected void convert(BaseViewHolder helper, MercyPrivilegeEntity item) {
            ImageViewUtils.displayImg(item.getIconUrl(mMercy), (ImageView) helper.getView(R.id.iv_icon));
            // ensureNotEmpty is applied to the title before it is set, and again to the
            // description below.
            helper.setText(R.id.tv_title, StringUtils.ensureNotEmpty(item.title));
            if (item.isUnlock(mMercy)) {
                helper.setText(R.id.tv_desc, R.string.mercy_tips_has_unlock);
            } else {
                helper.setText(R.id.tv_desc, StringUtils.ensureNotEmpty(item.description));
            }
        }
    }

    /**
     * This hook returns false. The status bar is handled here through
     * StatusBarUtil.transparencyBar in initViews.
     */
    @Override
    public boolean needChangeStatusBar() {
        return false;
    }
}
