/*
 * Measures and empties the internal and external cache folders by walking their files recursively;
 * getExternalCacheDir may be null, which both paths treat as empty.
 */
package com.quavovan.app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class AppCache {

    /** For example "0B", "12.5KB", "3.2MB". */
    public static String getAppCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        // Starts at -1 because the loop always runs at least once here: 1536000 bytes gives 1500,
        // then 1.46, shown as "1.5MB".
        int unit = -1;
        // Stops at GB, so larger sizes are still shown in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static void clearAppCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null on an I/O error; such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything inside the folder and keeps the folder itself. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents go first because a folder can only be deleted once empty; the delete
                // result is not checked.
                clear(child);
            }
            child.delete();
        }
    }
}
