package com.quavovan.app.presentation.presenter;

import android.content.Context;

/**
 * 广场搜索: no screen creates it (PresenterFactory.createSquareSearchPresenter has no caller).
 */
public class SquareSearchPresenter extends SafePresenter {

    public SquareSearchPresenter(Context context) {
        mAppContext = context.getApplicationContext();
    }
}
