package com.quavovan.app;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;

/**
 * Makes Rx's main-thread scheduler read the main looper's clock. Rx times the second and later
 * ticks of an interval from the wall clock, which idleFor does not move, so without this an
 * interval on the main thread runs slow in a test that advances the looper.
 */
final class MainLooperRxClock extends Scheduler {

    private final Scheduler mMain;

    private MainLooperRxClock(Scheduler main) {
        mMain = main;
    }

    static void install() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(MainLooperRxClock::new);
    }

    static void uninstall() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
    }

    @Override
    public long now(TimeUnit unit) {
        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Worker createWorker() {
        final Worker worker = mMain.createWorker();
        return new Worker() {
            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                return worker.schedule(run, delay, unit);
            }

            @Override
            public long now(TimeUnit unit) {
                return MainLooperRxClock.this.now(unit);
            }

            @Override
            public void dispose() {
                worker.dispose();
            }

            @Override
            public boolean isDisposed() {
                return worker.isDisposed();
            }
        };
    }
}
