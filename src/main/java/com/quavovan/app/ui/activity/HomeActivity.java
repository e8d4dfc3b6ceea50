package com.quavovan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.live.RoomIdEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.event.ChatMessageEvent;
import com.quavovan.app.event.ClearConversationEvent;
import com.quavovan.app.event.FeedNewMsgCountEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.RefreshConversationEvent;
import com.quavovan.app.event.RegisterCompleteEvent;
import com.quavovan.app.event.SignInSuccessEvent;
import com.quavovan.app.event.live.LiveResumeEvent;
import com.quavovan.app.event.newer.NewerRewardProcessEvent;
import com.quavovan.app.event.remind.AllMessageRemindEvent;
import com.quavovan.app.event.remind.IfNeedShowMineTipEvent;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.message.CloudMessageHandler;
import com.quavovan.app.message.CloudMessageListener;
import com.quavovan.app.message.entity.NewerProcessMsg;
import com.quavovan.app.message.entity.SysRingMsg;
import com.quavovan.app.message.impl.CloudMessageListenerDefaultImpl;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.HomePresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.controller.NewerRewardController;
import com.quavovan.app.ui.helper.ReportPostLogHelper;
import com.quavovan.app.ui.popupwindow.PopupSignIn;
import com.quavovan.app.ui.view.custom.MainTabsView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IHomeView;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.List;

/**
 * 主应用界面, 底部标签切换各主界面
 */
public class HomeActivity extends BaseActivity
        implements MainTabsView.TabListener, IHomeView {

    /**
     * Same object as this; kept so anonymous callbacks and the inner PublishMenuDialog can pass
     * the activity as a context without writing HomeActivity.this.
     */
    private BaseActivity mActivity;

    @BindView(R.id.view_main_tabs)
    MainTabsView viewMainTabs;
    @BindView(R.id.vg_newer_tips_container)
    ViewGroup vgNewerTipsContianer;

    private HomePresenter mPresenter;
    private UserLogic mUserLogic;
    private NewerRewardController mNewerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        this.mActivity = this;
        // Must follow setContentView: the binder looks up views in the inflated layout and throws
        // if a required one is absent.
        ButterKnife.bind(this);

        mPresenter = PresenterFactory.createHomePresenter(this);
        // Needs vgNewerTipsContianer, so it has to come after ButterKnife.bind.
        mNewerController = NewerRewardController.getInstance(this, vgNewerTipsContianer);

        // hand this activity to the DouHua client api
        DouHuaClientApi.getInstance().handle(this);
        // listen for cloud messages
        CloudMessageHandler.getInstance().addListener(mCloudMessageListener);

        // get current geo location
        LogicFactory.getApiLogic(mActivity).getGeoLocationAsync(mActivity);

        initViews(savedInstanceState);
        // Assigned in onCreate, before onPostResume can call showSignIn, which reads it.
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        // 如果是登录状态, 刷新用户信息
        if (getLocalUid() > 0) {
            mUserLogic.refreshUserInfo(null);
        }

        //begin ====== report 上传app活跃
        ReportPostLogHelper helper = new ReportPostLogHelper();
        // Sent whether or not the user is logged in, so the uid may be zero or negative here.
        helper.asyncUploadAppActive(getLocalUid());
        //end ====== report 上传app活跃

        // check the last live info if live host
        LiveService.getInstance().checkLiveHostAtAppStart();
    }

    /**
     * Runs when the activity is brought back with a new intent instead of being recreated;
     * whatever tab was open is replaced by index 0, and a link the intent carries is followed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // back to the first tab
        viewMainTabs.changeTabByIndex(0);
        DouHuaClientApi.getInstance().handle(this);
    }

    private void initViews(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(mActivity);
        viewMainTabs.setup(getSupportFragmentManager(), R.id.fl_container);
        viewMainTabs.setTabListener(this);

        // savedInstanceState is null on a fresh launch and non-null after the system recreates the
        // activity.
        viewMainTabs.setInitTab(savedInstanceState);
    }

    private PopupSignIn mSignInDialog = null;

    /**
     * Shows the sign-in popup at most once per formatted date. Skipped when logged out or while an
     * earlier popup is still added. The date is stored only after the info request succeeds, so
     * after an error the next resume tries again.
     */
    public void showSignIn() {
        if (!mUserLogic.isLogin()) {
            return;
        }
        if (mSignInDialog != null && mSignInDialog.isAdded()) {
            return;
        }
        // Compared as strings, so how often the popup can appear depends on what
        // DateUtil.formatDate yields; a new date string enables it again.
        final String today = DateUtil.formatDate(new Date());
        String latestDate = PreferenceUtils.getString("show_sign_in_latest_date", "");
        if (!today.equals(latestDate)) {
           // Both callbacks hide this; no other path closes it.
           showLoadingDialog();
            LogicFactory.getTaskLogic(mActivity).signInInfo(new LogicCallback<SignInInfoResultEntity>() {
                @Override
                public void onFinish(SignInInfoResultEntity result) {
                    // A new popup is made for each successful fetch; the field lets the isAdded
                    // check and SignInSuccessEvent reach it.
                    mSignInDialog = new PopupSignIn();
                    mSignInDialog.show(HomeActivity.this, result, null);
                    // 标记本轮已显示签到弹层
                    PreferenceUtils.putString("show_sign_in_latest_date", today);
                    hideLoadingDialog();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                    hideLoadingDialog();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * checkOnResume runs first so isRunningProcess reflects the current newer-reward state; the
     * sign-in popup is offered only when that flow is not running, so this path does not open it
     * on top of that flow.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mNewerController.checkOnResume();
        if (!mNewerController.isRunningProcess()) {
            // 签到弹层
            showSignIn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNewerController.checkOnPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, including returns from other activities.
        UserCacheManager.getInstance().checkSysMsgUnreadCount(getLocalUid());
        mPresenter.executeGetUnReadMessageCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.stop();
        CloudMessageHandler.getInstance().removeListener(mCloudMessageListener);

        UserCacheManager.getInstance().onDestroy();

        mNewerController.checkOnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through this activity's result callback; without this forwarding
        // UMShareAPI never receives them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Double-back-to-exit: stays true for 2000 ms after the first press. Example: presses at 0 s
     * and 1.5 s go to the launcher; presses at 0 s and 2.5 s both only show the toast.
     */
    private boolean requestExit = false;

    @Override
    public void onBackPressed() {
        if (!requestExit) {
            requestExit = true;
            Toast.makeText(this, "双击回退退出程序", Toast.LENGTH_SHORT).show();

            // mHandler is created with the activity at field init, so this reset runs on the UI
            // thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestExit = false;
                }
            }, 2000);
        } else {
            // Sends the user to the launcher instead of finishing; this activity is not finished
            // and stays in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_add)
    void onClickPublish() {
        // Defaults to false, so without the flag the button goes straight to audio posting and the
        // menu is never shown.
        boolean canlive = PrefUtil.getBoolean("live_can_live", false);
        if (!canlive) {
            Navigator.getInstance().gotoPostChannelAudio(mActivity);
            ReportUtil.reportEvent(mActivity, "send_post_click");
            return;
        }
        // Built once on first use and reused, so there is one popup and one binding.
        if (mPublishMenuDialog == null)
            mPublishMenuDialog = new PublishMenuDialog();
        mPublishMenuDialog.show();
    }

    private PublishMenuDialog mPublishMenuDialog;

    /**
     * Inner, not static, so it can use mActivity, mUserLogic and getLocalUid of the enclosing
     * activity.
     */
    public class PublishMenuDialog {

        private View mContentView;
        private CommonPopupWindow popupWindow;

        public PublishMenuDialog() {
            // Inflated with no parent; the popup's own MATCH_PARENT by WRAP_CONTENT size applies
            // instead.
            mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_home_bottom_menu, null);
            popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setType(2);
            // Binds the iv_publish, iv_start_live and iv_close clicks in the inflated content to
            // this object's methods.
            ButterKnife.bind(this, mContentView);
        }

        public void show() {
            // Anchored to the bottom of the activity's content view with no offset.
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.BOTTOM, 0, 0);
        }

        @OnClick(R.id.iv_publish)
        void onClickPublish() {
            // Reports send_post_click like the direct path, plus publish_post_click so the menu
            // path can be told apart.
            Navigator.getInstance().gotoPostChannelAudio(mActivity);
            ReportUtil.reportEvent(mActivity, "send_post_click");

            ReportUtil.reportEvent(mActivity, "publish_post_click");
            popupWindow.dismiss();
        }

        @OnClick(R.id.iv_start_live)
        void onClickStartLive() {
            Navigator.getInstance().gotoLiveVoicePrepare(mActivity);
            popupWindow.dismiss();

            ReportUtil.reportEvent(mActivity, "publish_room_click");
        }

        @OnClick(R.id.iv_close)
        void onClickClose() {
            popupWindow.dismiss();
        }

        private Account localAccount;
        private LiveLogic mLiveLogic;
        private Long roomId;
        private RoomEntity roomOnlyInfo;

        // 测试入口: 取得房间号后直接以测试房间开播
        void onClickStartLiveTest() {
            // A logged-out user is sent to login and nothing else happens.
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mActivity);
                return;
            }
            localAccount = mUserLogic.loadLocalAccount();
            roomId = localAccount.getRoomId();
            mLiveLogic = LogicFactory.getLiveLogic(mActivity);
            // A null or non-positive stored room id means there is none yet, so one is requested
            // first; otherwise the stored id is used directly.
            if (roomId == null || roomId <= 0) {
                // request id from server
                mLiveLogic.getRoomId(new LogicCallback<RoomIdEntity>() {
                    @Override
                    public void onFinish(RoomIdEntity result) {
                        if (result != null) {
                            // A null result or an id of zero or less ends here with no message.
                            if (result.roomId > 0) {
                                roomId = result.roomId;
                                // Long.equals compares values; a null stored id counts as
                                // different, so the account is saved.
                                if (!roomId.equals(localAccount.getRoomId())) {
                                    // 保存到本地账号
                                    localAccount.setRoomId(roomId);
                                    UserLogic.saveLocalAccount(localAccount);
                                }
                                enterRoom();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.showToast(mActivity, StringUtils.ensureNotEmpty(errorMsg));
                    }
                });
            } else {
                enterRoom();
            }
        }

        /**
         * Joins the room, then starts the live with the room's title, then opens the live screen.
         * Each step runs only from the previous step's success callback; a failure shows a toast
         * and stops the chain.
         */
        private void enterRoom() {
            // query room info
            roomOnlyInfo = null;
            mLiveLogic.joinRoom(roomId, 0, new LogicCallback<RoomResultEntity>() {
                @Override
                public void onFinish(RoomResultEntity result) {
                    if (result != null && result.room != null) {
                        roomOnlyInfo = result.room;
                        String title = roomOnlyInfo != null ? roomOnlyInfo.title : null;
                        // start live
                        mLiveLogic.startLive("测试房间", "", "", roomId, title, "",
                                1, 1,
                                new LogicCallback<LiveResultEntity>() {
                                    @Override
                                    public void onFinish(LiveResultEntity result) {
                                        LiveVoiceRoomInfoVO roomInfo = new LiveVoiceRoomInfoVO();
                                        // Combines the joined room's info with the start-live
                                        // result before navigating.
                                        roomInfo.updateFromLive(roomOnlyInfo, result);
                                        roomInfo.role = 1;

                                        Navigator.getInstance().gotoLiveVoice(mActivity, roomInfo);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        ToastUtils.showToast(errorMsg);
                                    }
                                });
                    } else {
                        ToastUtils.showToast(mActivity, R.string.live_tips_fail_start_live);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.showToast(mActivity, errorMsg);
                }
            });
        }
    }

    @Override
    public void showChatMessageCountView(int count) {
        viewMainTabs.showMessageRemindForPrivateChat(count);
    }
    // 检测用户2次退出才触发事件


    private Handler mHandler = new Handler();

    /**
     * The unread count is fetched only when checkSysMsgUnreadCount returns true; the tab index
     * itself changes nothing here.
     */
    @Override
    public void onTabChanged(int tabIndex) {

        if (UserCacheManager.getInstance().checkSysMsgUnreadCount(getLocalUid())) {
            // 拉取未读消息数
            mPresenter.executeGetUnReadMessageCount();
        }
        switch (tabIndex) {
            default:
                break;
        }
    }

    /**
     * Returning false keeps the current tab. Only index 3 is gated: on the app's first start
     * ActionRouter decides; after that a logged-out user is sent to login and the switch is
     * refused. Logged-in users, and every other index, pass.
     */
    @Override
    public boolean beforeTabChanged(int tabIndex) {
        // 该标签页需要登录
        if (tabIndex == 3)
        {
            if (ActionRouter.getInstance().isAppFirstStart()) {
                return ActionRouter.getInstance().checkIfAllowAction(mActivity);
            } else if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mActivity);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    /**
     * Chat, refresh and clear-conversation events all lead to the same unread-count request.
     */
    public void onEvent(ChatMessageEvent event) {
        mPresenter.executeGetUnReadMessageCount();
    }

    public void onEvent(FeedNewMsgCountEvent event) {

    }

    public void onEvent(RefreshConversationEvent event) {
        mPresenter.executeGetUnReadMessageCount();
    }

    public void onEvent(AllMessageRemindEvent event) {
        viewMainTabs.showMessageRemindForSysMsg();
    }

    /**
     * dismissAllowingStateLoss lets the popup close even after state has been saved; any exception
     * is printed and dropped so the event cannot crash the activity.
     */
    public void onEvent(SignInSuccessEvent event) {
        try {
            if (mSignInDialog != null && mSignInDialog.isAdded()) {
                mSignInDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(RegisterCompleteEvent event) {
        mNewerController.checkOnRegisterComplete();
    }

    @Override
    public void showSayHelloResultView(List<UserInfoEntity> resultEntity) {

    }

    @Override
    public void showSignInSuccessView(SignInEntity signInEntity) {

    }

    public void onEvent(ClearConversationEvent event) {
        mPresenter.executeGetUnReadMessageCount();
    }

    public void onEvent(IfNeedShowMineTipEvent event) {
        viewMainTabs.showOrHideMineTip(event.needShow);

    }

    @Override
    public void onEvent(LoginEvent event) {
        // super runs first; then the login is reported, the newer-reward flow is updated, and the
        // unread count is checked at once.
        super.onEvent(event);
        // 上报登录事件
        ReportUtil.reportEvent(mActivity, "landing_counts");

        mNewerController.handleLoginEvent(event);

        UserCacheManager.getInstance().checkSysMsgUnreadCountImmediately(getLocalUid());
    }

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        UserCacheManager.getInstance().onLogout();
        viewMainTabs.onLogout();
    }

    public void onEvent(final NewerRewardProcessEvent event) {
        Logger.d2(LOG_TAG, "onEvent ========> NewerRewardProcessEvent");

        mNewerController.handleProcessInfo(event.procInfo);
    }

    /**
     * Ignored when the event has no room info. Otherwise the user is asked before resuming: one
     * callback re-enters the last live as host, the other clears the stored host live id and
     * dismisses the dialog.
     */
    public void onEvent(LiveResumeEvent event) {
        Logger.d2(LOG_TAG, "onEvent LiveResumeEvent=" + event);
        if (event.roomInfo == null) return;
        final LiveVoiceRoomInfoVO roomInfo = event.roomInfo;
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .content(mActivity.getString(R.string.live_tips_resume_host_confirm))
                .positiveText(R.string.action_continue)
                .negativeText(R.string.action_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        LiveService.getInstance().enterLastLiveAsHost(mActivity, roomInfo);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        LiveService.getInstance().clearCurrentHostLiveId();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Registered in onCreate, removed in onDestroy. SysRingMsg is ignored; only NewerProcessMsg is
     * passed to the newer-reward controller.
     */
    CloudMessageListener mCloudMessageListener = new CloudMessageListenerDefaultImpl() {
        @Override
        public void onMessage(SysRingMsg message) {

        }

        @Override
        public void onMessage(NewerProcessMsg message) {
            mNewerController.handleProcessMsg(message);
        }
    };
}
