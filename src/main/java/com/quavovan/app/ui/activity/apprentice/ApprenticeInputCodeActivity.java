/*
 * Lets a logged-in user enter a master's invite code. onCreate asks UserLogic whether a code may
 * still be entered and locks the form if it may not. onClickConfirm sends the trimmed code behind
 * a loading dialog. Both success paths end in onInputSuccess: without a reward it runs at once,
 * and with one it runs when the red pack dialog is closed. onInputSuccess posts
 * InputInviteCodeSuccessEvent and finishes. The single mUserLogic serves both requests and is
 * unsubscribed in onDestroy.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.apprentice.AccountInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.CheckIsCanInputInviteCodeResultEntity;
import com.quavovan.app.event.apprentice.InputInviteCodeSuccessEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.OpenRedPackDialog;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Enter the invite code of a master. A reward opens the red pack; success posts
 * {@link InputInviteCodeSuccessEvent} and closes the screen.
 */
@NeedLogin
public class ApprenticeInputCodeActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    private Activity mActivity;
    private UserLogic mUserLogic;
    private OpenRedPackDialog mOpenRedPackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprentice_input_code);
        mActivity = this;
        setTitle("填写邀请码");
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        // Created once and reused. On the reward path, closing this dialog is the only way the
        // screen finishes.
        mOpenRedPackDialog = new OpenRedPackDialog(mActivity, new OpenRedPackDialog.ActionListener() {
            @Override
            public void onClose() {
                onInputSuccess();
            }
        });
        mUserLogic.checkIsCanInputInviteCode(new LogicCallback<CheckIsCanInputInviteCodeResultEntity>() {
            @Override
            public void onFinish(CheckIsCanInputInviteCodeResultEntity result) {
                // The form is locked only for a non-null result that says no. A null result, a
                // yes, or an error leaves the form usable.
                if (result != null && !result.canInputInviteCode) {
                    tvTips.setText("你已填写过邀请码，或已超过可填写的期限");
                    etCode.setEnabled(false);
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    void onClickConfirm() {
        // Trimming makes whitespace-only input count as empty, so it never reaches setInviteCode.
        String code = etCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入邀请码");
            return;
        }
        // The loading dialog is hidden in both onFinish and onError, so every request ends with it
        // closed.
        showLoadingDialog();
        mUserLogic.setInviteCode(code, new LogicCallback<AccountInputInviteCodeResultEntity>() {
            @Override
            public void onFinish(AccountInputInviteCodeResultEntity result) {
                hideLoadingDialog();
                // Reported on every successful submit, whether or not a reward comes back.
                ReportUtil.reportEvent(mActivity, "student_landing_counts");
                // With a reward the screen stays open behind the dialog until it is closed;
                // without one the toast is shown and the screen closes at once.
                if (result != null && result.rewardInfo != null) {
                    mOpenRedPackDialog.show(result.rewardInfo);
                } else {
                    ToastUtils.showToast("邀请码填写成功");
                    onInputSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoadingDialog();
                // The form keeps the entered code, so the user can correct it and confirm again.
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private void onInputSuccess() {
        // The event is posted before finish(), so listeners hear of the success while this screen
        // is still finishing.
        EventBus.getDefault().post(new InputInviteCodeSuccessEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUserLogic.unsubscribe();
    }
}
