/*
 * Small stateless helpers over the Android framework: unit conversion, window and resource
 * lookups, opening the app settings page, checking the task list and writing to the clipboard.
 */
package com.quavovan.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.List;

public class AndroidUtil {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
        // 0.5, so 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The root view under the action bar, for anchoring popup windows. */
    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static int calcStatusBarHeight(Context context) {
        // Looked up by name in the platform resources; when the id is not found the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Opens the system settings page of the given app, where the user can grant permissions. */
    public static void gotoApplicationDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Needed when the context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when an activity of this class is in one of the app's running tasks. */
    @SuppressWarnings("deprecation")
    public static boolean isActivityExistForCurrentApp(Context context, Class<?> activityClass) {
        ComponentName target = new ComponentName(context, activityClass);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 10 tasks are checked, and only their base and top activities, so an
        // activity in the middle of a stack is not found.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (target.equals(task.baseActivity) || target.equals(task.topActivity)) {
                return true;
            }
        }
        return false;
    }

    public static void putTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
