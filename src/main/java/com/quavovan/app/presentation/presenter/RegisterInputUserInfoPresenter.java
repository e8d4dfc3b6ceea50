/*
 * Holds the profile a new user fills in after registering. executeLoadLocalAccount loads the
 * stored Account and detaches it, the setters change that detached copy, and executeUpdateAccount
 * checks it and sends it with UserLogic.completeRegister. The copy is written locally only after
 * the server accepts it. Before the load, the setters do nothing and a submit reports a missing
 * account.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.view.IRegisterUserInfoView;

/**
 * 注册-填写资料 view逻辑接口: edits the new account's profile, then completes the registration.
 */
public class RegisterInputUserInfoPresenter extends SafePresenter {
    private IRegisterUserInfoView mViewCallback;
    private UserLogic mUserLogic;
    /**
     * The detached copy. It is null before executeLoadLocalAccount and when nobody is logged in.
     */
    private Account mAccount;

    public RegisterInputUserInfoPresenter(IRegisterUserInfoView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
    }

    /**
     * Shows the stored account; null when nobody is logged in.
     */
    public void executeLoadLocalAccount() {
        mAccount = mUserLogic.loadLocalAccount();
        if (mAccount != null) {
            // The step's choices stay here until submit: an avatar update merges the server's
            // profile into the stored account, not into this one.
            RepositoryFactory.createAccountRepository().detach(mAccount);
        }
        mViewCallback.showLocalAccountView(mAccount);
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * This setter and the three below it do nothing while mAccount is null.
     */
    public void setLocation(String province, String city) {
        if (mAccount != null) {
            mAccount.setProvince(province);
            mAccount.setCity(city);
        }
    }

    public void setSex(int sex) {
        if (mAccount != null) {
            mAccount.setSex(sex);
        }
    }

    public void setNickName(String nickName) {
        if (mAccount != null) {
            mAccount.setNickName(nickName);
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        if (mAccount != null) {
            mAccount.setAvatarUrl(avatarUrl);
        }
    }

    public void executeUpdateAccount() {
        if (mAccount == null) {
            mViewCallback.showErrorView("无法获取账号信息，请重新登录");
            return;
        }
        // A nickname is required.
        if (StringUtils.isEmpty(mAccount.getNickName())) {
            mViewCallback.showErrorView("请输入昵称");
            return;
        }
        // A null or negative sex counts as not chosen. For example, -1 is rejected and 0 passes.
        if (mAccount.getSex() == null || mAccount.getSex() < 0) {
            mViewCallback.showErrorView("请选择性别");
            return;
        }
        // The view hears about the save before the request starts.
        mViewCallback.onSaveAccount();
        mUserLogic.completeRegister(true, mAccount.getNickName(), mAccount.getSex(), mAccount.getAvatarUrl(),
                mAccount.getProvince(), mAccount.getCity(), new LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity data) {
                        // Written only in onFinish, so a failed submit saves nothing locally.
                        UserLogic.saveLocalAccount(mAccount);
                        mViewCallback.showUpdateAccountSuccessView();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mViewCallback.showErrorView(errorMessage);
                    }
                });
    }

    @Override
    public void stop() {
        // Releases the presenter's requests, then UserLogic's.
        super.stop();
        mUserLogic.unsubscribe();
    }
}
