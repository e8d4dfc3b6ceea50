/*
 * Sends a report on one target to the server and tells IReportView whether the report went
 * through.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IReportView;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报 view逻辑接口
 */
public class ReportPresenter extends SafePresenter {
    private IReportView mViewCallback;

    public ReportPresenter(IReportView viewCallback) {
        mViewCallback = viewCallback;
    }

    /**
     * @param targetType what is reported, e.g. 1 a post
     */
    public void executeReport(long targetId, int targetType, String reason) {
        // Every value is sent as a string, and a null reason goes out as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(targetType));
        params.put("reason", reason == null ? "" : reason);
        addSubscription(RestClient.getInstance(mAppContext).report(params), new LogicCallback<Boolean>() {
            @Override
            public void onFinish(Boolean data) {
                // The Boolean in the reply is not read, so any successful reply counts as
                // reported.
                mViewCallback.onReportSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }
}
