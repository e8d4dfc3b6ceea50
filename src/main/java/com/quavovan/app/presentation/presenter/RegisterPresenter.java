/*
 * Drives the registration screen. SmsLogic sends the register code after a local phone check.
 * UserLogic either registers with phone, password and code, or logs in through WeChat or QQ.
 * Results go to IRegisterView. Both third-party logins share one callback field. stop releases the
 * presenter's requests and both logic objects.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.event.RegisterEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.view.IRegisterView;

import de.greenrobot.event.EventBus;

/**
 * 注册 view逻辑接口
 */
public class RegisterPresenter extends SafePresenter {
    private IRegisterView mViewCallback;
    private UserLogic mUserLogic;
    private SmsLogic mSmsLogic;

    public RegisterPresenter(IRegisterView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
        mSmsLogic = LogicFactory.getSmsLogic(mAppContext);
    }

    public void executeSendSms(String phone) {
        // An invalid number sends no request and reports the failure the same way as a failed
        // request.
        if (!MiscUtil.isMobile(phone)) {
            mViewCallback.showErrorView("请输入正确的手机号码");
            mViewCallback.onSmsFail();
            return;
        }
        mSmsLogic.sendSms(phone, SmsLogic.TYPE_REGISTER, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
                mViewCallback.onSmsFail();
            }
        });
    }

    /**
     * Registers and logs the new account in; {@link RegisterEvent} closes the login screen.
     */
    public void executeRegister(String phone, String password, String code, String inviteChannel) {
        mViewCallback.showLoading();
        mUserLogic.register(phone, password, code, inviteChannel, new LogicCallback<AccountDataEntity>() {
            @Override
            public void onFinish(AccountDataEntity data) {
                mViewCallback.hideLoading();
                // The event is posted before onRegisterDone. The view then gets the account read
                // back from local storage, not the AccountDataEntity reply.
                EventBus.getDefault().post(new RegisterEvent());
                mViewCallback.onRegisterDone(mUserLogic.loadLocalAccount());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorMessage);
            }
        });
    }

    public void executeWechatThirdLogin(String code, String inviteChannel) {
        // Both third-party logins show the start view, then finish in mThirdLoginCallback.
        mViewCallback.showStartLoginView();
        mUserLogic.loginByWechat(code, inviteChannel, mThirdLoginCallback);
    }

    public void executeQQThirdLogin(String openId, String accessToken, String inviteChannel) {
        mViewCallback.showStartLoginView();
        // loginByQQ takes accessToken before openId, the reverse of this method's parameters.
        mUserLogic.loginByQQ(accessToken, openId, inviteChannel, mThirdLoginCallback);
    }

    /**
     * One callback serves both WeChat and QQ, so the view cannot tell from it which login
     * finished.
     */
    private final LogicCallback<AccountDataEntity> mThirdLoginCallback = new LogicCallback<AccountDataEntity>() {
        @Override
        public void onFinish(AccountDataEntity data) {
            mViewCallback.hideLoading();
            mViewCallback.showLoginSuccessView(data);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            mViewCallback.showError(errorMessage);
        }
    };

    @Override
    public void stop() {
        // Releases the presenter's requests, then both logic objects.
        super.stop();
        mUserLogic.unsubscribe();
        mSmsLogic.unsubscribe();
    }
}
