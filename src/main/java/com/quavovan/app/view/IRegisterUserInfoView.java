/*
 * Profile form callbacks: the local account to show, save and update results, or an error message.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.db.po.Account;

public interface IRegisterUserInfoView {

    void showLocalAccountView(Account account);

    void onSaveAccount();

    void showUpdateAccountSuccessView();

    void showErrorView(String errorMsg);
}
