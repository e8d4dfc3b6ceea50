/*
 * Runs at app launch. It records the launch count and first install time in preferences, reports
 * usage, and then forwards to the home screen. On SDK 23 and above it first requests write-storage
 * permission and continues only if permission is granted. A denial shows a toast, opens the app's
 * system details page and finishes. Below SDK 23 it waits 500 ms on a timer instead. The Back key
 * is consumed, so the user cannot leave the splash before navigation.
 */
package com.quavovan.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quavovan.app.R;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.NewerReportHelper;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Splash screen activity.
 */

public class SplashActivity extends Activity {
    private static final int REQ_CODE_WELCOME = 11;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mActivity = this;

        // The counter defaults to 0, so the first launch stores 1 and sets the first-start flag.
        // For example, the third launch reads 2, stores 3 and passes false.
        long appStartCounter = PrefUtil.getLong("app_start_counter", 0) + 1;
        PrefUtil.setLong("app_start_counter", appStartCounter);
        ActionRouter.getInstance().setIsFirstStart(appStartCounter == 1);

        long appInstallTime = PrefUtil.getLong("app_install_time", 0);
        // The install time is written only when no positive value is stored, so the first launch
        // sets it and later launches reuse it.
        if (appInstallTime <= 0) {
            appInstallTime = System.currentTimeMillis();
            PrefUtil.setLong("app_install_time", appInstallTime);
        }
        NewerReportHelper.getInstance().decideNeedReport(appInstallTime);

        ReportUtil.reportEvent(mActivity, "user_counts");
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * SDK 23+ request runtime permission
         */
        if (Build.VERSION.SDK_INT >= 23) {
            new RxPermissions(mActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            onPermissionResult(aBoolean);
                        }

                        public void onPermissionResult(Boolean aBoolean) {
                            // A denial ends the splash without reaching home and sends the user to
                            // the app's details screen to grant storage access.
                            if (!aBoolean) {
                                ToastUtils.showToast("请允许读写存储器以便应用正常使用！");
                                AndroidUtil.gotoApplicationDetail(mActivity, mActivity.getPackageName());
                                mActivity.finish();
                                return;
                            }

                            startHomeActivity();
                        }
                    });
        } else {
            RxUtil.createTimer(500, TimeUnit.MILLISECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    onTimerElapsed(aLong);
                }

                public void onTimerElapsed(Long aLong) throws Exception {
                    startHomeActivity();
                }
            });
        }
    }

    private void startHomeActivity() {
        // finish removes the splash, so pressing Back on the home screen does not return here.
        Navigator.getInstance().gotoHome(this, false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // disable back key when splash
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the splash cannot be dismissed.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
