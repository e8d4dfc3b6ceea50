/*
 * Screen where the user binds a mobile number by entering a phone number, a password and an SMS
 * code. onCreate sets the layout, wraps the resend button in an SmsTimeControl, gets the SMS and
 * user logic objects and loads the local Account; InitView then adds watchers that enable the bind
 * button only while all three fields are non-empty. sendVerifyCode checks the phone number and
 * asks SmsLogic for a code, starting smsTimeControl with 60 on success. onClickBindPhone checks
 * the inputs and calls UserLogic.bindMobile; a zero status saves the number into the loaded
 * Account, posts an UpdateMobileBindInformEvent and closes the screen.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.event.UpdateMobileBindInformEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.helper.SmsTimeControl;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class BindPhoneActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.tv_resend_phone_verify_code_button)
    TextView resendPhoneVerifyCodeButton;

    @BindView(R.id.et_write_phone)
    EditText etPhone;

    @BindView(R.id.et_write_password)
    EditText etPassword;

    @BindView(R.id.input_write_phone_code)
    EditText etVerifyCode;

    @BindView(R.id.tv_bind_button)
    TextView tvBindButton;

    private Activity mActivity;
    private UserLogic mUserLogic;
    private SmsTimeControl smsTimeControl;
    private SmsLogic mSmsLogic;
    /**
     * Loaded once in onCreate; updateAccountMobileBindInform changes and saves this same instance.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mActivity = this;
        // Created in onCreate because sendVerifyCode and onDestroy both call it without a null
        // check.
        smsTimeControl = new SmsTimeControl(this, resendPhoneVerifyCodeButton);
        mSmsLogic = LogicFactory.getSmsLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        account = mUserLogic.loadLocalAccount();

        InitView();
    }

    /**
     * The three watchers apply one rule, each from its own field: the bind button is enabled only
     * while phone, password and code are all non-empty. Each checks the other two because editing
     * any one field can complete or break the set, e.g. phone and code filled, typing "a" as the
     * password enables the button, and deleting it disables it again.
     */
    private void InitView() {
        setTitle("绑定手机");
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the phone text itself, so s.length() >= 1 is the phone's non-empty check.
                if (s.length() >= 1 && etVerifyCode.getText().length() > 0 && etPassword.getText().length() > 0) {
                    tvBindButton.setEnabled(true);
                } else {
                    tvBindButton.setEnabled(false);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1 && etVerifyCode.getText().length() > 0 && etPhone.getText().length() > 0) {
                    tvBindButton.setEnabled(true);
                } else {
                    tvBindButton.setEnabled(false);
                }
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1 && etPassword.getText().length() > 0 && etPhone.getText().length() > 0) {
                    tvBindButton.setEnabled(true);
                } else {
                    tvBindButton.setEnabled(false);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // smsTimeControl was started against this screen's resend button, so it is stopped when
        // the screen is destroyed.
        smsTimeControl.stop();
    }


    @OnClick(R.id.tv_resend_phone_verify_code_button)
    public void sendVerifyCode() {
        // A click while smsTimeControl is running is ignored, so no new code can be requested
        // until it stops.
        if (smsTimeControl.isRunning()) {
            return;
        }
        String validPhoneNum = etPhone.getText().toString();
        if (validPhoneNum != null) {
            // The pattern \s* removes every whitespace character, not only spaces, e.g. " 12 34 5
            // " becomes "12345".
            validPhoneNum = validPhoneNum.trim().replaceAll("\\s*", "");// 去除所有空格
        }
        // Empty and malformed numbers each get their own toast; only a number that
        // MiscUtil.isMobile accepts reaches sendSms.
        if (TextUtils.isEmpty(validPhoneNum)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (!MiscUtil.isMobile(validPhoneNum)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        sendSms(validPhoneNum);
    }

    private void sendSms(String validPhoneNum) {
        // onError does nothing, so after a failed send smsTimeControl stays stopped and the next
        // click sends again.
        mSmsLogic.sendBindMobileSms(validPhoneNum, new LogicCallback() {

            @Override
            public void onFinish(Object object) {
                // The EmptyDataEntity is cast but never read, so reaching onFinish is enough to
                // start the timer.
                onSmsSent((EmptyDataEntity) object);

            }

            public void onSmsSent(EmptyDataEntity object) {
                smsTimeControl.start(60);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

        });
    }

    @OnClick(R.id.iv_et_clear)
    public void clearPhoneNumber(View view) {
        // Setting empty text fires the phone watcher, which disables the bind button.
        etPhone.setText("");
    }

    @OnClick(R.id.tv_bind_button)
    public void onClickBindPhone() {
        // The phone number is cleaned the same way as in sendVerifyCode, so an unchanged field
        // binds the same number the code was sent to.
        final String phone = etPhone.getText().toString().trim().replaceAll("\\s*", "");
        if (StringUtils.isEmpty(phone) || !MiscUtil.isMobile(phone)) {
            ToastUtils.showToast(this, R.string.error_invalid_telephone);
            return;
        }
        final String password = etPassword.getText().toString();
        // The password needs at least 6 characters; it is not trimmed, so spaces count toward that
        // length.
        if (password.length() >= 0 && password.length() < 6) {
            ToastUtils.showToast(this, R.string.error_invalid_password);
            return;
        }
        // Only emptiness is checked; the code is sent exactly as typed, without trimming.
        if (etVerifyCode.getText().length() <= 0) {
            ToastUtils.showToast(this, R.string.error_invalid_verify_code);
            return;
        }
        mUserLogic.bindMobile(phone, etVerifyCode.getText().toString(), password, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onBindResult((EmptyDataEntity) object);
            }

            public void onBindResult(EmptyDataEntity result) {
                // Status 0 means success: the local account is updated before finish(), so it
                // already holds the number when the event is posted. Any other status shows the
                // server's message and keeps the form open for another try.
                if (result.status == 0) {
                    ToastUtils.showToast("绑定成功");
                    updateAccountMobileBindInform(phone);
                    finish();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                // Errors only show the message; the inputs stay filled so the user can submit
                // again.
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Writes the number into the Account loaded in onCreate, saves it through updateLocalAccount,
     * then posts the event on the default EventBus; the event is built with no arguments, so it
     * does not carry the number.
     */
    private void updateAccountMobileBindInform(String phone) {
        account.setMobile(phone);
        mUserLogic.updateLocalAccount(account);
        EventBus.getDefault().post(new UpdateMobileBindInformEvent());
    }
}
