/*
 * Runs a once-a-second background timer that shows elapsed room time as hh:mm:ss. startTimer seeds
 * the counter from the presenter's creation time plus a three-second lead, and starts the timer if
 * none is running. Each tick advances the counter under the controller's lock, splits it into
 * hours, minutes and seconds, and posts the text to the UI thread. stopTimer cancels the timer so
 * a later startTimer can create a fresh one. init must be called first because ticks use the
 * activity to reach the UI thread.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;

import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer for UI.<br>
 */
public class LiveTimeController {

    private static final String LOG_TAG = "[LiveTimeController] ";

    /**
     * Used both as the first tick's delay and as the amount added to the seeded count.
     */
    private static final int DEFAULT_DELAY_IN_SEC = 3;

    private static DecimalFormat TIME_DF = new DecimalFormat("00");
    private static final String TIME_FORMAT = "%s:%s:%s";

    private LiveVoicePresenter mPresenter;
    private LiveVoiceViewHolder mViewHolder;
    private Activity mActivity;
    private Timer mTimer;

    /**
     * time is the total elapsed seconds; seconds, minutes and hours are derived from it on each
     * tick.
     */
    private int time = 0, seconds = 0, minutes = 0, hours = 0;
    /**
     * Snapshot of time taken at startTimer, the baseline for getInRoomTimeInSeconds.
     */
    private int enterRoomTime = 0; // Unit: second

    public LiveTimeController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Timer Start-up: Repeat 1/SEC.
     */
    public synchronized void startTimer() {
        Logger.d2(LOG_TAG, "[startTimer]");
        long now = System.currentTimeMillis();
        long createAt = mPresenter.getCreateTime();
        // A zero creation time starts the count at zero instead of at the epoch distance.
        if (createAt == 0) {
            time = 0;
        } else {
            // Example: a room created 100500 ms ago gives 100 seconds, then 103 after the lead is
            // added; negative differences from clock skew clamp to 0.
            time = (int) (Math.max(0, now - createAt) / 1000L);
        }
        time += DEFAULT_DELAY_IN_SEC;

        enterRoomTime = time;
        // A second call while running only reseeds time and enterRoomTime; it does not schedule
        // another timer.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (LiveTimeController.this) {
                        // Increased by 1/SEC.
                        ++time;
                        // Example: time 3725 gives 5 seconds, 2 minutes and 1 hour, shown as
                        // "01:02:05".
                        seconds = time % 60;
                        minutes = (time / 60) % 60;
                        hours = time / 3600;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String timeStr = String.format(TIME_FORMAT, TIME_DF.format(hours), TIME_DF.format(minutes), TIME_DF.format(seconds));
                            mViewHolder.tvTime.setText(timeStr);
                        }
                    });
                }
            }, DEFAULT_DELAY_IN_SEC * 1000L, 1000L);
        }
    }

    /**
     * Example: startTimer sets both values to 103, and after 60 ticks time is 163, giving 60.
     */
    public synchronized int getInRoomTimeInSeconds() {
        return Math.abs(time - enterRoomTime);
    }

    public synchronized String getTimeString() {
        int s = time % 60;
        int m = (time / 60) % 60;
        int h = time / 3600;
        return String.format("%s:%s:%s", TIME_DF.format(h), TIME_DF.format(m), TIME_DF.format(s));
    }

    /**
     * Nulling mTimer lets the next startTimer schedule a new timer, since a cancelled Timer cannot
     * be reused.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mViewHolder.clearTimer();
    }

}
