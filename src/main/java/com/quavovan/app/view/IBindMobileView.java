/*
 * Bind-mobile screen callbacks: bad number, loading text, and results of sending the SMS code and
 * of binding.
 */
package com.quavovan.app.view;

public interface IBindMobileView {

    void onMobileError();

    void onLoading(String msg);

    void onSendSmsCodeSuccess();

    void onSendSmsCodeFailure(String errorMsg);

    void onBindMobileSuccess();

    void onBindMobileFailure(String errorMsg);
}
