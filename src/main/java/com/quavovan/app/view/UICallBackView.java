package com.quavovan.app.view;

import android.content.Context;

/**
 * General screen callback of a presenter that reports several kinds of result through
 * {@link #onCompleted}.
 */
public interface UICallBackView {

    void showLoading();

    void showLoadingLabel();

    void showProgress(int percent, String info);

    void hideLoading();

    void hideActionLabel();

    void showError(long errorCode, String message);

    void hideError();

    void onCompleted(BaseViewData resultData);

    Context getContext();
}
