/*
 * Shows the apprentice page: a carousel of notices, a header with invite guidance, the invite code
 * and tabs, a paged list of apprentices, and a timed reward box. onCreate gets the logic objects,
 * builds the header and adapter, then starts three independent loads whose callbacks fill the
 * views. Loaded apprentices build up in dataList across pages, and the adapter shows them only
 * while a tab other than 0 is selected. Opening the box stores a reward token, and a later
 * ShareSuccessEvent carrying that same token claims the reward and shows a popup.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.CarouselTextListEntity;
import com.quavovan.app.data.entity.RewardInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeBaseInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeInfoListEntity;
import com.quavovan.app.data.entity.box.BoxInfoEntity;
import com.quavovan.app.data.entity.wallet.WalletRewardInfoEntity;
import com.quavovan.app.event.BoxOpenEvent;
import com.quavovan.app.event.ShareSuccessEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.BoxLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SystemLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.popupwindow.PopupRewardSuccess;
import com.quavovan.app.ui.view.custom.CustomTabLayout;
import com.quavovan.app.ui.view.custom.CycleBroadcastView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.GlideUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的收徒
 */
@NeedLogin
public class ApprenticeListActivity extends BaseToolbarSwipBackActivity {


    /**
     * Filled by the matching ViewBinder. The code below assumes they are set by the time initViews
     * runs.
     */
    @BindView(R.id.cbv_notify)
    CycleBroadcastView cbvNotify;
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.iv_box)
    ImageView ivBox;
    @BindView(R.id.tv_box_time)
    TextView tvBoxTime;
    @BindView(R.id.vg_box_container)
    ViewGroup vgBoxContainer;

    /**
     * Same object as this. Kept so anonymous callbacks and inner classes can pass the activity as
     * a Context.
     */
    private Activity mActivity;
    /**
     * Number of apprentices requested per getApprentices call.
     */
    private int pageSize = 10;
    /**
     * Paging cursor from the last non-empty page. Null asks for the first page.
     */
    private String reqContext = null;
    /**
     * All apprentices loaded so far, kept apart from the adapter's own list. Switching to tab 0
     * can then empty the adapter without losing data.
     */
    private List<ApprenticeInfoEntity> dataList = new ArrayList<>();
    private ItemListAdapter mAdapter;
    /**
     * 0 shows the description block with an empty list; any other tab shows dataList.
     */
    private int mCurrentTabPos = 0;

    private HeadViewHolder mHeadViewHolder;
    private ApprenticeShareMenuDialog mMenuMoreDialog;


    private SystemLogic mSystemLogic;
    private UserLogic mUserLogic;

    // box
    private BoxRewardSuccessDialog mBoxRewardSuccessDialog;
    private BoxLogic mBoxLogic;
    private WalletLogic mWalletLogic;
    /**
     * True once the remaining box time reaches zero. Drives the box image and label.
     */
    private boolean isBoxAvailable = false;

    // data
    private long mMoney;
    /**
     * Set from the base info response and copied to the clipboard from the header.
     */
    private String mInviteCode;
    /**
     * Token from the last opened box. A ShareSuccessEvent whose extraInfo equals it triggers the
     * reward claim, and the reward popup passes it along when sharing.
     */
    private String receiveRewardToken;
    /**
     * Seconds left until the box can be opened, decreased by one on each timer tick.
     */
    private long boxLeftTime = 0;
    // timer
    private io.reactivex.disposables.Disposable scriptBoxTimer;
    // popup
    private PopupRewardSuccess mShareSuccessDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprentice_list);
        mActivity = this;
        mSystemLogic = LogicFactory.getSystemLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mBoxLogic = LogicFactory.getBoxLogic(mActivity);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);

        // initViews must come before changeTab and the loads, because it creates mHeadViewHolder
        // and mAdapter, which all of them use.
        initViews();
        // Starting on tab 0 means pages loaded now only fill dataList. The adapter shows them once
        // the user picks another tab.
        changeTab(0);
        // These loads do not wait on each other; each callback updates its own part of the screen.
        loadBaseInfo();
        loadData(true);
        checkBoxStatus();
        ReportUtil.reportEvent(mActivity, "masterpage_show");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDestroy() {
        // Stops the box countdown so its ticks stop updating tvBoxTime once the activity is
        // destroyed.
        RxUtil.destroyDisposable(scriptBoxTimer);
        super.onDestroy();
    }

    private void initViews() {
        setTitle(R.string.title_apprentice_list);
        // HeadViewHolder inflates and binds the header in its constructor, so tlTabs is usable on
        // the next line.
        mHeadViewHolder = new HeadViewHolder();

        String[] stringArray = mActivity.getResources().getStringArray(R.array.apprentice_list_tab_titles);
        mHeadViewHolder.tlTabs.setTitles(stringArray);
        // Reselecting the current tab does nothing; only a change of tab calls changeTab.
        mHeadViewHolder.tlTabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ItemListAdapter();
        // The header holds the tabs and descriptions, so it stays on screen even when the
        // adapter's data list is empty.
        mAdapter.setHeaderView(mHeadViewHolder.headerView);
        rvItemList.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        // Load-more calls loadData(false), which continues from reqContext. Passing rvItemList
        // lets the adapter watch that list for reaching its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rvItemList);
    }

    private void loadBaseInfo() {
        // carousel
        int cType = 1;
        // On failure the carousel keeps its previous state and only a log line is written.
        mSystemLogic.getCarouselTexts(cType, new LogicCallback() {
            @Override
            public void onFinish(Object model) {
                onCarouselLoaded((CarouselTextListEntity) model);
            }

            @Override
            public void onError(int code, String error) {
                Logger.d2(LOG_TAG, "[loadBaseInfo][getCarouselTexts] error=" + StringUtils.ensureNotEmpty(error));
            }

            private void onCarouselLoaded(CarouselTextListEntity model) {
                // A null or empty list stops the carousel cycling and hides it; otherwise it is
                // shown and restarted with the new list.
                if (model == null || model.list == null || model.list.isEmpty()) {
                    cbvNotify.stop();
                    cbvNotify.setVisibility(View.GONE);
                } else {
                    cbvNotify.setVisibility(View.VISIBLE);
                    cbvNotify.startShow(model.list);
                }
            }
        });

        // user data.
        showLoadingDialog("正在获取数据...");
        // The loading dialog is hidden on both the success and the error path, so it does not
        // outlive this request.
        mUserLogic.getApprenticeBaseInfo(new LogicCallback() {
            @Override
            public void onFinish(Object model) {
                onBaseInfoLoaded((ApprenticeBaseInfoEntity) model);
            }

            @Override
            public void onError(int code, String error) {
                hideLoadingDialog();
                Logger.d2(LOG_TAG, "[loadBaseInfo][getApprenticeBaseInfo] error=" + StringUtils.ensureNotEmpty(error));
            }

            private void onBaseInfoLoaded(ApprenticeBaseInfoEntity model) {
                mMoney = model.money;
                // The invite code is kept for the header's clipboard copy. bindBaseInfo then fills
                // the header images and invite text.
                mInviteCode = model.inviteCode;
                mHeadViewHolder.bindBaseInfo(model);
                hideLoadingDialog();
            }
        });
    }

    private void loadData(final boolean refresh) {
        // refresh=true restarts from the first page by clearing the cursor; false continues from
        // the last cursor for load-more.
        if (refresh) {
            reqContext = null;
        }
        mUserLogic.getApprentices(pageSize, reqContext, new LogicCallback() {
            @Override
            public void onFinish(Object model) {
                onListLoaded((ApprenticeInfoListEntity) model);
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast(error);
                Logger.d2(LOG_TAG, "[loadData] error=" + StringUtils.ensureNotEmpty(error));
                // Only a load-more failure puts the adapter's footer into its failed state. A
                // failed refresh just shows a toast and a log line.
                if (!refresh) {
                    mAdapter.loadMoreFail();
                }
            }

            private void onListLoaded(ApprenticeInfoListEntity model) {
                // A missing or empty page ends paging and leaves dataList and the cursor
                // unchanged.
                if (model == null || model.list == null || model.list.isEmpty()) {
                    mAdapter.loadMoreEnd(true);
                    return;
                }
                reqContext = model.context;
                // A refresh replaces earlier pages, so both lists are cleared before the new page
                // is added.
                if (refresh) {
                    dataList.clear();
                    mAdapter.getData().clear();
                }
                dataList.addAll(model.list);
                // On tab 0 the page is only stored in dataList, and updateTab copies it into the
                // adapter later. Example: two pages of 10 loaded on tab 0 leave dataList at 20 and
                // the adapter empty until another tab is chosen.
                if (mCurrentTabPos != 0) {
                    mHeadViewHolder.vgListEmpty.setVisibility(View.GONE);
                    mAdapter.getData().addAll(model.list);
                    mAdapter.notifyDataSetChanged();
                }
                // loadMoreComplete ends the current load. loadMoreEnd then stops further requests
                // when the response reports no more pages.
                mAdapter.loadMoreComplete();
                if (!model.hasMore) {
                    mAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    private void changeTab(int pos) {
        // The tab is recorded before the header is updated, so later page callbacks know whether
        // to feed the adapter.
        mCurrentTabPos = pos;
        mHeadViewHolder.updateTab(pos);
    }


    /**
     * Each share button opens the share flow with its own scene number and a null extra, then
     * reports an event.
     */
    @OnClick(R.id.vg_share_wechat)
    void onClickShareWechat() {
        Navigator.getInstance().gotoShareSceneCreate(mActivity, 2, null);
        ReportUtil.reportEvent(mActivity, "wechat_invite_click");
    }

    @OnClick(R.id.vg_share_wechat_circle)
    void onClickShareWechatCirCle() {
        Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, null);
        ReportUtil.reportEvent(mActivity, "wechatmoment_invite_click");
        ReportUtil.reportEvent(mActivity, "wechatmoment_invite_all");
    }

    @OnClick(R.id.iv_menu_more)
    void onClickMenuMore() {
        // The menu popup is built on first use and reused afterwards. show ignores the call while
        // the popup is already showing.
        if (mMenuMoreDialog == null) {
            mMenuMoreDialog = new ApprenticeShareMenuDialog();
        }
        mMenuMoreDialog.show();
    }

    @OnClick(R.id.vg_box_container)
    void onClickBox() {
        // No local availability check is made here. The openBox response updates the box state
        // through checkBoxTimer.
        openBox();
        ReportUtil.reportEvent(mActivity, "master_awardbox_click");
    }

    public void checkBoxStatus() {
        // Asks for box 1's remaining wait. An error only shows a toast and leaves the box view
        // unchanged.
        mBoxLogic.getActiveRemainTime(1, new LogicCallback() {
            @Override
            public void onFinish(Object model) {
                onBoxInfoLoaded((BoxInfoEntity) model);
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast(error);
            }

            private void onBoxInfoLoaded(BoxInfoEntity model) {
                checkBoxTimer(model);
            }

        });
    }

    private void checkBoxTimer(BoxInfoEntity model) {

        // Zero or a negative wait marks the box available and stops any countdown. Otherwise the
        // wait is divided by 1000 to match the one-second ticks: 90500 gives boxLeftTime 90. A
        // wait of 500 gives 0, so startBoxTimer skips and the box stays gray with an empty label
        // until the next check.
        isBoxAvailable = (model.nextActiveRemainTime <= 0);
        updateBox(isBoxAvailable);
        if (isBoxAvailable) {
            resetBoxTimer();

        } else {
            boxLeftTime = model.nextActiveRemainTime / 1000;
            startBoxTimer();
        }
    }

    private void resetBoxTimer() {
        RxUtil.destroyDisposable(scriptBoxTimer);
        // Used whenever the box becomes available; cancels the countdown and zeroes the remaining
        // time.
        boxLeftTime = 0;
    }

    private void startBoxTimer() {
        // Needs boxLeftTime set first. A non-positive value skips starting, so no idle timer runs.
        if (boxLeftTime <= 0) {
            Logger.d2(LOG_TAG, "[startBoxTimer] skip due to no left time. boxLeftTime=" + boxLeftTime);
            return;
        }
        // Any running countdown is disposed first, so only one interval decreases boxLeftTime.
        RxUtil.destroyDisposable(scriptBoxTimer);
        scriptBoxTimer = RxUtil.createInterval(1, TimeUnit.SECONDS, new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                onTick(aLong);
            }

            private void onTick(Long aLong) {
                // Each tick takes one second off. When boxLeftTime is already 0, the tick stops
                // the timer and marks the box available. Example: from 2 the label shows 1, then
                // 0, and the third tick switches the box to available.
                if (boxLeftTime <= 0) {
                    resetBoxTimer();
                    isBoxAvailable = true;
                    updateBox(isBoxAvailable);
                } else {
                    boxLeftTime--;
                    tvBoxTime.setText(TimeUtils.getClockTime((int) boxLeftTime));
                }
            }
        });
    }

    public void updateBox(boolean isAvailable) {
        // Only the image and label change here; callers set isBoxAvailable.
        if (isAvailable) {
            ivBox.setImageResource(R.drawable.apprentice_box_bg);
            tvBoxTime.setText("可领取");
        } else {
            ivBox.setImageResource(R.drawable.apprentice_box_gray_bg);
            tvBoxTime.setText("");
        }
    }

    private void openBox() {
        showLoadingDialog("正在打开宝箱");
        // The response carries the reward, a new token and the next wait time.
        mBoxLogic.openBox(1, new LogicCallback() {
            @Override
            public void onFinish(Object model) {
                onBoxOpened((BoxInfoEntity) model);
            }

            @Override
            public void onError(int code, String error) {
                hideLoadingDialog();
                ToastUtils.showToast(error);
            }

            private void onBoxOpened(BoxInfoEntity model) {
                hideLoadingDialog();
                // reward token
                receiveRewardToken = model.receiveRewardToken;
                // show reward
                if (model.rewardInfo != null) {
                    // The reward popup is created once and reused.
                    if (mBoxRewardSuccessDialog == null) {
                        mBoxRewardSuccessDialog = new BoxRewardSuccessDialog();
                    }
                    mBoxRewardSuccessDialog.showReward(model.rewardInfo);
                }
                // The next wait from the same response restarts or clears the countdown. A
                // BoxOpenEvent with box 1 and that wait is then posted for other EventBus
                // subscribers.
                checkBoxTimer(model);
                // update event
                EventBus.getDefault().post(new BoxOpenEvent(1, model.nextActiveRemainTime));
            }
        });
    }


    // 分享成功
    public void onEvent(ShareSuccessEvent event) {
        // EventBus calls onEvent for ShareSuccessEvent while this activity is registered. Events
        // whose extraInfo is empty or differs from receiveRewardToken are ignored, so only a share
        // carrying the last box's token claims a reward.
        if (StringUtils.isNotEmpty(event.extraInfo) && event.extraInfo.equals(receiveRewardToken)) {
            mWalletLogic.receiveRewardByToken(receiveRewardToken, new LogicCallback() {
                @Override
                public void onFinish(Object model) {
                    onRewardReceived((WalletRewardInfoEntity) model);
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtils.showToast(error);
                }

                private void onRewardReceived(WalletRewardInfoEntity model) {
                    // A response without rewardInfo claims the reward without showing a popup.
                    if (model != null && model.rewardInfo != null) {
                        showShareSuccessDialog(model.rewardInfo);
                    }
                }
            });
        }
    }

    private void showShareSuccessDialog(RewardInfoEntity rewardInfo) {
        // The popup is created once with a 60-second auto-dismiss delay (60 * 1000 ms) and reused
        // for later rewards.
        if (mShareSuccessDialog == null) {
            mShareSuccessDialog = new PopupRewardSuccess(mActivity);
            mShareSuccessDialog.setAutoDismissDelay(60 * 1000L);
            mShareSuccessDialog.setActionListener(new PopupRewardSuccess.ActionListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        mShareSuccessDialog.showForShare(rewardInfo);
    }


    /**
     * Each row shows one apprentice's nickname, offerCoin count and formatted createTime.
     */
    public class ItemListAdapter extends BaseQuickAdapter<ApprenticeInfoEntity, BaseViewHolder> {

        public ItemListAdapter() {
            super(R.layout.layout_apprentice_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApprenticeInfoEntity item) {
            helper.setText(R.id.tv_name, StringUtils.ensureNotEmpty(item.nickName));
            helper.setText(R.id.tv_count, String.valueOf(item.offerCoin));
            helper.setText(R.id.tv_date, DateUtil.formatDate(item.createTime));
        }
    }

    class HeadViewHolder {

        /**
         * Field initializers run before the constructor body, so the header is already inflated
         * when ButterKnife.bind looks up its views.
         */
        View headerView =
                getLayoutInflater().inflate(R.layout.layout_apprentice_list_header, null, false);


        @BindView(R.id.iv_top_desc)
        ImageView ivTopDesc;
        @BindView(R.id.iv_top_share)
        ImageView ivTopShare;

        @BindView(R.id.tl_tabs)
        CustomTabLayout tlTabs;

        @BindView(R.id.vg_desc_container)
        ViewGroup vgDescContainer;
        @BindView(R.id.iv_desc)
        ImageView ivDesc;
        @BindView(R.id.tv_invite_code)
        TextView tvInviteCode;
        @BindView(R.id.iv_bottom_desc)
        ImageView ivBottomDesc;

        @BindView(R.id.vg_list_header)
        ViewGroup vgListHeader;
        @BindView(R.id.vg_list_empty)
        ViewGroup vgListEmpty;

        HeadViewHolder() {
            ButterKnife.bind(this, headerView);
        }

        void bindBaseInfo(ApprenticeBaseInfoEntity entity) {
            // Loads the three server-supplied images and the animated share icon. The two lower
            // images become visible only once the info arrives.
            ImageViewUtils.displayImg(entity.tipsImg1, ivTopDesc);
            GlideUtils.loadGifImage(mActivity, ivTopShare, R.drawable.apprentice_top_share);
            ImageViewUtils.displayImg(entity.tipsImg2, ivDesc);
            ivDesc.setVisibility(View.VISIBLE);
            ImageViewUtils.displayImg(entity.tipsImg3, ivBottomDesc);
            ivBottomDesc.setVisibility(View.VISIBLE);

            tvInviteCode.setText("点击复制我的邀请码：" + StringUtils.ensureNotEmpty(entity.inviteCode) + " >");
            // setFlags replaces all paint flags with just the underline flag rather than adding it
            // to the existing ones.
            tvInviteCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }


        void updateTab(int pos) {
            // Tab 0 empties only the adapter's list, so dataList survives and is copied back on
            // the next switch to another tab.
            if (pos == 0) {
                vgDescContainer.setVisibility(View.VISIBLE);
                vgListHeader.setVisibility(View.GONE);
                if (mAdapter.getData().size() > 0) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                vgDescContainer.setVisibility(View.GONE);
                vgListHeader.setVisibility(View.VISIBLE);
                if (dataList.size() > 0) {
                    vgListEmpty.setVisibility(View.GONE);
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With nothing loaded, the empty view is shown and the adapter is left as it
                    // is.
                    vgListEmpty.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.iv_top_share)
        void onClickTopShare() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, null);
            ReportUtil.reportEvent(mActivity, "student_invite_click");
        }

        @OnClick(R.id.tv_list_to_share)
        void onClickListToShare() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, null);
        }

        @OnClick(R.id.tv_invite_code)
        void onClickInviteCode() {
            // Copies the cached invite code, not the header text, which wraps the code in a
            // prompt.
            AndroidUtil.putTextToClipboard(mActivity, StringUtils.ensureNotEmpty(mInviteCode));
            ToastUtils.showToast("已复制");
        }

        @OnClick(R.id.iv_guide_1)
        void onClickGuide1() {
            // Each guide image opens a help web page with its own title and reports its own event.
            Navigator.getInstance().gotoWebPage(mActivity, "收徒指南", "http://static.example/v2/app/embed/index.html#/help/apprentice-master-guide");
            ReportUtil.reportEvent(mActivity, "master_offerhelp_show");
        }

        @OnClick(R.id.iv_guide_2)
        void onClickGuide2() {
            Navigator.getInstance().gotoWebPage(mActivity, "邀请码", "http://static.example/v2/app/embed/index.html#/help/invite-code");
            ReportUtil.reportEvent(mActivity, "master_invitehelp_show");
        }

        @OnClick(R.id.iv_guide_3)
        void onClickGuide3() {
            Navigator.getInstance().gotoWebPage(mActivity, "收徒技巧", "http://static.example/v2/app/embed/index.html#/help/apprentice-master-tips");
            ReportUtil.reportEvent(mActivity, "master_skillhelp_show");
        }

    }

    /**
     * Full-screen popup of share targets, built by onClickMenuMore on first use and reused
     * afterwards.
     */
    class ApprenticeShareMenuDialog {
        private View contentView;
        private CommonPopupWindow popupWindow;

        public ApprenticeShareMenuDialog() {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_apprentice_share_menu, null);
            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
            ButterKnife.bind(this, contentView);
        }

        @OnClick(R.id.vg_main)
        public void hide() {
            popupWindow.dismiss();
        }

        @OnClick(R.id.vg_wechat)
        public void onClickWechat() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 2, null);
        }

        @OnClick(R.id.vg_wechat_circle)
        public void onClickWechatCircle() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, null);
        }

        @OnClick(R.id.vg_qq)
        public void onClickQQ() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 5, null);
            ReportUtil.reportEvent(mActivity, "qq_invite_click");
        }

        @OnClick(R.id.vg_face)
        public void onClickFace() {
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 6, null);
        }

        public void show() {
            // Shown at the origin of the activity's content view; a second show while visible is
            // ignored.
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    /**
     * Popup that shows the coin reward from an opened box and offers to share it.
     */
    class BoxRewardSuccessDialog {

        private View contentView;
        private CommonPopupWindow popupWindow;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public BoxRewardSuccessDialog() {
            contentView =
                    LayoutInflater.from(mActivity).inflate(R.layout.popup_box_reward_success, null);
            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
            ButterKnife.bind(this, contentView);
        }

        @OnClick(R.id.iv_share)
        public void onClickShare() {
            // Passes receiveRewardToken as the extra so onEvent can match the resulting share and
            // claim the reward.
            Navigator.getInstance().gotoShareSceneCreate(mActivity, 1, receiveRewardToken);
            ReportUtil.reportEvent(mActivity, "master_awardbox_share");
            ReportUtil.reportEvent(mActivity, "wechatmoment_invite_all");
            popupWindow.dismiss();
        }

        @OnClick(R.id.iv_close)
        public void hide() {
            popupWindow.dismiss();
            ReportUtil.reportEvent(mActivity, "master_awardbox_close");
        }

        public void showReward(RewardInfoEntity entity) {
            // rewardCount is formatted with %d, so it must be an integral type; 50 shows as "+50"
            // followed by the coin label.
            tvMoney.setText(String.format("+%d金币", entity.rewardCount));
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
        }

    }

}
