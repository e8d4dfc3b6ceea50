/*
 * Runs the password reset. executeSendSms checks the phone format before asking SmsLogic for a
 * reset code. executeResetPassword sends the phone, new password and code to UserLogic; on success
 * it tells the view that a login is starting and logs in with the same phone and password. Each
 * failure reaches showErrorView with the message that came back.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.view.IForgetPasswordView;

/**
 * 找回密码 view逻辑接口: reset the password by SMS code, then log in with the new one.
 */
public class ForgetPasswordPresenter extends SafePresenter {
    private IForgetPasswordView mViewCallback;
    private UserLogic mUserLogic;
    private SmsLogic mSmsLogic;

    public ForgetPasswordPresenter(IForgetPasswordView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
        mSmsLogic = LogicFactory.getSmsLogic(mAppContext);
    }

    public void executeSendSms(String phone) {
        // A malformed number is stopped here with a fixed message, before any request is made.
        if (!MiscUtil.isMobile(phone)) {
            mViewCallback.showErrorView("请输入正确的手机号码");
            return;
        }
        mSmsLogic.sendSms(phone, SmsLogic.TYPE_RESET_PASSWORD, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
                mViewCallback.showSendSmsCodeSuccessView();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
            }
        });
    }

    /**
     * phone and password are final because the success callback reuses them for the login.
     */
    public void executeResetPassword(final String phone, final String password, String code) {
        // Unlike executeSendSms, nothing is checked locally before this request.
        mUserLogic.resetPassword(phone, password, code, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
                // The view hears onStartLogin first; if the login then fails, showErrorView
                // follows even though the password was already reset.
                mViewCallback.onStartLogin();
                login(phone, password);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
            }
        });
    }

    /**
     * Shares showErrorView with the reset step, so the callback alone does not show which step
     * failed.
     */
    private void login(String phone, String password) {
        mUserLogic.login(phone, password, new LogicCallback<AccountDataEntity>() {
            @Override
            public void onFinish(AccountDataEntity data) {
                mViewCallback.showLoginSuccessView();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        // Both logics hold their own requests, so each one is unsubscribed.
        mUserLogic.unsubscribe();
        mSmsLogic.unsubscribe();
    }
}
