/*
 * Reads the running app's own package info from the PackageManager, including its version name.
 */
package com.quavovan.app.data.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class VersionUtils {

    private VersionUtils() {
    }

    public static PackageInfo getAppPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package name. The checked exception is wrapped as
            // unchecked, so callers do not have to catch it.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersionName(Context context) {
        return getAppPackageInfo(context).versionName;
    }
}
