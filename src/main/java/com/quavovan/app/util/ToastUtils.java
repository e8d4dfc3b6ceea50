/*
 * Shows short or long toasts from any thread. Every overload ends in show, which drops a null
 * context or an empty message, switches to the application context, and then either shows the
 * toast at once on the main thread or posts it through the shared MAIN handler.
 */
package com.quavovan.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quavovan.app.MyApplication;
import com.quavovan.app.common.util.StringUtils;

/**
 * Toasts from any thread; empty messages are not shown.
 */
public class ToastUtils {

    /**
     * Created once when the class loads and bound to the main looper, so runnables posted from
     * background threads run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String message) {
        // Overloads without a context use MyApplication.getContext().
        show(MyApplication.getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(MyApplication.getContext(), resId);
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // context.getString runs before show's null check, so the context must not be null here.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        show(MyApplication.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String message, final int duration) {
        if (context == null || StringUtils.isEmpty(message)) {
            return;
        }
        // Both the direct toast and the posted runnable use only this application context, never
        // the context that was passed in.
        final Context appContext = context.getApplicationContext();
        // A toast needs a looper thread, so calls from any other thread are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, duration).show();
                }
            });
        }
    }
}
