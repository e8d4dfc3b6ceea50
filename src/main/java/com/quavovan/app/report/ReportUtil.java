package com.quavovan.app.report;

import android.content.Context;
import android.os.SystemClock;

import com.quavovan.app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events and page views. No analytics service is bundled, so every record goes to the
 * log under the tag [Report].
 */
public class ReportUtil {

    private static final String LOG_TAG = "[Report] ";

    private static String sPage;
    private static long sPageStart;

    public static void reportEvent(Context context, String eventId) {
        Logger.d2(LOG_TAG, "event " + eventId);
    }

    public static void reportEvent(Context context, String eventId, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        reportEvent(context, eventId, params);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> params) {
        Logger.d2(LOG_TAG, "event " + eventId + " " + params);
    }

    /** An event that also carries a number, such as a duration, to be summed up. */
    public static void reportEventValue(Context context, String eventId, Map<String, String> params, int value) {
        Logger.d2(LOG_TAG, "event " + eventId + " " + params + " value=" + value);
    }

    /** An event with the id of the thing it came from. */
    public static void reportEventAndSrc(Context context, String eventId, String src) {
        reportEvent(context, eventId, "src", src);
    }

    public static void reportThrowable(Throwable throwable) {
        Logger.e(LOG_TAG, "caught", throwable);
    }

    public static void reportThrowable(Context context, Throwable throwable) {
        reportThrowable(throwable);
    }

    /** The page became visible. */
    public static void onResume(Context context, String page) {
        sPage = page;
        sPageStart = SystemClock.elapsedRealtime();
        Logger.d2(LOG_TAG, "page start " + page);
    }

    /** The page left the screen; logs how long it was shown. */
    public static void onPause(Context context, String page) {
        long shown = page.equals(sPage) ? SystemClock.elapsedRealtime() - sPageStart : 0;
        sPage = null;
        Logger.d2(LOG_TAG, "page end " + page + " shown " + shown + " ms");
    }
}
