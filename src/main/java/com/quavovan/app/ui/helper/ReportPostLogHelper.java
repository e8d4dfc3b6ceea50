package com.quavovan.app.ui.helper;

import android.content.Context;
import android.os.SystemClock;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.log.Logger;
import com.quavovan.app.report.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Usage logs: how a post in the swipe list was left, app activity and time spent in the app.
 */
public class ReportPostLogHelper {

    private static final String LOG_TAG = "[ReportPostLogHelper] ";

    /** Swiped away within 5 seconds. */
    public static final String BHV_slide_5 = "slide_5";
    /** Swiped away before the voice ended. */
    private static final String BHV_slide = "slide";
    /** Swiped away after listening to the end. */
    private static final String BHV_finish = "finish";

    private static final long SLIDE_QUICK_MILLIS = 5000L;

    private long mRecordStartTime = SystemClock.elapsedRealtime();

    /** Starts timing the post now on screen. */
    public void resetRecordStartTime() {
        mRecordStartTime = SystemClock.elapsedRealtime();
    }

    /** How the post on screen since the last reset is being left. */
    public String decideBehaviorType(PostEntity post) {
        long viewed = SystemClock.elapsedRealtime() - mRecordStartTime;
        if (viewed < SLIDE_QUICK_MILLIS) {
            return BHV_slide_5;
        }
        return post.resourceDuration > 0 && viewed < post.resourceDuration ? BHV_slide : BHV_finish;
    }

    /** Counts a view of the post on the server and logs how it was left. */
    public void asyncUploadLog(long uid, PostEntity post) {
        Map<String, String> event = new HashMap<>();
        event.put("uid", String.valueOf(uid));
        event.put("postid", String.valueOf(post.postId));
        event.put("bhv", decideBehaviorType(post));
        ReportUtil.reportEventValue(context(), "post_view", event, (int) (SystemClock.elapsedRealtime() - mRecordStartTime));

        Map<String, String> params = new HashMap<>();
        params.put("postIds", String.valueOf(post.postId));
        send(RestClient.getInstance(context()).batchIncrPostShowedCount(params), "post view");
    }

    /** Tells the server that the app is in use (the uid may be 0 for a visitor). */
    public void asyncUploadAppActive(long uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        send(RestClient.getInstance(context()).accountRefreshLastActiveTime(params), "app active");
    }

    /** Logs how long the app has been alive, in seconds. */
    public void asyncUploadAppAlive(long uid, long aliveMillis) {
        Map<String, String> event = new HashMap<>();
        event.put("uid", String.valueOf(uid));
        ReportUtil.reportEventValue(context(), "app_alive", event, (int) (aliveMillis / 1000));
    }

    private static Context context() {
        return MyApplication.getContext();
    }

    private static void send(Observable<EmptyDataEntity> request, final String what) {
        request.subscribeOn(Schedulers.io()).subscribe(new Consumer<EmptyDataEntity>() {
            @Override
            public void accept(EmptyDataEntity result) {
                Logger.d2(LOG_TAG, what + " uploaded");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.d2(LOG_TAG, what + " upload failed: " + throwable);
            }
        });
    }
}
