/*
 * Settings screen callback: shows an error message.
 */
package com.quavovan.app.view;

public interface ISettingView {

    void showErrorView(String message);
}
