/*
 * Reads the crash text once in onCreate and keeps it in mLog. Whether mLog is empty decides two
 * things: the text view shows either the log or a placeholder, and the copy action is either shown
 * or hidden.
 */
package com.quavovan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;

/**
 * Shows the text of a crash (extra crash_log) so it can be read and copied.
 */
public class CrashLogActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.tv_crash_log)
    TextView tvCrashLog;

    private String mLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_log);
        setTitle("崩溃日志");
        // The extra may be absent, so it goes through ensureNotEmpty, and the isEmpty checks below
        // decide what is shown.
        mLog = StringUtils.ensureNotEmpty(getIntent().getStringExtra("crash_log"));
        tvCrashLog.setText(StringUtils.isEmpty(mLog) ? "没有崩溃日志" : mLog);
        // The action is hidden when there is no log, so onClickCopy only runs with a non-empty
        // mLog.
        tvToolbarAction.setVisibility(StringUtils.isEmpty(mLog) ? View.GONE : View.VISIBLE);
        tvToolbarAction.setText("复制");
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickCopy() {
        AndroidUtil.putTextToClipboard(this, mLog);
        ToastUtils.showToast("已复制");
    }
}
