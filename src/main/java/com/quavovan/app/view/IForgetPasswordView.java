package com.quavovan.app.view;

public interface IForgetPasswordView {

    void showErrorView(String message);

    void showSendSmsCodeSuccessView();

    /**
     * The password was reset; the login with the new one starts.
     */
    void onStartLogin();

    void showLoginSuccessView();
}
