/*
 * Checks the phone and password before a password login and reports each error against its own
 * field. The WeChat and QQ logins skip these checks and share one callback that hands the whole
 * account entity to the view. stop unsubscribes UserLogic.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.view.ILoginView;

/**
 * 登录 view逻辑接口
 */
public class LoginPresenter extends SafePresenter {
    /**
     * Shorter passwords are refused locally: "12345" fails and "123456" passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private ILoginView mViewCallback;
    private UserLogic mUserLogic;

    public LoginPresenter(ILoginView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
    }

    /**
     * Checks the phone and password, then logs in with them.
     */
    public void executeLogin(String phone, String password) {
        // The phone is checked first, so when both are wrong only the phone error shows.
        if (!MiscUtil.isMobile(phone)) {
            mViewCallback.showPhoneErrorView("请输入正确的手机号码");
            return;
        }
        // A null password is treated as too short instead of throwing.
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            mViewCallback.showPasswordErrorView("密码至少需要" + MIN_PASSWORD_LENGTH + "位");
            return;
        }
        // Progress is shown only after both checks have passed.
        mViewCallback.showStartLoginView();
        mUserLogic.login(phone, password, new LogicCallback<AccountDataEntity>() {
            @Override
            public void onFinish(AccountDataEntity data) {
                // Only fromReg from the account entity is passed to the view.
                mViewCallback.showLoginSuccessView(data.fromReg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showErrorView(errorMessage);
            }
        });
    }

    public void executeWechatThirdLogin(String code, String inviteChannel) {
        mUserLogic.loginByWechat(code, inviteChannel, mThirdLoginCallback);
    }

    public void executeQQThirdLogin(String accessToken, String openId, String inviteChannel) {
        mUserLogic.loginByQQ(accessToken, openId, inviteChannel, mThirdLoginCallback);
    }

    /**
     * A field initializer, so it is set while the object is built, before either third-party login
     * method can use it.
     */
    private final LogicCallback<AccountDataEntity> mThirdLoginCallback = new LogicCallback<AccountDataEntity>() {
        @Override
        public void onFinish(AccountDataEntity data) {
            mViewCallback.showThirdLoginSuccessView(data);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            mViewCallback.showErrorView(errorMessage);
        }
    };

    @Override
    public void stop() {
        super.stop();
        mUserLogic.unsubscribe();
    }
}
