/*
 * Report screen callbacks: the report went through, or an error with code.
 */
package com.quavovan.app.view;

public interface IReportView {

    void onReportSuccess();

    void showError(int errorCode, String errorMsg);
}
