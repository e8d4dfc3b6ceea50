/*
 * Shows the settings screen: the cache size, a logout button that depends on login state, and rows
 * that open profile, account security, blacklist, about, an update check and, in API debug mode
 * only, a share test screen. The cache size is measured and the cache is cleared on background
 * threads via AsyncTask.execute. The results return to the UI thread as mHandler messages: what 1
 * carries the size string under "size", and what 0 means the cache was cleared. Logout asks for
 * confirmation, disables and relabels the button, and then calls SettingPresenter. A LogoutEvent
 * closes the screen, while showErrorView restores the button.
 */
package com.quavovan.app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.SettingPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.AppCache;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.thirdauth.WXAuth;
import com.quavovan.app.view.ISettingView;
import com.tencent.bugly.beta.Beta;

/**
 * 设置.
 */

public class SettingActivity extends BaseToolbarSwipBackActivity implements ISettingView {

    @BindView(R.id.btn_logout)
    TextView mLogoutView;

    @BindView(R.id.tv_appCacheSize)
    TextView tvAppCacheSize;

    @BindView(R.id.tv_about_debug)
    TextView tvAboutDebug;

    @BindView(R.id.ll_test_share)
    ViewGroup llTextShare;

    /**
     * This Handler is built with the default constructor while the activity is constructed on the
     * main thread, so it binds to the main looper. handleMessage therefore runs where
     * tvAppCacheSize may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:    //清理缓存
                    // The label is set to a fixed "0KB" after clearing, not measured again.
                    tvAppCacheSize.setText("0KB");
                    break;
                case 1:
                    // The size string is read from the key "size", which matches what the
                    // background task in onCreate puts in the Bundle.
                    Bundle bundle = msg.getData();
                    String appCacheSize = bundle.getString("size");
                    //显示app的缓存大小
                    tvAppCacheSize.setText(appCacheSize);
                    break;
                default:
                    break;
            }
        }
    };

    private Activity mActivity;
    private SettingPresenter mPresenter;
    private UserLogic mUserLogic;
    private WXAuth mWXAuth;
    private boolean isBindWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before mLogoutView and the other bound views are used below.
        setContentView(R.layout.activity_setting);

        mActivity = this;
        mPresenter = PresenterFactory.createSettingPresenter(this);
        mUserLogic = LogicFactory.getUserLogic(this);

        //显示app的缓存大小
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure while measuring is only logged, and the label keeps the text it had.
                try {
                    Logger.d2(LOG_TAG, " to get app cache size ... ");
                    String appCacheSize = AppCache.getAppCacheSize(SettingActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("size", appCacheSize);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Logger.d("Fail to get app cache size!");
                    e.printStackTrace();
                }
            }
        });

        // A positive local uid counts as logged in. Zero or a negative uid hides the logout
        // button.
        if (getLocalUid() > 0) {
            mLogoutView.setVisibility(View.VISIBLE);
        } else {
            mLogoutView.setVisibility(View.GONE);
        }

        // The debug rows are only ever shown here, never hidden, so outside debug mode their
        // visibility comes from the layout.
        if (ApiLogic.isApiDebug) {
            tvAboutDebug.setVisibility(View.VISIBLE);
            llTextShare.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_profile)
    void gotoProfile() {
        // If ActionRouter refuses the action, the tap does nothing.
        if (!ActionRouter.getInstance().checkIfAllowAction(this)) {
            return;
        }
        // A uid of zero or below sends the user to login instead of account settings.
        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mActivity);
        } else {
            Navigator.getInstance().gotoAccountSetting(mActivity);
        }
    }

    /**
     * 清理缓存
     */
    @OnClick(R.id.ll_clear_cache)
    void cleanCache() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing runs off the UI thread. The empty message with what 0 then makes the
                // handler show "0KB".
                AppCache.clearAppCache(SettingActivity.this.getApplicationContext());
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * 关于
     */
    @OnClick(R.id.ll_about)
    void gotoAbout() {
        Navigator.getInstance().gotoAbout(mActivity);
    }


    @OnClick(R.id.btn_logout)
    void onClickLogout() {
        showConfirmDialog();
    }

    /**
     * 登录成功后会回调这个方法
     */
    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // The base handler runs first, and then the logout button is shown because the user is now
        // logged in.
        mLogoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(LogoutEvent event) {
        // The label and enabled state that logout() changed are restored before the screen closes.
        mLogoutView.setText(R.string.setting_logout);
        mLogoutView.setEnabled(true);
        finish();
    }

    @Override
    public void showErrorView(String message) {
        // This is the failure path for logout: the button gets back the label and enabled state
        // that logout() changed, and the message is shown as a toast.
        mLogoutView.setText(R.string.setting_logout);
        ToastUtils.showToast(message);
        mLogoutView.setEnabled(true);
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // Only the positive button leads to logout. Cancelling or pressing the negative button
        // just closes the dialog.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(getString(R.string.content_logout_confirm))
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        logout();
                    }
                }).show();
    }

    void logout() {
        // The button is disabled before the presenter is called, so a second tap cannot start
        // another logout while one is running.
        mLogoutView.setEnabled(false);
        mLogoutView.setText(R.string.setting_logouting);
        mPresenter.executeLogout();
    }


    /**
     * 账户与安全
     */
    @OnClick(R.id.ll_account_security)
    public void gotoAccountSecurity() {
        // Logged-out users go to login and return early, so the "account_page_show" event is
        // reported only when the security page actually opens.
        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }

        Navigator.getInstance().gotoAccountSecurity(this);
        ReportUtil.reportEvent(mActivity, "account_page_show");
    }

    @OnClick(R.id.vg_app_update)
    void onClickAppUpdate() {
        // Asks the Bugly Beta upgrade module to check for a newer app version.
        Beta.checkUpgrade();
    }

    /**
     * 黑名单
     */
    @OnClick(R.id.ll_my_black_list)
    void gotoBlackList() {
        Navigator.getInstance().gotoBlackList(this);
    }

    @OnClick(R.id.ll_test_share)
    void onClickTestShare() {
        Navigator.getInstance().gotoShareSceneInput(mActivity);
    }

}
