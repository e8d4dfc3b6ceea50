/*
 * Lets the settings screen log out through UserLogic and shows an error message when that fails.
 * stop releases the presenter's requests and UserLogic's.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.view.ISettingView;

/**
 * 设置 view逻辑接口
 */
public class SettingPresenter extends SafePresenter {
    private ISettingView mViewCallback;
    private UserLogic mUserLogic;

    public SettingPresenter(ISettingView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
    }

    /**
     * A successful logout arrives as LogoutEvent; only a failure comes back here.
     */
    public void executeLogout() {
        mUserLogic.logout(new LogicCallback<Boolean>() {
            @Override
            public void onFinish(Boolean data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
            }
        });
    }

    @Override
    public void stop() {
        // Disposes the presenter's requests before UserLogic's.
        super.stop();
        mUserLogic.unsubscribe();
    }
}
