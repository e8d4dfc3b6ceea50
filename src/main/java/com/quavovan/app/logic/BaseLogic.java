package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.log.Logger;
import com.quavovan.app.presentation.presenter.CommonPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the logic classes: runs REST requests on the io scheduler and hands each result to a
 * {@link LogicCallback} on the main thread. {@link #unsubscribe()} drops the pending ones.
 */
public class BaseLogic {
    private static final String LOG_TAG = "[BaseLogic] ";
    public static final int ERROR_CODE_NETWORK = -1;
    public static final String ERROR_MSG_NETWORK = "请检查网络！";

    protected Context mContext;
    protected RestClient mRestClient;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BaseLogic(Context context) {
        mContext = context;
        mRestClient = RestClient.getInstance(context);
    }

    /**
     * The callback may be null when the caller ignores the result. A request that completes
     * without data (a Void endpoint) finishes with null. A token-invalid API error of a logged-in
     * user is handled globally (relogin) and still reported to the callback.
     */
    public <T> void addSubscription(Observable<T> observable, final LogicCallback<T> callback) {
        mDisposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<T>() {
                    private boolean mDelivered;

                    @Override
                    public void onNext(T data) {
                        mDelivered = true;
                        if (callback != null) {
                            callback.onFinish(data);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleError(throwable, callback);
                    }

                    @Override
                    public void onComplete() {
                        if (!mDelivered && callback != null) {
                            callback.onFinish(null);
                        }
                    }
                }));
    }

    private void handleError(Throwable throwable, LogicCallback<?> callback) {
        int code = ERROR_CODE_NETWORK;
        String msg = ERROR_MSG_NETWORK;
        if (throwable instanceof HttpApiException) {
            HttpApiException exception = (HttpApiException) throwable;
            Logger.d2(LOG_TAG, "api error " + exception.getApiStatus() + ": " + exception.getMessage());
            if (AuthManager.getLoginedUserUid(mContext) > 0) {
                CommonPresenter.checkAndHandleApiException(mContext, exception);
            }
            code = exception.getApiStatus();
            msg = exception.getMessage();
        } else {
            Logger.e(LOG_TAG, throwable);
        }
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /**
     * Builds a form map from key/value pairs; a pair whose value is null is left out, because
     * Retrofit rejects null FieldMap values.
     */
    protected static Map<String, String> params(Object... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return map;
    }

    public void unsubscribe() {
        mDisposables.clear();
    }
}
