/*
 * Starts the app's process-wide services when the process is created and keeps the Application in
 * a static field for code that has no Context. It also offers app-wide helpers: restarting from
 * the splash screen, a stored device id, the debuggable flag, a temporary cache folder and one
 * shared AgoraWorkerThread. The static getters return null until onCreate has run.
 */
package com.quavovan.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.quavovan.app.agora.AgoraWorkerThread;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.lifecycle.AppKeepAliveChecker;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.message.PushController;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.ui.activity.SplashActivity;

import java.io.File;
import java.util.UUID;

public class MyApplication extends Application {

    private static final String KEY_DEVICE_ID = "device_id";

    private static MyApplication sApplication;

    public final AppContext appContext = new AppContext();

    private AgoraWorkerThread mAgoraWorkerThread;

    /**
     * State shared by the screens: the activity in the foreground.
     */
    public static class AppContext {
        public Activity topActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so any of them that reaches getContext or getApplication
        // gets this instance rather than null.
        sApplication = this;
        PreferenceUtils.init(this);
        RepositoryFactory.init(this);
        AppKeepAliveChecker.getInstance();
        LiveService.getInstance();
        PushController.init(this);
    }

    public static Context getContext() {
        return sApplication;
    }

    public static MyApplication getApplication() {
        return sApplication;
    }

    /**
     * Clears the task and starts again from the splash screen.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // removes the existing activities so the splash screen is left alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * A random id made on the first call and kept in the preferences.
     */
    public static synchronized String getDeviceId_2() {
        // The method is synchronized so that two concurrent first calls cannot each create and
        // store a different id.
        String deviceId = PreferenceUtils.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // Removing the four hyphens from a UUID leaves 32 hexadecimal characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getTempStorageDir() {
        File dir = new File(getCacheDir(), "temp");
        // mkdirs does nothing when the folder already exists, so every call returns the same path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public synchronized AgoraWorkerThread getAgoraWorkerThread() {
        // Created and started only on the first call; the lock keeps two callers from starting two
        // worker threads.
        if (mAgoraWorkerThread == null) {
            mAgoraWorkerThread = new AgoraWorkerThread(this);
            mAgoraWorkerThread.start();
        }
        return mAgoraWorkerThread;
    }
}
