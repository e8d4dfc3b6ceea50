/*
 * Starts a WeChat sign-in through the WeChat open SDK. A single process-wide instance reads its
 * app id from manifest meta-data and registers that id with the SDK. Each auth call then sends an
 * authorization request with a timestamped state. The listener hears only of failures found before
 * WeChat answers: the app is missing, or the request was not sent.
 */
package com.quavovan.app.util.thirdauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quavovan.app.log.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: sends an authorization request to the WeChat app. The app id comes from the
 * manifest meta-data WX_APP_ID.
 */
public class WXAuth implements IThirdAuth {

    private static final String LOG_TAG = "[WXAuth] ";

    /**
     * Built lazily by getInstance under the class lock and then kept for the process.
     */
    private static WXAuth instance;

    private final IWXAPI mApi;

    /**
     * readAppId may return null; the API object is still created, but registerApp is skipped.
     */
    private WXAuth(Context context) {
        String appId = readAppId(context);
        mApi = WXAPIFactory.createWXAPI(context, appId, true);
        if (appId != null) {
            mApi.registerApp(appId);
        }
    }

    /**
     * The application context is stored, so a passed Activity is not held by the singleton; later
     * calls ignore their context.
     */
    public static synchronized WXAuth getInstance(Context context) {
        if (instance == null) {
            instance = new WXAuth(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public boolean isThirdAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    /** Fails at once when WeChat is missing or refuses the request. */
    @Override
    public void auth(Activity activity, IAuthListener listener) {
        if (!isThirdAppInstalled()) {
            Logger.d2(LOG_TAG, "WeChat is not installed");
            listener.onAuthFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is "login_" followed by the current epoch milliseconds.
        req.state = "login_" + System.currentTimeMillis();
        // When sendReq returns true, this method does not call the listener.
        if (!mApi.sendReq(req)) {
            Logger.d2(LOG_TAG, "WeChat refused the auth request");
            listener.onAuthFailure();
        }
    }

    /**
     * Returns null if the package lookup fails, the manifest has no meta-data, or WX_APP_ID is
     * absent.
     */
    private static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
