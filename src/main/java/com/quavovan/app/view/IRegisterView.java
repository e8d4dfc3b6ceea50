package com.quavovan.app.view;

import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.AccountDataEntity;

public interface IRegisterView {

    void showLoading();

    void hideLoading();

    /**
     * An error of a request that showed the loading dialog.
     */
    void showError(String errorMsg);

    void showErrorView(String message);

    void onSmsFail();

    void onRegisterDone(Account account);

    void showStartLoginView();

    /**
     * A third-party login succeeded; fromReg tells whether it created the account.
     */
    void showLoginSuccessView(AccountDataEntity accountData);
}
