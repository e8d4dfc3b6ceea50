package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: keeps their subscriptions so that {@link #stop()} disposes all of them.
 */
public class SafePresenter {
    protected Context mAppContext;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private BaseLogic mRequests;

    public SafePresenter() {
        mAppContext = MyApplication.getContext().getApplicationContext();
    }

    protected void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * Runs a request like the logic classes do: the result or the error reaches the callback on
     * the main thread.
     */
    protected <T> void addSubscription(Observable<T> observable, LogicCallback<T> callback) {
        if (mRequests == null) {
            mRequests = new BaseLogic(mAppContext);
        }
        mRequests.addSubscription(observable, callback);
    }

    public void stop() {
        mDisposables.clear();
        if (mRequests != null) {
            mRequests.unsubscribe();
        }
    }
}
