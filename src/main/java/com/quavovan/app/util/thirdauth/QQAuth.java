package com.quavovan.app.util.thirdauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quavovan.app.log.Logger;

/**
 * QQ sign-in. The QQ SDK is not part of this build, so authorization can only fail; the install
 * check asks the package manager for the QQ app.
 */
public class QQAuth implements IThirdAuth {

    private static final String LOG_TAG = "[QQAuth] ";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static QQAuth instance;

    private final Context mContext;

    private QQAuth(Context context) {
        mContext = context;
    }

    public static synchronized QQAuth getInstance(Context context) {
        if (instance == null) {
            instance = new QQAuth(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public boolean isThirdAppInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void auth(Activity activity, IAuthListener listener) {
        Logger.d2(LOG_TAG, isThirdAppInstalled() ? "QQ sign-in is not available in this build" : "QQ is not installed");
        listener.onAuthFailure();
    }

    /** Activity results of a QQ authorization; none is ever started, so none is handled. */
    public void invokeCallback(int requestCode, int resultCode, Intent data) {
        Logger.d2(LOG_TAG, "no QQ request pending, ignoring result " + requestCode + "/" + resultCode);
    }
}
