/*
 * Shows an invite-code entry screen after sign-in. On creation it asks UserLogic for a preset code
 * to prefill the field, marks a newcomer step as done, posts a RegisterCompleteEvent and reports
 * the page visit. Confirming submits the typed code. If the result carries reward info, an
 * OpenRedPackDialog opens, and closing that dialog posts InputInviteCodeSuccessEvent and finishes
 * the activity. The close and finish views end the screen without submitting a code.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.apprentice.AccountGetInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountInputInviteCodeResultEntity;
import com.quavovan.app.event.RegisterCompleteEvent;
import com.quavovan.app.event.apprentice.InputInviteCodeSuccessEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.OpenRedPackDialog;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

public class RegisterInputInviteCodeActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.iv_confirm)
    ImageView ivConfirm;

    private Activity mActivity;
    private UserLogic mUserLogic;
    private OpenRedPackDialog mOpenRedPackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input_invite_code);
        // The activity is kept in a field so the anonymous callbacks below can finish it and pass
        // it to the reporting calls.
        mActivity = this;
        mUserLogic = LogicFactory.getUserLogic(mActivity);

        setTitle("登入成功");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(R.string.action_close);

        mOpenRedPackDialog = new OpenRedPackDialog(mActivity, new OpenRedPackDialog.ActionListener() {
            @Override
            public void onClose() {
                // The success event is posted before finishing, so listeners learn that a code was
                // accepted even if finish() throws.
                EventBus.getDefault().post(new InputInviteCodeSuccessEvent());
                try {
                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtil.reportThrowable(e);
                }
            }
        });

        // Confirm clicks go through RxUtil rather than the binder, so ivConfirm has no @OnClick
        // handler.
        RxUtil.setupClicks(ivConfirm, 2L, new Consumer() {
            @Override
            public void accept(Object o) {
                onClickConfirm();
            }
        });
        // Errors are ignored here, so a failed lookup just leaves the field empty for manual
        // entry.
        mUserLogic.getPresetMasterInviteCode(new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleInviteCode((AccountGetInviteCodeResultEntity) result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            public void handleInviteCode(AccountGetInviteCodeResultEntity result) {
                // A null result or an empty code leaves the field unchanged.
                if (result != null && StringUtils.isNotEmpty(result.inviteCode)) {
                    etCode.setText(result.inviteCode);
                }
            }
        });

        // These three calls run on every onCreate, so recreating the activity repeats the step
        // update, the event and the report.
        mUserLogic.finishNewerProcessStep(2, null);
        EventBus.getDefault().post(new RegisterCompleteEvent());
        ReportUtil.reportEvent(mActivity, "invitecode_page_enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing in onDestroy keeps pending UserLogic callbacks from touching views after
        // the screen is gone.
        mUserLogic.unsubscribe();
    }

    @OnClick({R.id.tv_toolbar_action, R.id.tv_finish})
    void onClickComplete() {
        // Any exception from finish() is printed and reported rather than allowed to crash the
        // app.
        try {
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtil.reportThrowable(e);
        }
    }

    void onClickConfirm() {
        String code = etCode.getText().toString();
        // An empty field shows a toast and no request is sent.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入邀请码");
            return;
        }
        mUserLogic.setInviteCode(code, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleResult((AccountInputInviteCodeResultEntity) result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            public void handleResult(AccountInputInviteCodeResultEntity result) {
                // The dialog opens only when reward info is present. The report below fires for
                // any successful callback, even a null result.
                if (result != null && result.rewardInfo != null) {
                    mOpenRedPackDialog.show(result.rewardInfo);
                }
                ReportUtil.reportEvent(mActivity, "student_landing_counts");
            }
        });
    }
}
