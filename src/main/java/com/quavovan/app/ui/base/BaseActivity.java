/*
 * Shared base for screens: registers with the default EventBus in onCreate, and in onDestroy
 * unregisters and calls unsubscribe on every logic object added through addLogic. onResume and
 * onPause keep the application's topActivity pointer and the isActivityVisible flag in step with
 * the front screen, and report each transition to ReportUtil. A lazily built progress dialog backs
 * the showLoadingDialog overloads; onPause dismisses and drops it, so the next show builds a new
 * one. The logged-in uid is cached and kept current by login and logout events.
 */
package com.quavovan.app.ui.base;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.event.ApiChangedEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.user.ForgetPasswordActivity;
import com.quavovan.app.ui.activity.user.RegisterActivity;
import com.quavovan.app.ui.activity.user.RegisterInputUserInfoActivity;
import com.quavovan.app.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String LOG_TAG;
    private MaterialDialog mLoadingDialog;
    private long loginedUid;
    //是否前台可见
    public boolean isActivityVisible = false;
    private List<BaseLogic> mLogicList;

    public BaseActivity() {
        // Uses the runtime subclass name, so a subclass named Foo logs under "[Foo] " without
        // overriding anything.
        LOG_TAG = "[" + getClass().getSimpleName() + "] ";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEvent handlers below run only
        // between those two callbacks.
        EventBus.getDefault().register(this);
        if (needChangeStatusBar()) {
            // The light-mode flag picks the white color resource and is passed on to
            // StatusBarUtil; subclasses override isStatusBarLightMode or needChangeStatusBar to
            // change or skip this.
            StatusBarUtil.setStatusBarColor(this, isStatusBarLightMode() ? R.color.mh_top_white : R.color.mh_top, isStatusBarLightMode());
        }
    }

    /**
     * The list is created on first use; every object added here has unsubscribe called in
     * onDestroy.
     */
    public void addLogic(BaseLogic baseLogic) {
        if (mLogicList == null) {
            mLogicList = new ArrayList<>();
        }
        mLogicList.add(baseLogic);
    }

    /**
     * 是否允许弹出视频请求确认框
     */
    public boolean allowNotifyVideoChatDialog() {
        // True only when the screen is none of the login, forgot-password and registration screens
        // and the cached uid is above zero; a logged-out user with uid 0 yields false.
        return !((this instanceof LoginActivity) || (this instanceof ForgetPasswordActivity)
                || (this instanceof RegisterActivity) || (this instanceof RegisterInputUserInfoActivity))
                && Long.valueOf(getLocalUid()) > 0;
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus() {
        Window window = getWindow();
        // Both flags make the status and navigation bars translucent; the annotation marks this as
        // needing API 19.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private final MaterialDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            // Built once and reused until onPause clears the field; the default text is the
            // loading-data string, replaced when a message is passed.
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.tips_loading_data)
                    .progress(true, 0)
                    .build();
        }

        return mLoadingDialog;
    }

    protected final void showLoadingDialog(String msg) {
        getLoadingDialog().setContent(msg);
        showLoadingDialog();
    }

    protected final void showLoadingDialog(int msgId) {
        showLoadingDialog(getString(msgId));
    }

    protected final void showLoadingDialog() {

        try {
            // Any exception from show is ignored, so a failed show leaves the screen running
            // without a dialog.
            getLoadingDialog().show();
        } catch (Exception e) {
        }
    }

    protected final void hideLoadingDialog() {
        // The null check keeps this from building a dialog only to hide it.
        if (mLoadingDialog == null) {
            return;
        }
        getLoadingDialog().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();

        EventBus eventBus = EventBus.getDefault();
        // Unregistering only when registered avoids an error if registration never happened.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (mLogicList != null && mLogicList.size() > 0) {
            for (BaseLogic baseLogic : mLogicList) {
                baseLogic.unsubscribe();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportUtil.onPause(this, getClass().getSimpleName());
        MyApplication myApplication = (MyApplication) getApplication();
        // The pointer is cleared only if it still refers to this screen, so another screen's entry
        // is left in place.
        if (myApplication.appContext.topActivity != null && myApplication.appContext.topActivity == this) {
            myApplication.appContext.topActivity = null;
        }
        if (mLoadingDialog != null) {
            // Dismissing and nulling the dialog means getLoadingDialog builds a fresh one on the
            // next show.
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtil.onResume(this, getClass().getSimpleName());
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.appContext.topActivity = this;
        isActivityVisible = true;
    }

    public long getLocalUid() {
        // Zero or less means not yet known, so AuthManager is read again; once positive the value
        // stays cached until a logout event resets it.
        if (loginedUid <= 0) {
            loginedUid = AuthManager.getLoginedUserUid(this);
        }
        return loginedUid;
    }

    public void onEvent(ApiChangedEvent apiChangedEvent) {
        // Any registered screen that does not override this closes itself when the API changes.
        finish();
    }

    public void onEvent(LoginEvent loginEvent) {
        loginedUid = AuthManager.getLoginedUserUid(this);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        loginedUid = 0;
    }


    protected boolean isStatusBarLightMode() {
        return false;
    }

    public boolean needChangeStatusBar() {
        return true;
    }
}
