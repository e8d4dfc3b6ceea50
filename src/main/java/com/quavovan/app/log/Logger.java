package com.quavovan.app.log;

import android.util.Log;

/**
 * Logging over android.util.Log. d2 is the general debug channel, dl the live-room one and dp the
 * player one (each tagged so they can be filtered); d3 is verbose.
 */
public final class Logger {

    private static final String TAG = "quavovan";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d2(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d3(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void dl(String tag, String msg) {
        Log.d("live", tag + msg);
    }

    public static void dp(String tag, String msg) {
        Log.d("player", tag + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
