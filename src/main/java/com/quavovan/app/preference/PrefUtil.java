/*
 * Thin static forwarders to PreferenceUtils, where each set method maps to a put method. Every
 * call needs PreferenceUtils.init to have run first, or it throws IllegalStateException.
 */
package com.quavovan.app.preference;

/**
 * The same store as {@link PreferenceUtils}, under the get/set names some screens use.
 */
public final class PrefUtil {

    /**
     * Private constructor: the class has only static methods and is never instantiated.
     */
    private PrefUtil() {
    }

    public static String getString(String key, String defValue) {
        return PreferenceUtils.getString(key, defValue);
    }

    /**
     * The write goes through apply, so it returns before the value reaches disk.
     */
    public static void setString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceUtils.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        PreferenceUtils.putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(key, value);
    }
}
