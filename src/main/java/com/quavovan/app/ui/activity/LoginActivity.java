/*
 * Login screen that supports phone/password login and third-party sign-in through mWXAuth and
 * mQQAuth, with results sent back from LoginPresenter through the ILoginView methods. onCreate
 * gets the logic objects and auth helpers, and initViews then creates the presenter and adds text
 * watchers that enable the login button only while both fields hold text. Click handlers are
 * attached by the view binder: attemptLogin passes input to the presenter, and the show*View
 * callbacks reset the button or navigate. When a third-party login has just registered an account,
 * showThirdLoginSuccessView loads the local account, re-hosts a third-party avatar (download, temp
 * file, compress, upload), saves the account and then calls completeRegister. Each failure along
 * that chain hides the loading dialog and shows a toast.
 */
package com.quavovan.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.quavovan.app.event.ChangeAvatarEvent;
import com.quavovan.app.event.EnterLoginEvent;
import com.quavovan.app.event.RegisterEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.LoginPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.user.ForgetPasswordActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageManageUtil;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.IThirdAuth;
import com.quavovan.app.util.thirdauth.QQAuth;
import com.quavovan.app.util.thirdauth.WXAuth;
import com.quavovan.app.view.ILoginView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

public class LoginActivity extends BaseToolbarSwipBackActivity implements ILoginView {

    /**
     * Created in initViews and stopped in onDestroy, so onDestroy relies on onCreate having
     * reached initViews.
     */
    private LoginPresenter mPresenter;

    // UI references.
    @BindView(R.id.et_write_phone)
    EditText mPhoneView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.login_button)
    Button mLoginViewButton;
    @BindView(R.id.email_login_form)
    View mEmailLoginFormView;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;

    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;
    @BindView(R.id.iv_et_clear)
    ImageView ivEtClear;

    @BindView(R.id.vg_normal_login)
    LinearLayout vgNormalLogin;

    @BindView(R.id.text_forget_password)
    TextView textForgetPassword;

    @BindView(R.id.iv_password_display_and_hide)
    ImageView ivPasswordDisplayAndHide;

    @BindView(R.id.ll_login_home)
    LinearLayout llLoginHome;

    /**
     * Same object as this; used as the Context for the logic factories, the auth helpers and
     * report events.
     */
    private Activity mActivity;
    private IThirdAuth mQQAuth;
    private IThirdAuth mWXAuth;
    private UserLogic mUserLogic;
    private FileUploadLogic mFileUploadLogic;
    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean isDisplayPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvToolbarAction is used a few lines below, so the bound view fields must already be set
        // by this point.
        setContentView(R.layout.activity_login);
        this.mActivity = this;
        this.mUserLogic = LogicFactory.getUserLogic(mActivity);
        this.mFileUploadLogic = LogicFactory.getFileUploadLogic(mActivity);
        // These two instances are used later by the third-party click handlers; onActivityResult
        // gets its QQAuth instance again through getInstance.
        mQQAuth = QQAuth.getInstance(mActivity);
        mWXAuth = WXAuth.getInstance(mActivity);

        setTitle(R.string.title_login);
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(getString(R.string.action_to_register));
        initInstallInvite();
        initViews();
    }

    private void initViews() {
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_ACTION_DONE comes from the soft keyboard's action key and IME_NULL from a
                // hardware Enter key; returning true consumes the event so the keyboard does not
                // handle it too.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // Must exist before any click or editor action can reach attemptLogin.
        mPresenter = PresenterFactory.createLoginPresenter(this);

        mPhoneView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: phone "138" with an empty password shows the clear icon but leaves the
                // login button disabled; once the password also has text, the button becomes
                // enabled.
                if (editable.length() > 0) {
                    ivEtClear.setVisibility(View.VISIBLE);
                } else {
                    ivEtClear.setVisibility(View.GONE);
                }
                if (editable.length() > 0 && mPasswordView.getText().length() > 0) {
                    mLoginViewButton.setEnabled(true);
                } else {
                    mLoginViewButton.setEnabled(false);
                }
            }
        });
        mPasswordView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the phone watcher, so the enabled state always reflects both fields
                // whichever one changed last.
                if (editable.length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.GONE);
                }

                if (editable.length() > 0 && mPhoneView.getText().length() > 0) {
                    mLoginViewButton.setEnabled(true);
                } else {
                    mLoginViewButton.setEnabled(false);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any loading dialog still showing, such as one opened before a third-party auth, is
        // dismissed each time the screen returns to the foreground.
        hideLoadingDialog();
        // Posted on every resume, not only the first, so subscribers see one event per return to
        // this screen.
        EventBus.getDefault().post(new EnterLoginEvent());
    }

    private void initInstallInvite() {
        SharedPreferences preferences = getSharedPreferences("system", MODE_PRIVATE);
        if (preferences.contains("invite_channel")) {
            return;
        }
    }

    /**
     * true shows the progress text and disables the button; false restores the normal text and
     * enables it, whether or not both fields still hold text.
     */
    private void setLoginButtonView(boolean showLoading) {
        if (showLoading) {
            mLoginViewButton.setText(R.string.progress_login_dialog);
        } else {
            mLoginViewButton.setText(R.string.login_button_text);
        }
        mLoginViewButton.setEnabled(!showLoading);
    }

    @Override
    protected boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the base class cleanup has run.
        mPresenter.stop();
    }

    @OnClick(R.id.email_login_form)
    void clickEmailLoginForm() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the form background hides the soft keyboard, using the form view's window token.
        imm.hideSoftInputFromWindow(mEmailLoginFormView.getWindowToken(), 0);
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickRegister() {
        Navigator.getInstance().gotoRegister(this);
        // The screen finishes after starting registration, so pressing back from registration does
        // not return here.
        finish();
    }

    @OnClick(R.id.text_forget_password)
    void forgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        // Request code 0; onActivityResult does not check this code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the one from ForgetPasswordActivity, is passed to QQAuth along
        // with its request code.
        QQAuth.getInstance(this).invokeCallback(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_et_clear)
    void onClickEtClear() {
        // Setting empty text fires the phone watcher, which hides this icon and disables the login
        // button.
        mPhoneView.setText("");
    }

    @OnClick(R.id.iv_password_clear)
    void onClickPasswordClear() {
        mPasswordView.setText("");
    }

    @OnClick(R.id.iv_password_display_and_hide)
    void onClickPassWordDisplayAndHide() {
        // Example: isDisplayPassword false shows the text in plain form and switches to the
        // display icon; the next tap masks it again with the hide icon.
        if (!isDisplayPassword) {
            ivPasswordDisplayAndHide.setImageResource(R.drawable.icon_password_edittext_display);
            isDisplayPassword = true;
            mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mPasswordView.setSelection(mPasswordView.getText().length());
        } else {
            ivPasswordDisplayAndHide.setImageResource(R.drawable.icon_password_edittext_hide);
            isDisplayPassword = false;
            mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPasswordView.setSelection(mPasswordView.getText().length());
        }
    }

    /**
     * Passes the phone number and password entered in the login form to the presenter.
     */
    @OnClick(R.id.login_button)
    void attemptLogin() {
        // Reset errors.
        mPhoneView.setError(null);
        // Clears any error marks left on either field from an earlier attempt.
        mPasswordView.setError(null);

        String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();
        // No local checks are done; the editor action can call this while the button is disabled,
        // so empty strings may reach the presenter.
        mPresenter.executeLogin(phone, password);
    }

    /**
     * Handler for a delivered RegisterEvent; it closes this screen.
     */
    public void onEvent(RegisterEvent event){
        finish();
    }

    // ILoginView =========================================================================
    @Override
    public void showStartLoginView() {
        // Disables the button and shows the progress text while the presenter works.
        setLoginButtonView(true);
    }

    @Override
    public void showPasswordErrorView(String message) {
        // Moves focus to the field named in the error before the button is restored.
        mPasswordView.requestFocus();
        ToastUtils.showToast(message);
        setLoginButtonView(false);
    }

    @Override
    public void showPhoneErrorView(String message) {
        mPhoneView.requestFocus();
        ToastUtils.showToast(message);
        setLoginButtonView(false);
    }

    @Override
    public void showErrorView(String errorMsg) {
        setLoginButtonView(false);
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void showLoginSuccessView(boolean isNewer) {
        setLoginButtonView(false);
        // A successful phone login goes to home with false and closes this screen so back does not
        // return to it.
        Navigator.getInstance().gotoHome(this, false);
        finish();
    }

    // ThirdLogin Part =========================================================================

    @Override
    public void showThirdLoginSuccessView(AccountDataEntity accountData) {
        Logger.d2(LOG_TAG, "[showThirdLoginSuccessView] accountData=" + accountData);
        // An account that was not just registered goes straight to home; only a fresh registration
        // continues to profile completion.
        if (!accountData.fromReg) {
            Navigator.getInstance().gotoHome(this, false);
            finish();
            return;
        }

        final Account account = mUserLogic.loadLocalAccount();
        // No loading dialog has been shown yet, so this early return only needs a toast.
        if (account == null) {
            ToastUtils.showToast("登录失败！无法创建账号");
            return;
        }

        // From here on, every exit path hides this dialog, either directly or through
        // completeRegister's callbacks.
        showLoadingDialog("正在创建账号...");
        String avatarUrl = account.getAvatarUrl();
        if (StringUtils.isEmpty(avatarUrl)) {
            hideLoadingDialog();
            ToastUtils.showToast("登录失败！无法获取头像");
            return;
        }

        // Only third-party avatar URLs are downloaded and uploaded again; any other URL is sent to
        // completeRegister unchanged.
        if (!UserUtils.isThirdIconUrl(avatarUrl)) {
            // avatar is user-defined, need not upload
            completeRegister(account);
            return;
        }

        Logger.d2(LOG_TAG, "[showLoginSuccessView] need upload avatar=" + avatarUrl);

        try {
            // Loading is asynchronous; each of the failure and cancel callbacks hides the dialog
            // and shows a toast.
            ImageViewUtils.loadImgFromUrl(avatarUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideLoadingDialog();
                    ToastUtils.showToast("登录失败！无法获取头像");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // saveTempAvatar writes the bitmap synchronously and returns its path;
                    // compression then reports through either the File consumer or the Throwable
                    // consumer.
                    ImageUtil.compressImage(saveTempAvatar(loadedImage),
                            new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    uploadAvatar(file);
                                }

                                private void uploadAvatar(File file) {
                                    mFileUploadLogic.uploadAvatar(file.getPath(), new LogicCallback<String>() {
                                        @Override
                                        public void onFinish(String avatarUrl) {
                                            onAvatarUploaded(avatarUrl);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMessage) {
                                            hideLoadingDialog();
                                            ToastUtils.showToast("登录失败！无法上传头像");
                                        }

                                        private void onAvatarUploaded(String avatarUrl) {
                                            // The account gets the uploaded URL and is saved
                                            // before completeRegister reads
                                            // account.getAvatarUrl(), so registration sends the
                                            // new URL and not the third-party one.
                                            EventBus.getDefault().post(new ChangeAvatarEvent(avatarUrl));
                                            account.setAvatarUrl(avatarUrl);
                                            UserLogic.saveLocalAccount(account);
                                            completeRegister(account);
                                        }
                                    });
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    onCompressError(throwable);
                                }

                                private void onCompressError(Throwable throwable) {
                                    hideLoadingDialog();
                                    ToastUtils.showToast("登录失败！无法上传头像");
                                }
                            });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideLoadingDialog();
                    ToastUtils.showToast("登录失败！无法获取头像");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            ToastUtils.showToast("登录失败！");
        }
    }

    private void completeRegister(Account account) {
        // Records newer-process step 2 with no callback, before the registration request is sent.
        mUserLogic.finishNewerProcessStep(2, null);
        // Sends the profile fields taken from the local account, including the avatar URL set by
        // the upload path when it ran.
        mUserLogic.completeRegister(true, account.getNickName(), account.getSex(), account.getAvatarUrl(),
                account.getProvince(), account.getCity(), new LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity data) {
                        onRegisterFinished(data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMessage);
                    }

                    private void onRegisterFinished(EmptyDataEntity data) {
                        hideLoadingDialog();
                        // On success the dialog is hidden and the screen finishes without
                        // navigating anywhere.
                        finish();
                    }
                });
    }

    private String saveTempAvatar(Bitmap loadedImage) {
        Long uid = mUserLogic.getLocalUid();
        // Example: uid 1024 gives "<tempdir>/1024.jpg"; the file is named by uid, so later calls
        // for the same user overwrite it, and a null uid concatenates as "null.jpg".
        final String tempAvatarPath = MyApplication.getApplication().getTempStorageDir() + "/" + uid + ".jpg";
        ImageManageUtil.saveBitmap(loadedImage, tempAvatarPath);
        return tempAvatarPath;
    }

    @OnClick(R.id.vg_wechat_login)
    public void onClickedWechatLogin() {
        // When the app is missing, a toast is shown and no dialog is opened, so nothing needs
        // hiding.
        if (!mWXAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("未安装微信");
            return;
        }

        showLoadingDialog(getString(R.string.login_third_waiting, "微信"));
        mWXAuth.auth(mActivity, new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] outData) {
                // The first entry of outData is the auth code; the second argument to
                // executeWechatThirdLogin is an empty string.
                String code = outData[0];
                mPresenter.executeWechatThirdLogin(code, "");
            }

            @Override
            public void onAuthFailure() {
                // Clears the shared processing flag in UserCacheManager so a later attempt is not
                // treated as still in progress.
                UserCacheManager.getInstance().isWeixinLoginProcessing = false;
                ToastUtils.showToast(getString(R.string.login_get_auth_failure, "微信"));
            }
        });

        // Reported as soon as auth starts, whatever the outcome.
        ReportUtil.reportEvent(mActivity, "landing_wechat_click");
    }

    @OnClick(R.id.vg_QQ_login)
    public void onClickedQQPhoneLogin() {
        if (!mQQAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("未安装QQ");
            return;
        }

        showLoadingDialog(getString(R.string.login_third_waiting, "QQ"));
        mQQAuth.auth(mActivity, new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] outData) {
                // QQ's result holds the openId first and the token second, as in AccountSecurity.
                String openId = outData[0];
                String token = outData[1];
                // The presenter takes the token first and the openId second, the reverse of their
                // order in outData.
                mPresenter.executeQQThirdLogin(token, openId, "");
            }

            @Override
            public void onAuthFailure() {
                ToastUtils.showToast(getString(R.string.login_get_auth_failure, "QQ"));
            }
        });
        // Reported as soon as auth starts, whatever the outcome.
        ReportUtil.reportEvent(mActivity, "landing_qq_click");
    }

    @OnClick(R.id.vg_phone_login)
    public void onClickedPhoneLogin() {
        // Swaps the home panel for the phone/password form.
        vgNormalLogin.setVisibility(View.VISIBLE);
        llLoginHome.setVisibility(View.GONE);
        // The phone field is made focusable in touch mode before focus is requested, and the soft
        // keyboard is then shown for it.
        mPhoneView.setFocusableInTouchMode(true);
        mPhoneView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mPhoneView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPhoneView, 0);

        // Two events are reported for each tap: the page view and the phone-login click.
        ReportUtil.reportEvent(this, "landing_page");
        ReportUtil.reportEvent(mActivity, "landing_phone_click");
    }

}
