/*
 * Static wrapper over one private SharedPreferences store. init keeps a context, and prefs() looks
 * the store up on every call and throws until init has run. Getters pass their default through.
 * Writers save with apply, which updates memory at once and writes to disk later.
 */
package com.quavovan.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the store named {@link PreferenceKeys#PERFERENCE}.
 * {@link #init(Context)} must run first, from the Application's onCreate.
 */
public final class PreferenceUtils {

    /**
     * Static, so it lives as long as the process; the application context is preferred so that an
     * Activity passed in is not kept alive.
     */
    private static Context sContext;

    private PreferenceUtils() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        sContext = app != null ? app : context;
    }

    /**
     * Public and independent of init, so a caller with its own Context can read the same store.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PreferenceKeys.PERFERENCE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // Fails at once instead of quietly returning defaults when init was skipped.
        if (sContext == null) {
            throw new IllegalStateException("PreferenceUtils.init(Context) has not been called");
        }
        return getPreferences(sContext);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply queues the disk write and returns at once; a read straight after it already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
