package com.quavovan.app.util.rx;

import android.os.SystemClock;
import android.view.View;

import com.quavovan.app.log.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Timers that tick on the main thread (the main looper's delayed messages), and click throttling.
 */
public class RxUtil {

    private static final String LOG_TAG = "[RxUtil] ";

    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.e(LOG_TAG, throwable);
        }
    };

    /** Ticks 0, 1, 2, ... every period, the first one after one period. */
    public static Disposable createInterval(long period, TimeUnit unit, Consumer<? super Long> onTick) {
        return Observable.interval(period, unit, AndroidSchedulers.mainThread()).subscribe(onTick, LOG_ERROR);
    }

    /** Emits 0 once after the delay. */
    public static Disposable createTimer(long delay, TimeUnit unit, Consumer<? super Long> onFinish) {
        return Observable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe(onFinish, LOG_ERROR);
    }

    public static void destroyDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Handles the view's clicks, dropping the ones that come within the given seconds after a
     * handled click. The consumer receives the view.
     */
    public static void setupClicks(View view, final long seconds, final Consumer<Object> onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClickTime >= 0 && now - lastClickTime < TimeUnit.SECONDS.toMillis(seconds)) {
                    return;
                }
                lastClickTime = now;
                try {
                    onClick.accept(v);
                } catch (Exception e) {
                    Logger.e(LOG_TAG, e);
                }
            }
        });
    }
}
