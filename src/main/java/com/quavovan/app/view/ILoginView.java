/*
 * Login screen callbacks: start, bad phone or password, an error, success with an isNewer flag,
 * and third-party success with account data.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.entity.AccountDataEntity;

public interface ILoginView {

    void showStartLoginView();

    void showPhoneErrorView(String message);

    void showPasswordErrorView(String message);

    void showErrorView(String errorMsg);

    void showLoginSuccessView(boolean isNewer);

    void showThirdLoginSuccessView(AccountDataEntity accountData);
}
