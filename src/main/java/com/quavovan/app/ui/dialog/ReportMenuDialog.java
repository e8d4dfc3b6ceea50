/*
 * Acts as its own report view. It builds a ReportPresenter around itself, shows a list dialog
 * titled with the target name, and passes the tapped reason text with the target id and type to
 * the presenter. The presenter's result comes back through onReportSuccess or showError, and each
 * of them only shows a toast.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.presentation.presenter.ReportPresenter;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IReportView;

/**
 * Lists report reasons for a target and sends the chosen one.
 */
public class ReportMenuDialog implements IReportView {
    /**
     * The reason sent is the tapped item's text, so these strings are the submitted values;
     * editing one changes what is reported.
     */
    private static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "违法违规", "其他"};

    private final Activity mActivity;
    private final ReportPresenter mPresenter;

    public ReportMenuDialog(Activity activity) {
        mActivity = activity;
        mPresenter = new ReportPresenter(this);
    }

    /**
     * @param targetType 1 a post, 2 a user in a live room
     * @param targetName what is reported, shown in the title, e.g. "动态"
     */
    public void show(final long targetId, final int targetType, String targetName) {
        // A fresh dialog is built on every call, so nothing carries over between reports except
        // the presenter.
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .title("举报" + targetName)
                .items((CharSequence[]) REASONS)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        mPresenter.executeReport(targetId, targetType, text.toString());
                    }
                })
                .negativeText("取消")
                .show();
    }

    @Override
    public void onReportSuccess() {
        ToastUtils.showToast("举报成功，我们会尽快处理");
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // The message is shown as given; the error code is not used.
        ToastUtils.showToast(errorMsg);
    }
}
