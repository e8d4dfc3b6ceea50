/*
 * Reports how long the app stays alive for a logged-in user. The single instance registers on the
 * default EventBus in its constructor, so a LoginEvent runs start and a LogoutEvent runs stop
 * through the onEvent handlers. start records a base time and schedules a repeating 5-minute task
 * that uploads the elapsed time through ReportPostLogHelper. stop cancels that task, sends a final
 * report and clears the shared uid, base time and started flag.
 */
package com.quavovan.app.lifecycle;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.ui.helper.ReportPostLogHelper;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Description: app保活检测，登录后定时上报app存活时长
 */

public class AppKeepAliveChecker {

    private static final String LOG_TAG = "[AppKeepAliveChecker] ";
    /**
     * The instance is created when the class loads, so EventBus registration happens the first
     * time the class is used.
     */
    private static AppKeepAliveChecker instance = new AppKeepAliveChecker();
    private long localUid = 0L;
    private long lastReportTime = 0L;
    private Context mContext;
    private Disposable mTimer;

    private ReportPostLogHelper mReportHelper = new ReportPostLogHelper();

    public static AppKeepAliveChecker getInstance() {
        return instance;
    }

    private AppKeepAliveChecker() {
        mContext = MyApplication.getContext();
        EventBus.getDefault().register(this);
    }

    private boolean hasStarted = false;

    public synchronized void start() {
        Logger.d2(LOG_TAG, "start ...");
        if (ApiLogic.isApiDebug || hasStarted) {
            return;
        }

        // 定时上传app存活时长
        localUid = CommonPresenter.getLocalUid();
        // Without a positive uid nothing is scheduled and hasStarted stays false, so a later login
        // can try again.
        if (localUid <= 0) {
            return;
        }
        RxUtil.destroyDisposable(mTimer);
        lastReportTime = System.currentTimeMillis();
        // lastReportTime is not advanced in this task, so each tick reports the total time since
        // start: about 5, then 10, then 15 minutes.
        mTimer = RxUtil.createInterval(5, TimeUnit.MINUTES, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // 计算存活时间
                long currentTime = System.currentTimeMillis();
                long aliveDuration = currentTime - lastReportTime;
                mReportHelper.asyncUploadAppAlive(localUid, aliveDuration);
            }
        });
        hasStarted = true;
    }

    public void stop() {
        RxUtil.destroyDisposable(mTimer);
        // The final report needs a prior start. For example, a logout 8 seconds after start sends
        // nothing, while one 12 seconds after start sends 12000 ms.
        if (hasStarted && lastReportTime > 0) {
            long currentTime = System.currentTimeMillis();
            long aliveDuration = currentTime - lastReportTime;
            // 存活超过10秒才上报
            if (aliveDuration > 10000L && localUid > 0L) {
                mReportHelper.asyncUploadAppAlive(localUid, aliveDuration);
            }
        }
        lastReportTime = 0L;
        localUid = 0L;
        hasStarted = false;
    }

    // 监听登陆事件
    public void onEvent(LoginEvent event) {
        start();
    }

    // 监听登出事件
    public void onEvent(LogoutEvent event) {
        stop();
    }

    public void destroy() {
        RxUtil.destroyDisposable(mTimer);
        EventBus.getDefault().unregister(this);
    }
}
