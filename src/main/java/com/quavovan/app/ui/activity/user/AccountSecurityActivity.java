/*
 * Shows and changes how the user's account can sign in: phone number, password, WeChat and QQ.
 * onCreate loads the locally stored account to fill the phone row, then fetches the third-party
 * bind status and the wallet detail. A click on the WeChat or QQ row first gets fresh
 * authorization from that app and then asks UserLogic to bind or unbind. The isBind flags are
 * shared between the status loader, the click handlers and the result callbacks, and each result
 * rewrites the row text. When unbinding fails with error -1010, a cancellation dialog shows the
 * coin and money amounts fetched earlier. Once the user types the exact confirmation text, the
 * account is destroyed, the user is logged out and sent to login.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.BindThirdAccountStatusEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.UpdateMobileBindInformEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.QQAuth;
import com.quavovan.app.util.thirdauth.WXAuth;

import java.text.DecimalFormat;

/**
 * @desc 账号安全界面(绑定手机，修改密码，绑定微信，绑定QQ，)
 */

public class AccountSecurityActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_bind_phone_status)
    TextView tvBindPhoneStatus;

    @BindView(R.id.tv_bind_wechat_status)
    TextView tvBindWeChatStatus;

    @BindView(R.id.tv_bind_QQ_status)
    TextView tvBindQQStatus;

    @BindView(R.id.ll_bind_wechat)
    LinearLayout llBindWeChat;

    @BindView(R.id.ll_bind_QQ)
    LinearLayout llBindQQ;

    @BindView(R.id.ll_password)
    LinearLayout llPassword;

    private Activity mActivity;
    private WXAuth mWXAuth;
    /**
     * Created lazily in getQQAuth and kept in a field because onActivityResult must hand QQ's
     * result back to it.
     */
    private QQAuth mQQAuth;
    private UserLogic mUserLogic;
    private WalletLogic mWalletLogic;
    /**
     * Set from the server status in loadBindThirdAccountStatus and flipped by each bind or unbind
     * success; they decide which flow a row click starts.
     */
    private boolean isBindWeChat;
    private boolean isBindQQ;
    private boolean isBindMobile;
    /**
     * Empty string when no local account exists; it is appended to the unbind confirmation
     * messages.
     */
    private String nikeName;
    private Account localAccount;

    /**
     * Stay empty until getWalletInform succeeds, so an early cancellation dialog shows blank
     * amounts.
     */
    private String coin = "";
    private String money = "";
    private DecimalFormat MONEY_DF = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        mActivity = this;
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mWalletLogic = LogicFactory.getWalletLogic(mActivity);
        // Must run before initViews, which reads localAccount to decide the phone row text and
        // whether the password row shows.
        localAccount = mUserLogic.loadLocalAccount();
        nikeName = localAccount == null ? "" : localAccount.getNickName();
        initViews();
        loadData();
    }

    private void initViews() {
        isBindMobile = false;
        setTitle(R.string.title_account_security);
        // A null mobile (or no local account) counts as not bound; any non-null value, even an
        // empty one, counts as bound and is shown as the status text.
        String mobile = localAccount == null ? null : localAccount.getMobile();
        if (mobile != null) {
            isBindMobile = true;
        }
        tvBindPhoneStatus.setText(!isBindMobile ? "未绑定" : mobile);
        // The password row is shown only when a phone is bound and is hidden otherwise.
        llPassword.setVisibility(isBindMobile ? View.VISIBLE : View.GONE);
        // Both social rows stay disabled until the bind status arrives, so a click cannot act on
        // the default false flags.
        llBindQQ.setEnabled(false);
        llBindWeChat.setEnabled(false);
    }

    private void loadData() {
        loadBindThirdAccountStatus();
        getWalletInform();
    }

    @OnClick(R.id.ll_bind_phone)
    public void bindPhone() {
        // With a phone already bound the click does nothing; there is no unbind path for the
        // phone.
        if (!isBindMobile) {
            Navigator.getInstance().gotoBindPhone(mActivity);
        }
    }

    @OnClick(R.id.ll_password)
    public void updatePassword() {
        Navigator.getInstance().gotoForgetPassword(mActivity);
    }

    @OnClick(R.id.ll_bind_wechat)
    public void bindOrUnbindWeChat() {
        // The confirm dialog appears only for unbinding; binding goes straight to authorization.
        if (isBindWeChat) {
            SimpleDialogUtils.showCustomConfirmDialog(this, "解绑社交帐号", "解绑该 微信 帐号后将无法继续使用它登录该小鹿电台帐号:" + nikeName,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            // Unbinding also needs a fresh authorization code, obtained after the
                            // user confirms.
                            getWeChatAuth(new IAuthListener() {
                                @Override
                                public void onAuthSuccess(String[] values) {
                                    // Closes the loading dialog that getWeChatAuth opened before
                                    // the auth started.
                                    hideLoadingDialog();
                                    String code = values[0];
                                    unbindWeChat(code);
                                }

                                @Override
                                public void onAuthFailure() {
                                    hideLoadingDialog();
                                    ToastUtils.showToast("获取授权失败");
                                }
                            });
                            super.onPositive(materialDialog);
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            super.onNegative(materialDialog);
                        }
                    });
            // The event is reported when the dialog is shown, whether or not the user then
            // confirms.
            ReportUtil.reportEvent(mActivity, "account_unbind_action");
        } else {
            // Only binding checks for a logged-in uid; a value of zero or less sends the user to
            // login instead.
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mActivity);
                return;
            }
            getWeChatAuth(new IAuthListener() {
                @Override
                public void onAuthSuccess(String[] values) {
                    hideLoadingDialog();
                    String code = values[0];
                    bindWeChat(code);
                }

                @Override
                public void onAuthFailure() {
                    hideLoadingDialog();
                    ToastUtils.showToast("获取授权失败");
                }
            });
        }
    }

    @OnClick(R.id.ll_bind_QQ)
    public void bindOrunbindQQ() {
        if (isBindQQ) {
            SimpleDialogUtils.showCustomConfirmDialog(this, "解绑社交帐号", "解绑该 QQ 帐号后将无法继续使用它登录该小鹿电台帐号" + nikeName,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            getQQAuth(new IAuthListener() {
                                @Override
                                public void onAuthSuccess(String[] values) {
                                    hideLoadingDialog();
                                    // QQ auth returns openId at index 0 and the access token at
                                    // index 1, and unbindQQ takes them in the reverse order.
                                    String openId = values[0];
                                    String accessToken = values[1];
                                    unbindQQ(accessToken, openId);
                                }

                                @Override
                                public void onAuthFailure() {
                                    hideLoadingDialog();
                                    ToastUtils.showToast("获取授权失败");
                                }
                            });
                            super.onPositive(materialDialog);
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            super.onNegative(materialDialog);
                        }
                    });
            ReportUtil.reportEvent(mActivity, "account_unbind_action");
        } else {
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mActivity);
                return;
            }
            getQQAuth(new IAuthListener() {
                @Override
                public void onAuthSuccess(String[] values) {
                    hideLoadingDialog();
                    String openId = values[0];
                    String accessToken = values[1];
                    bindQQ(accessToken, openId);
                }

                @Override
                public void onAuthFailure() {
                    hideLoadingDialog();
                    ToastUtils.showToast("获取授权失败");
                }
            });
        }
    }

    private void bindWeChat(String code){
        mUserLogic.bindWechat(code, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleBindWeChatResult((EmptyDataEntity) data);
            }

            public void handleBindWeChatResult(EmptyDataEntity data) {
                isBindWeChat = true;
                tvBindWeChatStatus.setText(isBindWeChat ? "点击可解绑" : "点击绑定");
            }

            // Any bind failure opens the replace-bind screen with type 0 for WeChat (bindQQ passes
            // 1), the same 0/1 convention used by getDestroyAccountDialog.
            @Override
            public void onError(int error, String msg) {
                Navigator.getInstance().gotoReplaceBindAccount(mActivity, 0);
            }
        });
    }

    private void unbindWeChat(String code){
        mUserLogic.unbindWeChatAccount(code, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleUnbindWeChatResult((EmptyDataEntity) data);
            }

            public void handleUnbindWeChatResult(EmptyDataEntity data) {
                isBindWeChat = false;
                tvBindWeChatStatus.setText(isBindWeChat ? "点击可解绑" : "点击绑定");
            }

            @Override
            public void onError(int error, String msg) {
                // Error -1010 also opens the cancellation dialog for WeChat (type 0). The server
                // message is toasted for every error, including that one.
                if (error == -1010) {
                    getDestroyAccountDialog(0);
                    ReportUtil.reportEvent(mActivity, "account_logoff_action");
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private void bindQQ(String accessToken,String openId){
        mUserLogic.bindQQ(accessToken,openId, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleBindQQResult((EmptyDataEntity) data);
            }

            public void handleBindQQResult(EmptyDataEntity data) {
                isBindQQ = true;
                tvBindQQStatus.setText(isBindQQ ? "点击可解绑" : "点击绑定");
            }

            @Override
            public void onError(int error, String msg) {
                Navigator.getInstance().gotoReplaceBindAccount(mActivity, 1);
            }
        });

    }

    private void unbindQQ(String accessToken,String openId){
        mUserLogic.unbindQQAccount(accessToken,openId, new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleUnbindQQResult((EmptyDataEntity) data);
            }

            public void handleUnbindQQResult(EmptyDataEntity data) {
                isBindQQ = false;
                tvBindQQStatus.setText(isBindQQ ? "点击可解绑" : "点击绑定");
            }

            @Override
            public void onError(int error, String msg) {
                // Same handling as the WeChat unbind, with type 1 so the dialog names QQ.
                if (error == -1010) {
                    getDestroyAccountDialog(1);
                    ReportUtil.reportEvent(mActivity, "account_logoff_action");
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private void loadBindThirdAccountStatus() {
        mUserLogic.getBindThirdAccountStatus(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleBindThirdAccountStatus((BindThirdAccountStatusEntity) data);
            }
            public void handleBindThirdAccountStatus(BindThirdAccountStatusEntity data) {
                // Only a status of exactly 1 counts as bound; 0, or any other value, shows the
                // bind prompt.
                isBindWeChat = data.bindWechatStatus == 1;
                tvBindWeChatStatus.setText(isBindWeChat ? "点击可解绑" : "点击绑定");
                isBindQQ = data.bindQQStatus == 1;
                tvBindQQStatus.setText(isBindQQ ? "点击可解绑" : "点击绑定");
                // Re-enables the social rows only on success; if loading fails they stay disabled
                // for the life of the screen.
                llBindQQ.setEnabled(true);
                llBindWeChat.setEnabled(true);
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ authorization completes through activity results, so its result is forwarded
        // here; nothing is forwarded if QQ auth was never started.
        if (mQQAuth != null) {
            mQQAuth.invokeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog before teardown so it is not left attached to a destroyed
        // activity.
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Reuses one WXAuth instance. If WeChat is not installed it toasts and returns without showing
     * the loading dialog or calling the listener.
     */
    private void getWeChatAuth(IAuthListener mIAuthListener) {
        if (mWXAuth == null) {
            mWXAuth = WXAuth.getInstance(mActivity);
        }
        if (!mWXAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return;
        }
        showLoadingDialog(getString(R.string.login_third_waiting, "微信"));
        mWXAuth.auth(mActivity, mIAuthListener);
    }

    /**
     * Same flow as getWeChatAuth for QQ; the instance kept here is the one onActivityResult uses.
     */
    private void getQQAuth(IAuthListener mIAuthListener) {
        if (mQQAuth == null) {
            mQQAuth = QQAuth.getInstance(AccountSecurityActivity.this);
        }
        if (!mQQAuth.isThirdAppInstalled()) {
            ToastUtils.showToast("请先安装QQ");
            return;
        }
        showLoadingDialog(getString(R.string.login_third_waiting, "QQ"));
        mQQAuth.auth(AccountSecurityActivity.this,mIAuthListener);
    }

    // 注销的dialog
    private void getDestroyAccountDialog(final int type) {
        // Type 0 labels the dialog for WeChat; any other value labels it for QQ.
        final String name = type == 0 ? "微信" : "QQ";
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cancellation_account, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        final EditText editText = (EditText) view.findViewById(R.id.et_input_cancellation);
        // Fills the warning with the social app name and the coin and money strings; e.g. coin
        // "30" and money "12.34" appear as loaded by getWalletInform.
        textView.setText(String.format("该%s帐号是您目前登录小鹿电台的唯一方式，注销后该帐号下的%s金币、%s零钱、发布的语音将被清除，注销后可将该帐号绑定至您的其他帐号下，确定要注销吗？", name, coin, money));
        new AlertDialog.Builder(this)
                .setTitle("注销账号")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();
                        // Only the exact phrase 确认注销 proceeds; anything else, including empty
                        // input, just toasts a hint.
                        if (!StringUtils.isEmpty(input) && input.equals("确认注销")) {
                            mUserLogic.destroyAccount(new LogicCallback() {
                                @Override
                                public void onFinish(Object data) {
                                    handleDestroyAccountResult((EmptyDataEntity) data);
                                }

                                public void handleDestroyAccountResult(EmptyDataEntity entity) {
                                    ToastUtils.showToast("注销成功");
                                    // After the account is destroyed, it logs out and opens login.
                                    logout();
                                    Navigator.getInstance().gotoLogin(mActivity);
                                }

                                @Override
                                public void onError(int error, String msg) {
                                    ToastUtils.showToast(msg);
                                }
                            });
                        } else {
                            ToastUtils.showToast("请输入正确的文字");
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void logout() {
        mUserLogic.logout(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleLogoutResult((Boolean) data);
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast(msg);
            }

            // The logout result value is not used; finish() happens in onEvent(LogoutEvent).
            public void handleLogoutResult(Boolean data) {
            }
        });

    }
    //获取金币和钱包零钱
    private void getWalletInform(){
        mWalletLogic.getWalletDetail(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleWalletDetail((WalletDetailEntity)data);
            }
            public void handleWalletDetail(WalletDetailEntity data){
                coin=String.valueOf(data.coin);
                // Divides the stored integer by 100 and formats it with two decimals, e.g. 1234
                // gives "12.34" and 5 gives "0.05".
                double dMoney = ((double) data.money) / 100D;
                money = MONEY_DF.format(dMoney);
            }

            // Wallet errors are ignored, so coin and money keep their earlier values, which may
            // still be empty.
            @Override
            public void onError(int error, String msg) {

            }
        });
    }

    @Override
    public void onEvent(LogoutEvent event) {
        // Closes this screen on any logout event, including the one triggered by account
        // cancellation.
        finish();
    }
    /**
     * Rereads the local account after a phone bind and refreshes the row. It only ever sets
     * isBindMobile to true; a null mobile leaves the old value in place.
     */
    public void onEvent(UpdateMobileBindInformEvent event) {
        localAccount = mUserLogic.loadLocalAccount();
        String mobile = localAccount == null ? null : localAccount.getMobile();
        if (mobile != null) {
            isBindMobile = true;
        }
        tvBindPhoneStatus.setText(!isBindMobile ? "未绑定" : mobile);
        llPassword.setVisibility(isBindMobile ? View.VISIBLE : View.GONE);
    }
}
