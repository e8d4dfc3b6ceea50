/*
 * Runs a step-numbered new-user reward flow on the home screen from one shared instance. It first
 * shows a swipe-dismissable tips banner after enough page scrolls. It then shows a login dialog
 * (step 2), a reward confirm dialog (step 3), a share-image dialog (step 4) and a completion
 * dialog (step 5). Step data arrives through handleProcessMsg or handleProcessInfo, which record
 * curStep and curInfo and show the matching dialog only while HomeActivity is in the foreground;
 * checkOnResume replays the stored step later. Each dialog reports its outcome through
 * finishNewerProcessStep and clears the step, while the hasDone flags stop it reappearing in this
 * process.
 */
package com.quavovan.app.ui.controller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.newer.NewerProcessInfoEntity;
import com.quavovan.app.event.ChangeAvatarEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.message.entity.NewerProcessMsg;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.dialog.NewerRewardCompleteDialog;
import com.quavovan.app.ui.dialog.NewerRewardLoginDialog;
import com.quavovan.app.ui.helper.ReportPostLogHelper;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.AppUtil;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.ViewUtil;
import com.quavovan.app.util.image.ImageManageUtil;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.IThirdAuth;
import com.quavovan.app.util.thirdauth.WXAuth;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 新人领取红包控制器,以单例模式运行
 */
public class NewerRewardController {

    private final static String LOG_TAG = "[NewerRewardController] ";

    /**
     * Created eagerly at class load; both getInstance overloads hand out this same object, so the
     * hasDone flags, counters and cached dialogs outlive any single HomeActivity within the
     * process.
     */
    private static NewerRewardController instance = new NewerRewardController();

    /**
     * Stays null until init runs; every dialog, report and login check goes through it, so those
     * methods need init first.
     */
    private HomeActivity mContext;
    private UserLogic mUserLogic;
    private FileUploadLogic mFileUploadLogic;

    /**
     * The outer tips view that is toggled between visible and gone; vgTipsContainer is a child
     * found inside it and is the view that receives swipe touches.
     */
    private ViewGroup vgNewerTipsContianer;
    private ViewGroup vgTipsContainer;

    /**
     * Step of the current flow item, 0 when none; handleProcessInfo drops any incoming info whose
     * step equals this, and showCurStepDialog acts only on 2 to 5.
     */
    private int curStep = 0;
    private NewerProcessInfoEntity curInfo = null;
    private String localVersion = null;
    private boolean hasDoneShowTips = true;
    private boolean hasDoneRegister = false; //已经注册完成
    private boolean hasDoneComfirm = false; //已经确认过获取红包
    private boolean hasDoneShare = false; //已分享过
    private boolean hasDoneComplete = false; //是否已完成所有步骤

    /**
     * Mirrors the newer_reward_tips preference reloaded in init; once true, checkOnPageScroll
     * returns at once.
     */
    private boolean hasShowTips = false;
    /**
     * Set only by init and never cleared; it gates the no-argument getInstance.
     */
    private boolean hasInited = false;

    /**
     * 页面滚动次数
     */
    private int mPageScrollCounter = 0;
    /**
     * Auto-hide timer for the tips banner, kept so that a swipe-close or checkOnDestroy can end it
     * before it fires.
     */
    private Disposable mShowTipsScript = null;

    /**
     * True while a step from 2 to 5 is current or after checkOnRegisterComplete; while true,
     * checkOnPageScroll neither counts scrolls nor shows the banner.
     */
    private boolean isProcessing = false;

    private NewerRewardLoginDialog mLoginDialog = null;
    /**
     * The first step-2 request only bumps this to 1 and clears the step, so the login dialog
     * appears on the next step-2 delivery; the dialog's action and close paths set it back to 0.
     */
    private int mReqLoginCounter = 0;

    /**
     * Set when the login dialog is first shown; from then on showLoginDialog returns at its first
     * check, including on repeats from checkOnResume.
     */
    private boolean hasShowLoginDialog = false;

    private NewerRewardCompleteDialog mCompleteDialog = null;

    private TDialog mConfirmDialog = null;
    private TDialog mShareDialog = null;

    /**
     * The share layout is kept so that shareRedpack can render its vg_share part into
     * bmShareRedpack; the bitmap is built on the first share and reused for later channels.
     */
    private View viewShareDialog = null;
    private Bitmap bmShareRedpack = null;

    /**
     * Returns null until some init call has run, so callers without an activity in hand must
     * null-check.
     */
    @Nullable
    public static NewerRewardController getInstance() {
        if (!instance.hasInited) {
            return null;
        }
        return instance;
    }

    /**
     * Re-initialises the shared instance with the given activity and container on every call, then
     * returns it.
     */
    public static NewerRewardController getInstance(@NonNull HomeActivity context, @NonNull ViewGroup newerTipContianer) {
        instance.init(context, newerTipContianer);
        return instance;
    }

    private NewerRewardController() {

    }

    /**
     * When the activity differs from the stored one, the four cached dialogs are dropped because
     * they were built from the old activity, and each is rebuilt on its next show; with the same
     * activity they are kept. It then refreshes the logic objects, version name and tips views,
     * reloads the tips flag and marks the instance ready.
     */
    public void init(@NonNull HomeActivity context, @NonNull ViewGroup newerTipContianer) {
        if (mContext != context) {
            mConfirmDialog = null;
            mShareDialog = null;
            mCompleteDialog = null;
            mLoginDialog = null;
        }
        mContext = context;
        mUserLogic = LogicFactory.getUserLogic(mContext);
        localVersion = AppUtil.getLocalVersionName(mContext);
        mFileUploadLogic = LogicFactory.getFileUploadLogic(mContext);
        vgNewerTipsContianer = newerTipContianer;
        vgTipsContainer = vgNewerTipsContianer.findViewById(R.id.vg_tips_container);
        // setOnTouchListener replaces any listener from an earlier init, so repeated init calls do
        // not stack handlers.
        initTipsView();
        hasShowTips = PrefUtil.getBoolean("newer_reward_tips", false);
        hasInited = true;
    }

    private void initTipsView() {

        // Closes the banner on an upward swipe. For example, a touch down at y=500 and up at y=250
        // moves up 250 px, which is over the 200 px threshold, so the banner closes; up at y=350
        // is only 150 px and does nothing.
        vgTipsContainer.setOnTouchListener(new View.OnTouchListener() {
            private float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        // Screen y grows downward, so y < downY means an upward move; downY > 0
                        // skips an up event whose down was not seen, because downY is reset to 0
                        // after every up.
                        if (downY > 0 && y < downY && Math.abs(y - downY) > 200) {
                            closeTipsDialog();
                        }
                        downY = 0;
                        break;
                }
                // Returning true claims the whole gesture, which is what lets ACTION_UP reach this
                // listener after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * 在onResume方法中调用检查
     */
    public void checkOnResume() {
        // Step 0, as left by a reset, and out-of-range steps show nothing; step 1 passes here but
        // has no branch in showCurStepDialog.
        if (curStep > 0 && curStep <= 5) {
            showCurStepDialog();
        }
    }

    public void checkOnPause() {
    }

    public void checkOnDestroy() {
        // Ends a pending auto-hide timer so that it does not fire against a destroyed activity's
        // views.
        if (mShowTipsScript != null && !mShowTipsScript.isDisposed()) {
            mShowTipsScript.dispose();
            mShowTipsScript = null;
        }
    }

    /**
     * 页面发生滑动行为时触发检查
     */
    public void checkOnPageScroll(@NonNull String behaviorType) {
        Logger.d2(LOG_TAG, "[checkOnPageScroll] mPageScrollCounter=" + mPageScrollCounter + ", behaviorType=" + behaviorType);
        if (hasShowTips) {
            return;
        }
        //判断是否是第一次打开应用
        if (!ActionRouter.getInstance().isAppFirstStart()) {
            hasShowTips = true;
            PrefUtil.setBoolean("newer_reward_tips", true);
            return;
        }

        // Any call that is not the first app start or not this behaviour type marks the tips as
        // shown for good without showing them, so only a run of this type on first start can lead
        // to the banner.
        if (!ReportPostLogHelper.BHV_slide_5.equals(behaviorType)) {
            hasShowTips = true;
            PrefUtil.setBoolean("newer_reward_tips", true);
            return;
        }

        //用户已经在完成一个流程之中了
        if (isProcessing) {
            return;
        }
        // The first ten qualifying calls only count from 0 up to 10, and the eleventh call, which
        // sees 10, shows the banner.
        if (mPageScrollCounter < 10) {
            mPageScrollCounter++;
            return;
        }

        showTipsDialog();

        // Saving the flag right after showing keeps the banner from appearing again on later
        // scrolls or app launches.
        hasShowTips = true;
        PrefUtil.setBoolean("newer_reward_tips", true);

    }

    /**
     * With curStep at 0, the next info with any non-zero step passes the same-step check in
     * handleProcessInfo, and checkOnResume shows nothing meanwhile.
     */
    private void resetCurStep() {
        curStep = 0;
        curInfo = null;
        isProcessing = false;
    }

    /**
     * 判断当前是否允许弹窗
     */
    private boolean allowShowDialog() {
        // Dialogs appear only while HomeActivity is the foreground activity; otherwise the step is
        // only stored until checkOnResume.
        return AppUtil.isActivityForeground(mContext, HomeActivity.class.getName());
    }

    private boolean isVersionValid(String lowestVersion) {
        // Accepts when compareVersion gives zero or more for the local version name against the
        // lowest version the message requires.
        return AppUtil.compareVersion(localVersion, lowestVersion) >= 0;
    }

    private boolean isUserLogined() {
        // A positive local uid counts as logged in, and zero or below counts as logged out.
        return mContext.getLocalUid() > 0;
    }

    public void showTipsDialog() {
        Logger.d2(LOG_TAG, "[showTipsDialog]");
        vgNewerTipsContianer.setVisibility(View.VISIBLE);
        // Hides the banner five seconds later through closeTipsDialog; the Disposable is stored so
        // that an earlier swipe or checkOnDestroy can end it.
        mShowTipsScript = RxUtil.createTimer(5, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                onTipsTimeout(aLong);
            }

            public void onTipsTimeout(Long aLong) {
                closeTipsDialog();
            }
        });
        ReportUtil.reportEvent(mContext, "guide_first_show");
    }

    private void closeTipsDialog() {
        vgNewerTipsContianer.setVisibility(View.GONE);
        // Called from both the swipe handler and the timer, so closing either way also hands the
        // timer to RxUtil.destroyDisposable.
        RxUtil.destroyDisposable(mShowTipsScript);
    }

    /**
     * 处理新手流程
     */
    public void handleProcessInfo(@NonNull NewerProcessInfoEntity procInfo) {
        Logger.d2(LOG_TAG, "[handleProcessInfo] procInfo=" + procInfo.toString());
        //步骤未变化时忽略
        if (curStep == procInfo.curStep) {
            Logger.d2(LOG_TAG, "[handleProcessInfo] ignore process due to step=" + curStep);
            return;
        }

        // Step and info are stored before the foreground check, so a step that arrives while the
        // app is in the background is still shown by checkOnResume.
        curStep = procInfo.curStep;
        curInfo = procInfo;

        // Steps 2 to 5 mark a flow as active, which suppresses the tips banner; any other step,
        // such as 0 or 1, clears the mark.
        if (curStep >= 2 && curStep <= 5) {
            isProcessing = true;
        } else {
            isProcessing = false;
        }

        //判断是否允许弹窗
        if (!allowShowDialog()) {
            return;
        }

        showCurStepDialog();

    }

    public boolean isRunningProcess() {
        return isProcessing;
    }

    public void checkOnRegisterComplete() {
        // Marks a flow as active without touching curStep, which keeps the tips banner suppressed.
        isProcessing = true;
    }

    public void handleProcessMsg(NewerProcessMsg procMsg) {
        Logger.d2(LOG_TAG, "[handleProcessMsg] msg=" + procMsg.toString());
        // Messages whose lowestVersion is newer than this app are dropped before conversion,
        // leaving the current step as it was.
        if (!isVersionValid(procMsg.lowestVersion)) {
            Logger.d2(LOG_TAG, "[handleProcessMsg] local version is not valid!");
            return;
        }
        handleProcessInfo(procMsg.toEntity());
    }

    private void showCurStepDialog() {
        // Any exception from building or showing a dialog is reported instead of thrown; curStep
        // stays set, so a later resume tries again.
        try {
            if (curStep == 2) {
                showLoginDialog(curInfo);
            } else if (curStep == 3) {
                showConfirmDialog(curInfo);
            } else if (curStep == 4) {
                showShareDialog(curInfo);
            } else if (curStep == 5) {
                showCompleteDialog(curInfo);
            }
        } catch (Exception e) {
            ReportUtil.reportThrowable(mContext, e);
        }
    }

    /**
     * 第二步：显示微信登录弹窗
     */
    public void showLoginDialog(NewerProcessInfoEntity procInfo) {
        //已登录、已显示过或已注册完成时不再弹窗
        if (isUserLogined() || hasShowLoginDialog || hasDoneRegister) {
            return;
        }
        //第一次请求时跳过
        if (mReqLoginCounter < 1) {
            mReqLoginCounter++;
            resetCurStep();
            return;
        }

        // A dialog built earlier but now hidden is shown again; this path neither sets
        // hasShowLoginDialog nor sends the show report.
        if (mLoginDialog != null && !mLoginDialog.isShowing()) {
            mLoginDialog.show();
            return;
        }

        if (mLoginDialog == null) {
            // Built once per activity and reused; the listeners read mLoginDialog and the other
            // fields when clicked, not when built.
            mLoginDialog = new NewerRewardLoginDialog(mContext, new NewerRewardLoginDialog.ActionListener() {
                @Override
                public void doAction() {

                    // When ActionRouter refuses the action, the dialog stays up and nothing else
                    // happens.
                    if (!ActionRouter.getInstance().checkIfAllowAction(mContext)) {
                        return;
                    }
                    // The dialog is hidden and the request counter cleared before auth starts, so
                    // the dialog stays hidden even if WeChat is missing or auth fails.
                    mLoginDialog.hide();
                    mReqLoginCounter = 0;
                    ReportUtil.reportEvent(mContext, "mission_hongbao_login_wechat");
                    final IThirdAuth thirdAuth = WXAuth.getInstance(mContext);
                    if (!thirdAuth.isThirdAppInstalled()) {
                        ToastUtils.showToast("未安装微信");
                        return;
                    }
                    // On success the auth result goes to loginByWechat and then to loginSuccess;
                    // auth failure only clears the shared flag and shows a message, with no step
                    // reported.
                    thirdAuth.auth(mContext, new IAuthListener() {
                        @Override
                        public void onAuthSuccess(String[] params) {
                            // Only the first auth parameter is passed on. Errors from this login
                            // clear the shared WeChat-login flag and show the message.
                            mUserLogic.loginByWechat(params[0], "", new LogicCallback<AccountDataEntity>() {
                                @Override
                                public void onFinish(AccountDataEntity object) {
                                    onLoginDataReceived(object);
                                }

                                public void onLoginDataReceived(AccountDataEntity fromStr) {
                                    loginSuccess(fromStr);
                                }

                                @Override
                                public void onError(int errorCode, String errMsg) {
                                    UserCacheManager.getInstance().isWeixinLoginProcessing = false;
                                    ToastUtils.showToast(errMsg);
                                }
                            });
                        }

                        @Override
                        public void onAuthFailure() {
                            UserCacheManager.getInstance().isWeixinLoginProcessing = false;
                            ToastUtils.showToast(mContext.getString(R.string.login_get_auth_failure, "微信"));
                        }
                    });
                }

                @Override
                public void onClose() {
                    // Closing reports step -1, the same value the confirm and share dialogs use
                    // for declining, and then clears the local step so that a resume shows
                    // nothing.
                    mUserLogic.finishNewerProcessStep(-1, null);
                    resetCurStep();
                    mReqLoginCounter = 0;
                    ReportUtil.reportEvent(mContext, "mission_hongbao_login_close");
                }
            });
        }

        // First show after building; setting hasShowLoginDialog makes every later call return at
        // the top.
        if (mLoginDialog != null && !mLoginDialog.isShowing()) {
            mLoginDialog.show();
            hasShowLoginDialog = true;
            ReportUtil.reportEvent(mContext, "mission_hongbao_login_show");
        }
    }

    public void handleLoginEvent(LoginEvent event) {
        //处于第二步时已通过其它方式登录,结束该流程
        if (!hasDoneRegister && curStep == 2) {
            resetCurStep();
            hasDoneRegister = true;
            if (mLoginDialog != null) {
                mLoginDialog.hide();
            }
        }
    }

    /**
     * 第五步：显示完成领取红包提示
     */
    public void showCompleteDialog(NewerProcessInfoEntity procInfo) {

        // Needs a logged-in user and returns once the completion has been handled in this process.
        if (!isUserLogined() || hasDoneComplete) {
            return;
        }

        // Built once per activity. Its onDismiss, not the button, reports step 5, clears the step,
        // sets hasDoneComplete and asks the activity to show sign-in, so the flow ends whenever
        // the dialog is dismissed.
        if (mCompleteDialog == null) {
            mCompleteDialog = new NewerRewardCompleteDialog(mContext, new NewerRewardCompleteDialog.ActionListener() {

                @Override
                public void doAction() {
                    Navigator.getInstance().gotoTaskList(mContext);
                    ReportUtil.reportEvent(mContext, "mission_hongbao_success_mission_click");
                    mCompleteDialog.hide();
                }

                @Override
                public void onClose() {
                    ReportUtil.reportEvent(mContext, "mission_hongbao_success_close");
                }

                @Override
                public void onDismiss() {
                    mUserLogic.finishNewerProcessStep(5, null);
                    resetCurStep();
                    hasDoneComplete = true;
                    //展示签到提示
                    mContext.showSignIn();
                }

            });
        }
        // Shown on every call until hasDoneComplete is set, including repeats from checkOnResume.
        mCompleteDialog.show();
        ReportUtil.reportEvent(mContext, "mission_hongbao_success_show");
    }

    public void showConfirmDialog(NewerProcessInfoEntity procInfo) {
        // hasDoneComfirm is set by the dialog's dismiss listener, so once either button dismisses
        // it, it never returns in this process.
        if (hasDoneComfirm) {
            return;
        }
        if (mConfirmDialog == null) {
            // The amount is written only when the view is first built; a later step-3 info with a
            // different rewardMoney reuses this text until init drops the dialog.
            View view = mContext.getLayoutInflater().inflate(R.layout.dialog_voice_newer_reward_confirm, null);
            TextView tvRewardMoney = view.findViewById(R.id.tv_money);
            tvRewardMoney.setText(MoneyUtil.formatMoney(procInfo.rewardMoney));

            // A fixed 270 x 340 dp dialog centred on the screen; only the close area and the
            // confirm image have click handling.
            mConfirmDialog = new TDialog.Builder(mContext.getSupportFragmentManager())
                    .setDialogView(view).setWidth(AndroidUtil.dipToPx(mContext, 270)).setHeight(AndroidUtil.dipToPx(mContext, 340))
                    .setGravity(Gravity.CENTER).addOnClickListener(new int[]{R.id.vg_close, R.id.iv_confirm})
                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BindViewHolder bindViewHolder, View view, TDialog tDialog) {
                            switch (view.getId()) {
                                case R.id.vg_close:
                                    // Close reports -1 and confirm reports 3; both clear the local
                                    // step before dismissing, so a resume will not show the dialog
                                    // again.
                                    mUserLogic.finishNewerProcessStep(-1, null);
                                    resetCurStep();
                                    tDialog.dismiss();
                                    ReportUtil.reportEvent(mContext, "mission_hongbao_get_close");
                                    break;
                                case R.id.iv_confirm:
                                    mUserLogic.finishNewerProcessStep(3, null);
                                    resetCurStep();
                                    tDialog.dismiss();
                                    ReportUtil.reportEvent(mContext, "mission_hongbao_get_click");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hasDoneComfirm = true;
                        }
                    }).create();
        }

        // checkOnResume comes here while the dialog may still be up; adding it twice would crash.
        if (!mConfirmDialog.isAdded()) {
            mConfirmDialog.show();
            ReportUtil.reportEvent(mContext, "mission_hongbao_get_show");
        }
    }

    /**
     * 第四步：显示分享红包图
     */
    public void showShareDialog(NewerProcessInfoEntity procInfo) {

        // hasDoneShare is set on dismiss, so any exit from this dialog ends step 4 for this
        // process.
        if (hasDoneShare) {
            return;
        }

        // Avatar and nickname come from the locally stored account; without one nothing is shown
        // and curStep stays 4, so checkOnResume tries again.
        Account localAccount = mUserLogic.loadLocalAccount();
        if (localAccount == null) {
            Logger.d2(LOG_TAG, "[showShareDialog] local user info is null!");
            return;
        }

        // Only the first build reads the account and procInfo.otherRewardMoney; later calls reuse
        // the view with its old avatar, name and amount.
        if (mShareDialog == null) {
            viewShareDialog = mContext.getLayoutInflater().inflate(R.layout.dialog_voice_newer_reward_share, null);
            ImageView ivAvatar = viewShareDialog.findViewById(R.id.iv_share_avatar);
            //加载头像
            ImageViewUtils.displayAvatra80(localAccount.getAvatarUrl(), ivAvatar);
            TextView tvNickName = viewShareDialog.findViewById(R.id.tv_share_nickname);
            tvNickName.setText(mContext.getString(R.string.newer_share_title, localAccount.getNickName()));
            TextView tvRewardMoney = viewShareDialog.findViewById(R.id.tv_share_money);
            tvRewardMoney.setText(MoneyUtil.formatMoney(procInfo.otherRewardMoney));
            // Full-screen dialog in which the four share targets, the background vg_main and
            // tv_close are clickable.
            mShareDialog = new TDialog.Builder(mContext.getSupportFragmentManager())
                    .setDialogView(viewShareDialog).setScreenWidthAspect(mContext, 1f).setScreenHeightAspect(mContext, 1f)

                    .addOnClickListener(R.id.vg_share_wechat, R.id.vg_share_wechat_circle
                            , R.id.vg_share_qq, R.id.vg_share_qzone, R.id.vg_main, R.id.tv_close)

                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BindViewHolder bindViewHolder, View view, TDialog tDialog) {
                            switch (view.getId()) {
                                // Each share target starts the share, reports step 4 at once
                                // before the share result is known, and dismisses; only the WeChat
                                // and QQ targets send a report event.
                                case R.id.vg_share_wechat:
                                    shareRedpack(SHARE_MEDIA.WEIXIN);
                                    mUserLogic.finishNewerProcessStep(4, null);
                                    ReportUtil.reportEvent(mContext, "mission_hongbao_share_wechat");
                                    tDialog.dismiss();
                                    break;
                                case R.id.vg_share_wechat_circle:
                                    shareRedpack(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    mUserLogic.finishNewerProcessStep(4, null);
                                    tDialog.dismiss();
                                    break;
                                // Tapping the background counts as declining, like tv_close, but
                                // sends no report event.
                                case R.id.vg_main:
                                    mUserLogic.finishNewerProcessStep(-1, null);
                                    resetCurStep();
                                    tDialog.dismiss();
                                    break;
                                case R.id.vg_share_qq:
                                    shareRedpack(SHARE_MEDIA.QQ);
                                    mUserLogic.finishNewerProcessStep(4, null);
                                    ReportUtil.reportEvent(mContext, "mission_hongbao_share_qq");
                                    tDialog.dismiss();
                                    break;
                                case R.id.vg_share_qzone:
                                    shareRedpack(SHARE_MEDIA.QZONE);
                                    mUserLogic.finishNewerProcessStep(4, null);
                                    tDialog.dismiss();
                                    break;
                                case R.id.tv_close:
                                    mUserLogic.finishNewerProcessStep(-1, null);
                                    resetCurStep();
                                    tDialog.dismiss();
                                    ReportUtil.reportEvent(mContext, "mission_hongbao_share_close");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Dismissal by any path, a share included, leaves curStep at 0.
                            hasDoneShare = true;
                            resetCurStep();
                        }
                    }).create();
        }
        // checkOnResume comes here while the dialog may still be up; adding it twice would crash.
        if (!mShareDialog.isAdded()) {
            mShareDialog.show();
            ReportUtil.reportEvent(mContext, "mission_hongbao_share_show");
        }
    }

    private void shareRedpack(SHARE_MEDIA channel) {
        // Without a built share layout there is nothing to render, so the share is skipped.
        if (viewShareDialog == null) {
            Logger.d2(LOG_TAG, "[shareRedpack] bmShareRedpack is null!");
            return;
        }
        // The vg_share part of the dialog view is rendered on the first share and kept in
        // bmShareRedpack for every later channel.
        if (bmShareRedpack == null) {
            // 创建分享图
            View vgTarget = viewShareDialog.findViewById(R.id.vg_share);
            bmShareRedpack = ViewUtil.convertViewToBitmap(vgTarget);
        }
        ReportUtil.reportEvent(mContext, "share");
        UMImage image = new UMImage(mContext, bmShareRedpack);
        // Sends the bitmap to the chosen platform through the Umeng ShareAction; the result
        // callback dismisses the share dialog if it is still visible, while errors and cancels are
        // only logged.
        new ShareAction(mContext)
                .setPlatform(channel) //传入平台
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.d2(LOG_TAG, "[shareRedpack] onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.d2(LOG_TAG, "[shareRedpack] onResult");
                        if (mShareDialog != null && mShareDialog.isVisible()) {
                            mShareDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Logger.d2(LOG_TAG, "[shareRedpack] onError=" + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Logger.d2(LOG_TAG, "[shareRedpack] onCancel");
                    }
                })
                .share();
    }

    /**
     * Handles a WeChat login result: an existing user (fromReg false) just goes to the home
     * screen, while a new user finishes registration.
     */
    public void loginSuccess(AccountDataEntity accountData) {
        Logger.d2(LOG_TAG, "[showLoginSuccessView] accountData=" + accountData);
        // 此处分两种情况：老用户登录成功、新用户注册完成
        if (!accountData.fromReg) {
            Navigator.getInstance().gotoHome(mContext, false);
            return;
        }

        // A missing account or an empty avatar URL stops here with a toast, before any step is
        // reported, so registration stays incomplete.
        final Account localAccount = mUserLogic.loadLocalAccount();
        if (localAccount == null) {
            ToastUtils.showToast("注册失败！无法创建账号");
            return;
        }
        String avatarUrl = localAccount.getAvatarUrl();
        if (StringUtils.isEmpty(avatarUrl)) {
            ToastUtils.showToast("注册失败！无法获取头像");
            return;
        }

        // Avatars that UserUtils.isThirdIconUrl does not flag are used as they are, and
        // registration completes at once.
        if (!UserUtils.isThirdIconUrl(avatarUrl)) {
            completeRegister(localAccount);
            return;
        }

        // 否则先上传头像再完成注册
        Logger.d2(LOG_TAG, "[showLoginSuccessView] need upload avatar=" + avatarUrl);
        // Avatar pipeline: load the image from the URL, save it as the uid-named temp file,
        // compress it and upload it. Then post ChangeAvatarEvent, store the new URL on the account
        // and complete registration; a failure at any stage only shows a toast.
        try {
            ImageViewUtils.loadImgFromUrl(avatarUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ToastUtils.showToast("注册失败！无法获取头像");
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {

                    // 进行图片压缩并上传头像
                    ImageUtil.compressImage(saveTempAvatar(loadedImage), new Consumer<File>() {
                        @Override
                        public void accept(File compFile) throws Exception {
                            uploadCompressedAvatar(compFile);
                        }

                        public void uploadCompressedAvatar(File compFile) {
                            mFileUploadLogic.uploadAvatar(compFile.getPath(), new LogicCallback<String>() {
                                @Override
                                public void onFinish(String object) {
                                    onAvatarUploaded(object);
                                }

                                public void onAvatarUploaded(String avatarUrl) {
                                    // 上传成功后
                                    EventBus.getDefault().post(new ChangeAvatarEvent(avatarUrl));
                                    localAccount.setAvatarUrl(avatarUrl);
                                    UserLogic.saveLocalAccount(localAccount);
                                    completeRegister(localAccount);
                                }

                                @Override
                                public void onError(int errorCode, String errMsg) {
                                    ToastUtils.showToast("注册失败！无法上传头像");
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            onAvatarCompressError(t);
                        }

                        public void onAvatarCompressError(Throwable t) {
                            ToastUtils.showToast("注册失败！无法上传头像");
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    ToastUtils.showToast("注册失败！无法获取头像");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("注册失败！");
        }
    }

    private String saveTempAvatar(Bitmap loadedImage) {
        Long uid = mUserLogic.getLocalUid();
        // The file is named after the local uid, so uid 1024 gives <temp dir>/1024.jpg, and every
        // save for the same user targets the same path.
        String tempImageName = MyApplication.getApplication().getTempStorageDir() + File.separator + uid + ".jpg";
        ImageManageUtil.saveBitmap(loadedImage, tempImageName);
        return tempImageName;

    }

    private void completeRegister(final Account account) {

        // Step 2 is reported before the registration call and regardless of its result.
        mUserLogic.finishNewerProcessStep(2, null);

        // Sends the account's nickname, sex, avatar URL, province and city; success does nothing
        // further and an error only shows its message.
        mUserLogic.completeRegister(true, account.getNickName(), account.getSex(),
                account.getAvatarUrl(), account.getProvince(), account.getCity(), new LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity object) {
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        ToastUtils.showToast(errMsg);
                    }
                });
    }

}
