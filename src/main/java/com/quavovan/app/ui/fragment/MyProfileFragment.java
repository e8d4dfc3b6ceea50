/*
 * Drives the "mine" tab. It shows the signed-in account's avatar, nickname, signature, coin,
 * money, apprentice count and mercy, or placeholder zeros when no local account exists.
 * onCreateView loads the local Account and UserInfo, then fills the view. onResume, onShow and the
 * event handlers refresh wallet and user info through WalletLogic and UserLogic callbacks that
 * write straight into the bound views. myAccount is the shared state that nearly every method
 * checks first; a null value means signed out. Most click handlers pass through
 * ActionRouter.checkIfAllowAction before they navigate.
 */
package com.quavovan.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.entity.UserInfoResultEntity;
import com.quavovan.app.data.entity.event.AccountUpdateEvent;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.SignInSuccessEvent;
import com.quavovan.app.event.WalletUpdateEvent;
import com.quavovan.app.event.remind.IfNeedShowMineTipEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.base.MainTabFragment;
import com.quavovan.app.ui.dialog.TaskFuliDialog;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.UrlUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;

public class MyProfileFragment extends MainTabFragment {

    @BindView(R.id.rl_account_profile)
    LinearLayout llAccountProfile;

    @BindView(R.id.view_top)
    View viewTop;

    @BindView(R.id.toobar_home_title)
    TextView tvHomeTitle;

    @BindView(R.id.iv_avatar)
    CircularWebImageView ivIconAvatar;

    @BindView(R.id.tv_nickname)
    TextView tvNickName;

    @BindView(R.id.tv_sign)
    TextView tvSign;

    @BindView(R.id.view_task_point)
    View viewTaskPoint;

    @BindView(R.id.view_apprentice_point)
    View viewApprenticePoint;

    @BindView(R.id.view_my_mercy_point)
    View viewMyMercyPoint;


    @BindView(R.id.tv_coin)
    TextView tvCoin;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_apprentice_count)
    TextView tvApprenticeCount;

    @BindView(R.id.tv_mercy)
    TextView tvMercy;

    @BindView(R.id.ll_wallet)
    ViewGroup vgWallet;
    
    /**
     * Set in onCreateView and used for every navigation, report and logic lookup, so it is null
     * until the view has been created.
     */
    private Activity mActivity;
    
    /**
     * The "0.00" pattern always prints two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat MONEY_DF = new DecimalFormat("0.00");

    private Account myAccount;
    /**
     * Loaded only when getLocalUid() is positive; checkFuliDialog returns early while it is null.
     */
    private UserInfo myUserInfo;
    private WalletLogic mWalletLogic;
    private UserLogic mUserLogic;

    private TaskFuliDialog mTaskFuliDialog;

    /**
     * For a standard fragment this callback comes after onCreateView, so myAccount and myUserInfo
     * are already loaded when the welfare dialog is checked.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkFuliDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_profile, container, false);
        ButterKnife.bind(this, view);
        mActivity = getActivity();
        adjustTopView(mActivity, viewTop);
        
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);
        
        addLogic(mUserLogic);
        addLogic(mWalletLogic);
        myAccount = mUserLogic.loadLocalAccount();
        Logger.d3(LOG_TAG, "local account: " + myAccount);
        // showAccountProfile dereferences myAccount, so this null check is what keeps a signed-out
        // start on the placeholder path.
        if (myAccount != null) {
            showAccountProfile();
        } else {
            showNoLogin();
        }
        if (getLocalUid() > 0) {
            myUserInfo = RepositoryFactory.createUserInfoRepository().get(getLocalUid());
            Logger.d3(LOG_TAG, "myUserInfo: " + myUserInfo);
        }
        tvHomeTitle.setText(R.string.square_title_mine);

        // When the running package name matches this one value, the wallet entry is hidden; under
        // any other package it is shown.
        if ("com.mhjy.app".equals(mActivity.getPackageName())) {
            vgWallet.setVisibility(View.GONE);
        } else {
            vgWallet.setVisibility(View.VISIBLE);
        }
        checkMyMercyPoint();
        // The profile header is clicked through RxUtil rather than an @OnClick binding. The value
        // 1 is passed to that helper as is.
        RxUtil.setupClicks(llAccountProfile, 1L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                gotoUserPofile();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet is refreshed on every resume, so balances changed on other screens show up on
        // return.
        doRefreshWallet();
    }


    @Override
    public void onShow() {
        super.onShow();
        // onShow may arrive while the fragment is detached; the isAdded guard keeps the refresh
        // calls off views that may not exist.
        if (isAdded()) {
            doRefreshWallet();
            doRefreshUserInfo();
            checkTaskRedpoint();
            checkApprenticeRedPoint();
            checkFuliDialog();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * Becomes true once the account-age check in checkFuliDialog passes, even if no dialog is then
     * shown, so later calls return at once. Logout does not reset it.
     */
    private boolean hasCheckFuliDialog = false;

    private void checkMyMercyPoint() {
        // The flag is stored only when the dot is actually shown. For an account 5 hours old
        // nothing is saved, so the check runs again on the next login; once the age passes 8 hours
        // the dot appears and never appears again.
        if (!PrefUtil.getBoolean("has_show_my_mercy", false) && myAccount != null) {
            if (com.quavovan.app.util.TimeUtils.calPassHours(myAccount.getCreateTime()) > 8) {
                viewMyMercyPoint.setVisibility(View.VISIBLE);
                PrefUtil.setBoolean("has_show_my_mercy", true);
            }
        }
    }

    private void hideMyMercyPoint() {
        viewMyMercyPoint.setVisibility(View.GONE);
    }

    private void checkTaskRedpoint() {
        if (myAccount == null) {
            return;
        }
        // The visibility comes entirely from UserCacheManager, so this method also hides a dot
        // that was shown earlier.
        viewTaskPoint.setVisibility(UserCacheManager.getInstance().needShowMineTaskTip() ? View.VISIBLE : View.GONE);
    }

    private void checkApprenticeRedPoint() {
        if (myAccount == null) {
            return;
        }
        viewApprenticePoint.setVisibility(UserCacheManager.getInstance().needShowMineApprenticeTip() ? View.VISIBLE : View.GONE);
    }

    public void onEvent(IfNeedShowMineTipEvent event) {
        checkTaskRedpoint();
        checkApprenticeRedPoint();
    }

    /**
     * Example: a stored count of 2 becomes 3 and passes; a stored 3 becomes 4 and returns. A null
     * count is read as 0, so at most three showings pass the count check.
     */
    private void checkFuliDialog() {
        if (hasCheckFuliDialog || myAccount == null || myUserInfo == null) {
            return;
        }
        if (myAccount != null && com.quavovan.app.util.TimeUtils.calPassHours(myAccount.getCreateTime()) > 48) {
            hasCheckFuliDialog = true;

            int showCount = myUserInfo.getFuliShowCount() != null ? myUserInfo.getFuliShowCount() : 0;
            showCount ++;
            if (showCount > 3) {
                return;
            }

            // The stored date limits the dialog to one showing per calendar day. The count is
            // increased and saved only when the dialog is actually shown.
            String today = DateUtil.formatDate(new Date());
            String lastShowDate = PreferenceUtils.getString("show_task_fuli_date", "");
            if (!today.equals(lastShowDate)) {
                showTaskFuliDialog();
                PreferenceUtils.putString("show_task_fuli_date", today);

                myUserInfo.setFuliShowCount(showCount);
                RepositoryFactory.createUserInfoRepository().insertOrUpdate(myUserInfo);
            }
        }

    }

    private void showTaskFuliDialog() {
        // The dialog is created lazily once and reused, and show is skipped while it is already on
        // screen.
        if (mTaskFuliDialog == null) {
            mTaskFuliDialog = new TaskFuliDialog(mActivity);
        }
        if (!mTaskFuliDialog.isShowing()) {
            mTaskFuliDialog.show();
        }
    }

    @OnClick({R.id.ll_my_mercy, R.id.vg_mercy})
    void onClickMercy(View v) {
        // The dot is hidden only for ll_my_mercy, and it is hidden before the permission check, so
        // it goes away even when navigation is refused.
        if (v.getId() == R.id.ll_my_mercy) {
            hideMyMercyPoint();
        }
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
            Navigator.getInstance().gotoUserMercy(mActivity);
    }

    /**
     * Resets every stat to 0 and hides the signature and both red dots, so nothing from a previous
     * account stays visible.
     */
    public void showNoLogin() {
        ivIconAvatar.setImageResource(R.drawable.avatar_no_login);
        tvNickName.setText("未登录");
        tvSign.setText("");
        tvSign.setVisibility(View.GONE);
        tvCoin.setText(String.valueOf(0));
        tvMoney.setText(String.valueOf(0));
        tvApprenticeCount.setText(String.valueOf(0));
        tvMercy.setText(String.valueOf(0));

        viewTaskPoint.setVisibility(View.GONE);
        viewApprenticePoint.setVisibility(View.GONE);
    }

    /**
     * Expects myAccount to be non-null. It fills the fields from the cached account, then starts
     * the wallet and user-info requests, whose callbacks overwrite coin, money, apprentice count
     * and mercy.
     */
    public void showAccountProfile() {
        tvNickName.setText(StringUtils.toString(myAccount.getNickName()));
        tvSign.setText(StringUtils.ensureNotEmpty(myAccount.getSign()));
        tvSign.setVisibility(View.VISIBLE);
        // The placeholder is set first so that, when the new account has no avatar URL, the
        // previous account's image is not left in place.
        ivIconAvatar.setImageResource(R.drawable.avatar_no_login);
        if (!StringUtils.isEmpty(myAccount.getAvatarUrl())) {
            String avatarUrl150 = UserUtils.getAvatarUrl150(myAccount.getAvatarUrl());
            ivIconAvatar.setImageUrl(avatarUrl150, R.drawable.headpic_default);
        }
        tvMercy.setText(String.valueOf(myAccount.getMercy()));

        doRefreshWallet();
        doRefreshUserInfo();
        checkTaskRedpoint();
        checkApprenticeRedPoint();
    }

    @OnClick(R.id.vg_apprentice_count)
    void onClickVgApprentice() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        Navigator.getInstance().gotoApprenticeList(mActivity);
    }

    @OnClick(R.id.ll_apprentice)
    void onClickApprentice() {
        // Reported before the permission check, so this click is counted even when navigation is
        // then refused.
        ReportUtil.reportEvent(mActivity, "master_goto_click");
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
            Navigator.getInstance().gotoApprenticeList(mActivity);
    }

    void gotoUserPofile() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        // Unlike the other handlers, a signed-out user goes to the login screen here instead of
        // being stopped.
        if (myAccount == null) {
            Navigator.getInstance().gotoLogin(mActivity);
        } else {
            Navigator.getInstance().gotoUserPage(mActivity, myAccount.getUid());
        }
    }

    @OnClick(R.id.ll_setting)
    void onClickSetting() {
        Navigator.getInstance().gotoMyProfileSetting(mActivity);
    }

    @OnClick(R.id.ll_task)
    void gotoTask() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        Navigator.getInstance().gotoTaskList(mActivity);
        // Reported after navigation, so it counts only clicks that passed the permission check.
        ReportUtil.reportEvent(mActivity, "mypage_mission_click");
    }

    @OnClick(R.id.ll_wallet)
    void gotoWallet() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
            Navigator.getInstance().gotoMyWallet(mActivity);
    }

    private void doRefreshWallet() {
        if (myAccount == null) {
            return;
        }
        
        // Errors are ignored, so the last shown or placeholder values stay on screen. The result
        // is cast to WalletDetailEntity and applied by refreshWallet.
        mWalletLogic.getWalletDetail(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleWalletDetail((WalletDetailEntity) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            public void handleWalletDetail(WalletDetailEntity data) {
                refreshWallet(data);
            }
        });
    }

    private void doRefreshUserInfo() {
        if (myAccount == null) {
            return;
        }

        mUserLogic.getUserInfo(myAccount.getUid(), new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleUserInfo((UserInfoResultEntity) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            public void handleUserInfo(UserInfoResultEntity data) {
                // myAccount is checked again because a logout can clear it before this callback
                // arrives.
                if (data != null && data.user != null && myAccount != null) {
                    tvApprenticeCount.setText(String.valueOf(data.user.apprenticeCount));
                    // The local account is saved only when the server's mercy differs, which
                    // avoids a write on every refresh.
                    if (myAccount.getMercy() != data.user.mercy) {
                        tvMercy.setText(String.valueOf(data.user.mercy));
                        myAccount.setMercy(data.user.mercy);
                        UserLogic.saveLocalAccount(myAccount);
                    }
                }
            }
        });
    }

    private void refreshWallet(WalletDetailEntity data) {
        tvCoin.setText(String.valueOf(data.coin));
        // money is divided by 100 before formatting, e.g. 1234 shows as "12.34" and 5 as "0.05".
        double moneyYuan = data.money / (double) 100;
        tvMoney.setText(MONEY_DF.format(moneyYuan));
    }

    public void onEvent(AccountUpdateEvent event) {
        // Re-reads the account from local storage instead of using the event, then redraws
        // everything, including the network refreshes.
        myAccount = mUserLogic.loadLocalAccount();
        showAccountProfile();
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        myAccount = mUserLogic.loadLocalAccount();
        // Unlike onCreateView, this reads the user info without checking that getLocalUid() is
        // positive.
        myUserInfo = RepositoryFactory.createUserInfoRepository().get(getLocalUid());
        showAccountProfile();

        checkMyMercyPoint();
    }

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        // Only the cached objects are cleared; the welfare-dialog flag and the stored preferences
        // stay as they are.
        myAccount = null;
        myUserInfo = null;
        showNoLogin();
    }

    public void onEvent(WalletUpdateEvent event) {
        // The event carries the wallet detail itself, so the display is updated without a network
        // request.
        if (event == null || event.detail == null) {
            return;
        }
        refreshWallet(event.detail);
    }

    public void onEvent(SignInSuccessEvent event) {
        doRefreshWallet();
    }

    /**
     * 反馈与帮助
     */
    @OnClick(R.id.ll_feed_back)
    void gotoFeedBack() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        ReportUtil.reportEvent(mActivity, "help_page_click");
        if (myAccount == null) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }
        // Any exception while encoding or formatting leaves params empty, and the support page
        // still opens, only without user fields.
        String params = "";
        if (myAccount != null) {
            try {
                String nickName = URLEncoder.encode(myAccount.getNickName(), "utf-8");
                String avatarUrl = URLEncoder.encode(UrlUtils.toHttp(myAccount.getAvatarUrl()), "utf-8");
                // getDNo is printed with %d, so it must be an integral value. The nickname and the
                // avatar URL, after UrlUtils.toHttp, are URL-encoded as UTF-8 before they go into
                // the POST body.
                params = String.format("openid=%d&nickname=%s&avatar=%s", myAccount.getDNo(), nickName, avatarUrl);
            } catch (Exception ignored) {

            }
        }
        Navigator.getInstance().gotoWebPageUsingPost(mActivity, "帮助与反馈", "https://support.qq.com/product/PRODUCT_ID", params);
    }

    @OnClick(R.id.ll_mall)
    void gotoMall() {
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        // Checked the same way as the other entries, then the mall screen is opened with no
        // further state.
        Navigator.getInstance().gotoMaHuaMall(mActivity);
    }
}
