/*
 * Runs account registration through three panels in one layout: a home panel with WeChat, QQ or
 * phone sign-up, a phone-number step, and a password plus SMS-code step. For phone sign-up,
 * UserLogic first confirms the number is unused before step two appears, and then the code and
 * form go to RegisterPresenter, which reports back through viewCallback. For third-party sign-up,
 * WXAuth or QQAuth authenticates and hands the result to the presenter. If the login result is
 * marked as coming from registration, the profile is completed through UserLogic, after
 * re-uploading the avatar when it is a third-party URL. onCreate must create the presenter, timer
 * and logic objects before any click handler can run.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.newer.IsMobileUsedResultEntity;
import com.quavovan.app.event.ChangeAvatarEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.RegisterPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.helper.SmsTimeControl;
import com.quavovan.app.util.ChannelUtil;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageManageUtil;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.IThirdAuth;
import com.quavovan.app.util.thirdauth.QQAuth;
import com.quavovan.app.util.thirdauth.WXAuth;
import com.quavovan.app.view.IRegisterView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

public class RegisterActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.vg_step_one)
    ViewGroup vgStepOne;
    @BindView(R.id.vg_step_two)
    ViewGroup vgStepTwo;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_register_home)
    LinearLayout llRegisterHome;
    @BindView(R.id.iv_et_clear)
    ImageView ivEtClear;
    @BindView(R.id.iv_password_display_and_hide)
    ImageView ivPasswordDisplayOrHide;
    @BindView(R.id.iv_password_et_clear)
    ImageView ivPasswordEtClear;
    /**
     * Keeps a reference to this activity so the anonymous callbacks below can pass it to
     * Navigator, LogicFactory and the auth helpers.
     */
    private Activity mActivity;
    private RegisterPresenter mPresenter;
    private IThirdAuth mQQAuth;
    private IThirdAuth mWXAuth;
    private SmsTimeControl smsTimeControl;
    private UserLogic mUserLogic;
    private FileUploadLogic mFileUploadLogic;
    private boolean isDisplayPassword;//密码是否以明文显示的状态标志

    /**
     * This is the presenter's only way back to the screen. It is created when the field is
     * initialised, so it already exists when onCreate passes it to PresenterFactory.
     */
    private IRegisterView viewCallback = new IRegisterView() {

        @Override
        public void showLoading() {
            showLoadingDialog();
        }

        @Override
        public void hideLoading() {
            hideLoadingDialog();
        }

        @Override
        public void showError(String errorMsg) {
            // The loading dialog is hidden before the toast so a failed request does not leave the
            // spinner on screen.
            hideLoadingDialog();
            ToastUtils.showLongToast(errorMsg);
        }

        @Override
        public void onRegisterDone(Account account) {
            // Phone registration marks newer-process step 2, the same step completeRegister marks
            // for third-party sign-up. It then opens the user-info input screen and closes this
            // one.
            mUserLogic.finishNewerProcessStep(2, null);
            Navigator.getInstance().gotoRegisterInputUserInfo(mActivity);
            finish();
        }

        @Override
        public void onSmsFail() {
            // Stopping the countdown when the SMS fails lets the user tap Resend again right away,
            // because doSendVerifyCode returns early while the timer is running.
            if (smsTimeControl != null) {
                smsTimeControl.stop();
            }
        }

        @Override
        public void showErrorView(String message) {
            ToastUtils.showToast(message);
        }

        @Override
        public void showStartLoginView() {
        }

        @Override
        public void showLoginSuccessView(final AccountDataEntity accountData) {
            Logger.d2(LOG_TAG, "[showLoginSuccessView] accountData=" + accountData);
            // A login whose result is not marked as coming from registration is treated as an
            // existing account, so the app goes straight home and skips profile completion.
            if (!accountData.fromReg) {
                Navigator.getInstance().gotoHome(mActivity, false);
                finish();
                return;
            }
            //  从注册接口来的,需要执行补齐账号操作
            final Account account = mUserLogic.loadLocalAccount();
            // The rest of the flow reads the nickname, sex, avatar and location from this locally
            // stored account. Without it nothing can be sent, so the flow stops here.
            if (account == null) {
                ToastUtils.showToast("注册失败！无法创建账号");
                return;
            }

            showLoadingDialog("正在创建账号...");
            //  这里需要拿到头像，第三方头像需要上传
            String avatarUrl = account.getAvatarUrl();
            // The avatar is mandatory: an empty URL ends the flow with a toast, and
            // completeRegister is not called.
            if (StringUtils.isEmpty(avatarUrl)) {
                hideLoadingDialog();

                ToastUtils.showToast("注册失败！无法获取头像");

            } else {
                //  是第三方头像URL，需要上传
                if (UserUtils.isThirdIconUrl(avatarUrl)) {
                    // A third-party avatar goes through a chain of asynchronous steps: download
                    // the bitmap, write it to a temp file, compress it, upload it, save the new
                    // URL, then complete registration. Each step that fails hides the dialog and
                    // shows its own toast.
                    Logger.d2(LOG_TAG, "[showLoginSuccessView] need upload avatar=" + avatarUrl);
                    try {
                        ImageViewUtils.loadImgFromUrl(avatarUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                hideLoadingDialog();
                                ToastUtils.showToast("注册失败！无法获取头像");
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                                // saveTempAvatar writes the file synchronously and returns its
                                // path. compressImage then calls the first Consumer with the
                                // compressed File, or the second with a Throwable.
                                ImageUtil.compressImage(saveTempAvatar(loadedImage), new Consumer() {

                                    @Override
                                    public void accept(Object o) throws Exception {
                                        uploadAvatarFile((File) o);
                                    }

                                    public void uploadAvatarFile(File compressedFile) {


                                        // Only the compressed file's path is uploaded. The
                                        // callback receives the new URL as a String.
                                        mFileUploadLogic.uploadAvatar(compressedFile.getPath(), new LogicCallback<String>() {
                                            @Override
                                            public void onFinish(String qiniuUrl) {
                                                onAvatarUploaded(qiniuUrl);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                hideLoadingDialog();
                                                ToastUtils.showToast("注册失败！无法上传头像");
                                            }

                                            public void onAvatarUploaded(String qiniuUrl) {
                                                // The new URL is written to the account and saved
                                                // before completeRegister runs, because
                                                // completeRegister sends account.getAvatarUrl(). In
                                                // the other order the third-party URL would be sent
                                                // instead.
                                                EventBus.getDefault().post(new ChangeAvatarEvent(qiniuUrl));
                                                //  头像上传完成后，需要更新到本地数据库
                                                account.setAvatarUrl(qiniuUrl);
                                                UserLogic.saveLocalAccount(account);
                                                //  这里需要设定昵称、性别
                                                completeRegister(account);
                                            }
                                        });

                                    }


                                }, new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        onCompressError((Throwable) o);
                                    }

                                    public void onCompressError(Throwable throwable) {
                                        hideLoadingDialog();
                                        ToastUtils.showToast("注册失败！无法上传头像");
                                    }
                                });


                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                hideLoadingDialog();
                                ToastUtils.showToast("注册失败！无法获取头像");

                            }
                        });
                    } catch (Exception e) {
                        // This catch only covers exceptions thrown while the load is being
                        // started. Failures that happen later arrive through onLoadingFailed and
                        // onLoadingCancelled.
                        e.printStackTrace();
                        hideLoadingDialog();
                        ToastUtils.showToast("注册失败！");
                    }

                } else {
                    // Avatars that are not third-party URLs are used as they are, so profile
                    // completion starts without any upload.
                    completeRegister(account);
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the rest of setup, because SmsTimeControl and initViews work on
        // the bound views, and tvResend must already be bound when the timer is created.
        setContentView(R.layout.activity_register);
        mActivity = this;
        // The presenter gets viewCallback here, and everything it reports later arrives through
        // that object.
        mPresenter = PresenterFactory.createRegisterPresenter(viewCallback);
        smsTimeControl = new SmsTimeControl(this, tvResend);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mFileUploadLogic= LogicFactory.getFileUploadLogic(mActivity);
        mQQAuth = QQAuth.getInstance(mActivity);
        mWXAuth = WXAuth.getInstance(mActivity);
        // initViews runs last, after every collaborator exists, because its watchers and the
        // handlers they enable rely on those collaborators.
        initViews();
        ReportUtil.reportEvent(mActivity, "register_show");
    }

    /**
     * Sets the initial texts and focus, and installs watchers that keep the Next and Register
     * buttons enabled only when their inputs could be valid.
     */
    private void initViews() {
        tvRegister.setText(getText(R.string.action_register));
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(getString(R.string.action_to_login));
        etPhone.setText("");
        etPhone.requestFocus();

        etPassword.setText("");
        etVerifyCode.setText("");
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while there is text to clear.
                ivEtClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Next is enabled once 11 or more characters are typed, and spaces count toward
                // that total. For example, "123 4567 89" has 11 characters and enables Next even
                // though it has only 9 digits. The real check happens in onClickNext after
                // whitespace is stripped.
                if (s.length() >= 11) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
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
                ivPasswordEtClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                ivPasswordDisplayOrHide.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Register needs both a password and a verification code. The same test appears in
                // the code watcher because either field may be the last one edited.
                if (s.length() >= 1 && etVerifyCode.getText().length() > 0) {
                    tvRegister.setEnabled(true);
                } else {
                    tvRegister.setEnabled(false);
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
                if (s.length() >= 1 && etPassword.getText().length() > 0) {
                    tvRegister.setEnabled(true);
                } else {
                    tvRegister.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the countdown are stopped so that neither keeps running or calls back
        // after the activity is gone.
        mPresenter.stop();
        smsTimeControl.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the QQAuth instance so it can finish the
        // authorisation that QQRegister started and report it to that IAuthListener.
        QQAuth.getInstance(RegisterActivity.this).invokeCallback(requestCode, resultCode, data);
    }

    //手机号码一级页面清除手机号码按钮
    @OnClick(R.id.iv_et_clear)
    void onClickEtClear() {
        etPhone.setText("");
    }
    //密码清除及密码显示或隐藏按钮

    @OnClick(R.id.iv_password_et_clear)
    void onClickPassWordClear() {
        etPassword.setText("");
    }
    @OnClick(R.id.iv_password_display_and_hide)
    void onClickPassWordDisplayAndHide() {
        // The flag flips between plain text and masked text. The caret is moved back to the end
        // after each switch so that editing continues after the last character.
        if (!isDisplayPassword){
            ivPasswordDisplayOrHide.setImageResource(R.drawable.icon_password_edittext_display);
            isDisplayPassword = true;
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
        }else {
            ivPasswordDisplayOrHide.setImageResource(R.drawable.icon_password_edittext_hide);
            isDisplayPassword = false;
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickLogin() {
        Navigator.getInstance().gotoLogin(mActivity);
        finish();
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        String phoneNumber = etPhone.getText().toString();
        if (phoneNumber != null) {
            // The pattern removes all whitespace. For example, "123 4567 8901 " becomes
            // "12345678901" before the empty and format checks.
            phoneNumber = phoneNumber.trim().replaceAll("\\s*", "");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (!MiscUtil.isMobile(phoneNumber)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        // The check is asynchronous, and step two appears only when the server reports the number
        // as unused.
        mUserLogic.checkIfMobileUsed(phoneNumber, new LogicCallback<IsMobileUsedResultEntity>() {
            @Override
            public void onFinish(IsMobileUsedResultEntity data) {
                onMobileChecked(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }

            void onMobileChecked(IsMobileUsedResultEntity result) {
                if (result.isMobileUsed) {
                    ToastUtils.showToast("手机号码已被使用");
                    // Clearing the field fires the phone watcher, which hides the clear icon and
                    // disables Next again.
                    etPhone.setText("");
                } else {
                    // The "to login" action is hidden during step two, so the toolbar shows only
                    // the back path while the password is entered.
                    tvToolbarAction.setVisibility(View.GONE);
                    vgStepOne.setVisibility(View.GONE);
                    vgStepTwo.setVisibility(View.VISIBLE);
                    etPassword.setFocusableInTouchMode(true);
                    etPassword.requestFocus();
                    //弹出输入法键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) etPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // showSoftInput is called right after requestFocus so the keyboard opens on
                    // the password field without an extra tap.
                    inputManager.showSoftInput(etPassword, 0);
                    ReportUtil.reportEvent(mActivity, "register_step2_enter");
                }
            }
        });
    }

    @OnClick({R.id.tv_agreement_1, R.id.tv_agreement_2})
    void onClickAgreement() {
        Navigator.getInstance().gotoAgreement(mActivity);
    }

    @OnClick({R.id.tv_community_rule_1, R.id.tv_community_rule_2})
    void onClickComunityRule() {
        Navigator.getInstance().gotoWebPageForCommunity(mActivity);
    }

    @OnClick(R.id.tv_resend)
    void doSendVerifyCode() {
        // Taps are ignored while the countdown is running, so a new SMS cannot be requested until
        // it ends or onSmsFail stops it.
        if (smsTimeControl.isRunning()) {
            return;
        }
        String phoneNumber = etPhone.getText().toString();
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.trim().replaceAll("\\s*", "");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (!MiscUtil.isMobile(phoneNumber)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        mPresenter.executeSendSms(phoneNumber);
        // The countdown starts as soon as the request is sent, without waiting for the result. If
        // sending fails, onSmsFail stops the countdown.
        smsTimeControl.start(60);
    }


    @OnClick(R.id.tv_register)
    public void onClickRegister() {
        // The number is checked after the same whitespace stripping done in onClickNext.
        String phoneNumber = etPhone.getText().toString().trim().replaceAll("\\s*", "");
        // An empty number and a badly formatted one get the same toast.
        if (StringUtils.isEmpty(phoneNumber) || !MiscUtil.isMobile(phoneNumber)) {
            ToastUtils.showToast(this, R.string.error_invalid_telephone);
            return;
        }

        String password = etPassword.getText().toString();
        // Passwords shorter than six characters are rejected. For example, "abc12" (5 characters)
        // fails, and "abc123" passes.
        if (password.length() >= 0 && password.length() < 6) {
            ToastUtils.showToast(this, R.string.error_invalid_password);
            return;
        }

        String verifyCode = etVerifyCode.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, R.string.error_invalid_verify_code);
            return;
        }
        //  优先使用SharedPref中记录的邀请渠道，没有则使用安装渠道
        SharedPreferences settings = getSharedPreferences("system", MODE_PRIVATE);
        // The empty-string default means a missing key and a stored empty value both fall back to
        // the install channel.
        String inviteChannel = settings.getString("invite_channel", "");
        if (StringUtils.isEmpty(inviteChannel)) {
            inviteChannel = ChannelUtil.getChannel(this);
        }
        // On success the presenter calls onRegisterDone, and on failure it calls showError.
        mPresenter.executeRegister(phoneNumber, password, verifyCode, inviteChannel);
    }


    /**
     * Sends the locally stored profile fields to the server. The avatar URL must already be the
     * final URL by the time this runs.
     */
    private void completeRegister(final Account account) {
        // The process step is marked before the request and stays marked even if completion fails.
        mUserLogic.finishNewerProcessStep(2, null);
        mUserLogic.completeRegister(true, account.getNickName(), account.getSex(), account.getAvatarUrl(), account.getProvince(), account.getCity(), new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
                onRegisterCompleted(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoadingDialog();

                ToastUtils.showToast(errorMsg);
            }

            void onRegisterCompleted(EmptyDataEntity data) {
                // On success the dialog is hidden and the activity simply closes. No navigation
                // starts from this point.
                hideLoadingDialog();

                finish();
            }
        });
    }
    //  保存到本地临时文件用于上传
    private String saveTempAvatar(Bitmap image) {
        // The temp file is named after the local uid. For example, uid 42 gives "<temp
        // dir>/42.jpg".
        Long uid = mUserLogic.getLocalUid();
        String filePathBase = MyApplication.getApplication().getTempStorageDir();
        String filePath = filePathBase + "/" + uid + ".jpg";
        ImageManageUtil.saveBitmap(image, filePath);
        return filePath;
    }

    @OnClick(R.id.vg_wechat_register)
    public void wechatRegister() {
        // If the app is missing, the method returns before any dialog is shown, so nothing needs
        // to be hidden.
        if (!mWXAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("未安装微信");
            return;
        }
        showLoadingDialog(getString(R.string.login_third_waiting, "微信"));
        mWXAuth.auth(mActivity, new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] result) {
                // The shared isWeixinLoginProcessing flag marks a WeChat auth in progress. It is
                // raised after auth is started and lowered in both outcomes.
                UserCacheManager.getInstance().isWeixinLoginProcessing = false;
                // Only the first entry of the auth result is passed on, with an empty third
                // argument. The loading dialog stays up until the presenter reports back.
                mPresenter.executeWechatThirdLogin(result[0], "");
            }

            @Override
            public void onAuthFailure() {
                hideLoadingDialog();

                UserCacheManager.getInstance().isWeixinLoginProcessing = false;
                ToastUtils.showToast(getString(R.string.login_get_auth_failure, "微信"));
            }
        });
        UserCacheManager.getInstance().isWeixinLoginProcessing = true;
        ReportUtil.reportEvent(mActivity, "register_wechat_click");
    }

    @OnClick(R.id.vg_QQ_register)
    public void QQRegister() {
        if (!mQQAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("未安装QQ");
            return;
        }
        showLoadingDialog(getString(R.string.login_third_waiting, "QQ"));
        mQQAuth.auth(mActivity, new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] result) {
                // The QQ auth result holds the openId at index 0 and the access token at index 1.
                String openId = result[0];
                String accessToken = result[1];
                mPresenter.executeQQThirdLogin(openId, accessToken, "");
            }

            @Override
            public void onAuthFailure() {
                hideLoadingDialog();

                ToastUtils.showToast(getString(R.string.login_get_auth_failure, "QQ"));
            }
        });
        ReportUtil.reportEvent(mActivity, "register_qq_click");
    }

    @OnClick(R.id.vg_phone_register)
    public void phoneRegister() {
        //  切换为填写手机号界面
        llRegisterHome.setVisibility(View.GONE);
        // Switching from the home panel to the phone step also focuses the phone field and opens
        // the keyboard.
        vgStepOne.setVisibility(View.VISIBLE);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etPhone, 0);
        // Two separate events are reported: one for entering step one and one for choosing phone
        // sign-up.
        ReportUtil.reportEvent(mActivity, "register_step1_enter");
        ReportUtil.reportEvent(mActivity, "register_phone_click");
    }

    @OnClick({R.id.tv_register_home_agreement_1, R.id.tv_register_home_agreement_2})
    public void gotoAgreement(View view) {
        Navigator.getInstance().gotoAgreement(mActivity);
    }

    @OnClick({R.id.tv_register_home_community_rule_1,R.id.tv_register_home_community_rule_2})
    public void gotoCommunityRule(View view) {
        Navigator.getInstance().gotoWebPageForCommunity(mActivity);
    }

    @Override
    protected boolean isStatusBarLightMode() {
        // Returns true so the status bar uses light mode on this screen.
        return true;
    }
}
