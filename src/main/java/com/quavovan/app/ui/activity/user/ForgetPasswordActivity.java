/*
 * Drives a password-reset screen where the user enters a phone number, a new password and an SMS
 * verification code. Input goes to a ForgetPasswordPresenter, which sends the code and performs
 * the reset, then reports back through the IForgetPasswordView callbacks. Three text watchers keep
 * the submit button enabled only while all three fields hold text, and they show clear icons for
 * the phone and password fields. The send-code button is guarded by an SmsTimeControl countdown:
 * it starts when the presenter reports that the SMS was sent and resets on any error. A hidden
 * debug view opens system settings after a burst of taps.
 */
package com.quavovan.app.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.ForgetPasswordPresenter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.helper.SmsTimeControl;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IForgetPasswordView;

public class ForgetPasswordActivity extends BaseToolbarSwipBackActivity implements IForgetPasswordView {

    // UI references.
    @BindView(R.id.et_write_phone)
    EditText mTextViewPhone;

    @BindView(R.id.iv_et_clear)
    ImageView ivEtClear;

    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;

    @BindView(R.id.et_write_password)
    EditText mEditTextPassword;

    @BindView(R.id.input_write_phone_code)
    EditText mEditTextVerifyCode;

    @BindView(R.id.resend_phone_verify_code_button)
    TextView mSendVerifyCode;

    @BindView(R.id.email_sign_in_button)
    TextView mRegisterButton;
    @BindView(R.id.iv_password_display_and_hide)
    ImageView ivPasswordDisplayAndHide;

    @Override
    protected boolean isStatusBarLightMode() {
        return true;
    }

    /**
     * Created in onCreate and stopped in onDestroy, so it is only valid between those two calls.
     */
    private ForgetPasswordPresenter mPresenter;
    private SmsTimeControl mSmsTimeControl;
    /**
     * Starts false and is flipped only by onClickPassWordDisplayAndHide, which keeps it in step
     * with the eye icon and the transformation method.
     */
    private boolean isDisplayPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleView.setTextColor(getResources().getColor(R.color.mh_text_black));
        mRegisterButton.setText(R.string.title_rest_password);
        // These resets run before the text watchers are attached, so they do not evaluate the
        // enable rule; the submit button keeps its layout state until the first edit.
        mTextViewPhone.setText("");
        mTextViewPhone.requestFocus();
        mEditTextPassword.setText("");
        mEditTextVerifyCode.setText("");
        mPresenter = PresenterFactory.createForgetPasswordPresenter(this);
        // The countdown is tied to the send-code button so it can show progress on that button
        // while a resend is blocked.
        mSmsTimeControl = new SmsTimeControl(this, mSendVerifyCode);
        mTextViewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the phone field has text, and is removed from
                // layout (GONE) when it is empty.
                ivEtClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // All three watchers apply the same rule, so editing any field re-checks the whole
                // form. For example, with phone "1", a non-empty password and an empty code, the
                // button is disabled.
                if (s.length() > 0 && mEditTextPassword.getText().length() > 0 && mEditTextVerifyCode.getText().length() > 0) {
                    mRegisterButton.setEnabled(true);
                } else {
                    mRegisterButton.setEnabled(false);
                }
            }
        });
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password field's clear icon follows the same visibility rule as the phone
                // field's icon.
                ivPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0 && mEditTextVerifyCode.getText().length() > 0 && mTextViewPhone.getText().length() > 0) {
                    mRegisterButton.setEnabled(true);
                } else {
                    mRegisterButton.setEnabled(false);
                }
            }
        });
        mEditTextVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no clear icon, so this watcher only updates the button state.
                if (s.length() > 0 && mTextViewPhone.getText().length() > 0 && mEditTextPassword.getText().length() > 0) {
                    mRegisterButton.setEnabled(true);
                } else {
                    mRegisterButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the base teardown, so any work it still has running is
        // cancelled when the screen goes away.
        mPresenter.stop();
    }

    @OnClick(R.id.debug)
    void doClickSystemSetting(View view) {
        // The tap count lives in the view's tag and is null before the first tap, so it starts at
        // 0.
        Integer count = (Integer) view.getTag();
        if (null == count) {
            count = 0;
        }
        // Taps 1 to 7 raise the count to 7, and each schedules a reset to 0 after 5 seconds. An
        // eighth tap with the count at 7 opens system settings. The first scheduled reset fires 5
        // seconds after the first tap, so all eight taps must land within that window.
        if (count < 7) {
            count = count + 1;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setTag(0);
                }
            }, 5 * 1000L);
        } else {
            count = 0;
            Navigator.getInstance().gotoSystemSetting(this);
        }
        view.setTag(count);
    }

    @OnClick(R.id.resend_phone_verify_code_button)
    void sendVerifyCode() {
        // While the countdown runs, taps on the send button are ignored, which blocks repeat SMS
        // requests until it finishes or is reset.
        if (mSmsTimeControl.isRunning()) {
            return;
        }
        sendSms();
    }

    @OnClick(R.id.iv_et_clear)
    void onClickEtClear() {
        mTextViewPhone.setText("");
    }

    @OnClick(R.id.iv_password_clear)
    void onClickPasswordClear() {
        mEditTextPassword.setText("");
    }

    @OnClick(R.id.email_sign_in_button)
    void onClickUpdatePassword() {
        // All whitespace is stripped, not just the ends, so a number typed with spaces is checked
        // and sent in compact form.
        String phone = mTextViewPhone.getText().toString().trim().replaceAll("\\s*", "");
        if (StringUtils.isEmpty(phone) || !MiscUtil.isMobile(phone)) {
            ToastUtils.showToast(this, R.string.error_invalid_telephone);
            return;
        }

        String password = mEditTextPassword.getText().toString();
        // Any password shorter than 6 characters is rejected; for example, 5 characters fails and
        // 6 passes.
        if (password.length() >= 0 && password.length() < 6) {
            ToastUtils.showToast(this, R.string.error_invalid_password);
            return;
        }

        // The verification code is only checked for being non-empty. It is sent as typed, without
        // trimming.
        if (mEditTextVerifyCode.getText().length() <= 0) {
            ToastUtils.showToast(this, R.string.error_invalid_verify_code);
            return;
        }

        // The loading dialog shown here is hidden again by showErrorView or showLoginSuccessView,
        // depending on the presenter's outcome.
        showLoadingDialog(R.string.progress_validation_dialog);
        mPresenter.executeResetPassword(phone, password, mEditTextVerifyCode.getText().toString());
    }

    private void sendSms() {
        // Whitespace is removed before the number is sent, so "12 34" becomes "1234".
        String phone = mTextViewPhone.getText().toString().trim().replaceAll("\\s*", "");
        mPresenter.executeSendSms(phone);
    }

    @Override
    public void showErrorView(String message) {
        // A single error path serves both the SMS request and the reset. So any failure re-enables
        // the send button, cancels the countdown and clears the loading dialog.
        mSendVerifyCode.setEnabled(true);
        mSmsTimeControl.reset();
        hideLoadingDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void onStartLogin() {
        // Shows a loading dialog with the reset-success message while the presenter goes on to the
        // login step.
        showLoadingDialog(R.string.forget_password_reset_success);
    }

    @Override
    public void showSendSmsCodeSuccessView() {
        // The countdown starts only after the presenter confirms the send, so a failed request
        // leaves the button usable at once.
        mSmsTimeControl.start(60);
    }

    @Override
    public void showLoginSuccessView() {
        hideLoadingDialog();
        // A successful login restarts the whole app instead of returning to an earlier screen.
        MyApplication.restartApp(this);
    }

    @OnClick(R.id.iv_password_display_and_hide)
    public void onClickPassWordDisplayAndHide() {
        // HideReturnsTransformationMethod shows the password as plain text, and
        // PasswordTransformationMethod masks it. Changing the method moves the cursor, so both
        // branches place it back at the end of the text.
        if (isDisplayPassword == false) {
            ivPasswordDisplayAndHide.setImageResource(R.drawable.icon_password_edittext_display);
            isDisplayPassword = true;
            mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEditTextPassword.setSelection(mEditTextPassword.getText().length());
        } else {
            ivPasswordDisplayAndHide.setImageResource(R.drawable.icon_password_edittext_hide);
            isDisplayPassword = false;
            mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEditTextPassword.setSelection(mEditTextPassword.getText().length());
        }
    }

}
