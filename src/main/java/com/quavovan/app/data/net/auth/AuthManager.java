/*
 * Keeps the logged-in uid and token in the preferences from PreferenceUtils.getPreferences, behind
 * one shared instance. The static readers and the instance methods all go through getInstance, and
 * login and logout change both keys in one edit.
 */
package com.quavovan.app.data.net.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavovan.app.preference.PreferenceUtils;

/**
 * The logged-in user's uid and token, kept in the settings store so they survive restarts.
 * A uid of 0 means nobody is logged in.
 */
public class AuthManager {

    private static final String KEY_UID = "auth_uid";
    private static final String KEY_TOKEN = "auth_token";

    private static AuthManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private AuthManager(Context context) {
        mContext = context;
        mPrefs = PreferenceUtils.getPreferences(context);
    }

    /**
     * One instance per application object.
     */
    public static synchronized AuthManager getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, so a held instance is built over
        // the latest one.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AuthManager(app);
        }
        return sInstance;
    }

    public static long getLoginedUserUid(Context context) {
        return getInstance(context).mPrefs.getLong(KEY_UID, 0);
    }

    public static String getToken(Context context) {
        return getInstance(context).mPrefs.getString(KEY_TOKEN, null);
    }

    public void login(long uid, String token) {
        // commit blocks until the edit is written, and one edit sets uid and token together.
        mPrefs.edit().putLong(KEY_UID, uid).putString(KEY_TOKEN, token).commit();
    }

    public void logout() {
        mPrefs.edit().remove(KEY_UID).remove(KEY_TOKEN).commit();
    }
}
