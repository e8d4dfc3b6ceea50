/*
 * Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central). The real API hands
 * the share platform's activity result back to the pending share; here a share finishes without
 * leaving the app, so nothing is ever pending.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "no share pending for result " + requestCode + "/" + resultCode);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "no share pending to save");
    }
}
