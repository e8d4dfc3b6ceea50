package com.quavovan.app.presentation.presenter;

import com.quavovan.app.view.IUserView;

/**
 * 用户 view逻辑接口; no screen asks it for anything yet.
 */
public class UserPresenter extends SafePresenter {
    private IUserView mViewCallback;

    public UserPresenter(IUserView viewCallback) {
        mViewCallback = viewCallback;
    }
}
