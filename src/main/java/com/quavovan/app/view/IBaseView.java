/*
 * Error callbacks of a screen: with a long code and message, or message alone.
 */
package com.quavovan.app.view;

public interface IBaseView {

    void showError(long errorCode, String errorMsg);

    void onError(String errorMsg);
}
