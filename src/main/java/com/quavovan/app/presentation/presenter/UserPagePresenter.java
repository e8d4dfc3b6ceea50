package com.quavovan.app.presentation.presenter;

import com.quavovan.app.view.IUserPageView;

/**
 * 用户主页 view逻辑接口; the screen does its requests through UserLogic and PostLogic.
 */
public class UserPagePresenter extends SafePresenter {
    private IUserPageView mViewCallback;

    public UserPagePresenter(IUserPageView viewCallback) {
        mViewCallback = viewCallback;
    }
}
