/*
 * Lets a logged-in user request a withdrawal of part of a wallet balance handed in by the caller.
 * onCreate shows the balance and asks the presenter for the stored real name and id number, which
 * arrive through showWithdrawInfo. A tap on withdraw checks the amount and, with both values
 * present, asks for confirmation and passes cents, name and id to the presenter. The presenter
 * answers through onWithdrawSuccess or showError, and each of them closes the loading dialog that
 * withdraw opened. A certification result in onActivityResult retries the withdrawal with the
 * amount still typed.
 */
package com.quavovan.app.ui.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.entity.wallet.WalletWithdrawInfoEntity;
import com.quavovan.app.event.WalletUpdateEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.WithDrawPresenter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IWithDrawView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * Withdraws money from the wallet (extra_money: the balance in cents). Without a real name and id
 * number on record, the certification screen asks for them first.
 */
@NeedLogin
public class WalletWithdrawActivity extends BaseToolbarSwipBackActivity implements IWithDrawView {

    /**
     * Request code that onActivityResult accepts from the certification screen.
     */
    private static final int REQ_CERTIFICATION = 1001;

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;

    private Activity mActivity;
    private WithDrawPresenter mPresenter;
    /**
     * Balance in cents. It is 0 when the intent has no extra_money, and then every positive amount
     * fails the balance check.
     */
    private long mBalance;
    /**
     * Both start null and stay null until showWithdrawInfo or a certification result sets them;
     * while either is empty, a withdraw tap goes to certification.
     */
    private String mRealName;
    private String mIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw);
        mActivity = this;
        setTitle("提现");
        mBalance = getIntent().getLongExtra("extra_money", 0);
        tvBalance.setText("可提现余额 " + MoneyUtil.formatMoney(mBalance) + MoneyUtil.UNIT_YUAN);
        mPresenter = PresenterFactory.createWithDrawPresenter(this);
        // The answer comes back later through showWithdrawInfo or showError, so until then the
        // name and id are still unset.
        mPresenter.executeGetWithdrawInfo();
    }

    @OnClick(R.id.tv_withdraw_all)
    void onClickAll() {
        etMoney.setText(MoneyUtil.formatMoney(mBalance));
    }

    @OnClick(R.id.btn_withdraw)
    void onClickWithdraw() {
        // The checks run in order. An empty, unparsable or negative amount (parsed as 0 or less)
        // stops first, then an amount above the balance, then a missing name or id; only an amount
        // that passes all three reaches the confirmation dialog.
        final long cents = parseCents(etMoney.getText().toString());
        if (cents <= 0) {
            ToastUtils.showToast("请输入提现金额");
            return;
        }
        if (cents > mBalance) {
            ToastUtils.showToast("余额不足");
            return;
        }
        if (StringUtils.isEmpty(mRealName) || StringUtils.isEmpty(mIdNo)) {
            // cents is passed to the certification screen, but onActivityResult parses the field
            // again rather than reading the amount back.
            Navigator.getInstance().gotoWalletCertification(mActivity, cents);
            return;
        }
        new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                .content("确定提现" + MoneyUtil.formatMoney(cents) + "元到" + mRealName + "的账户吗？")
                .positiveText("确定").negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The withdrawal starts only on the positive button; cancelling leaves the
                        // screen as it was.
                        withdraw(cents);
                    }
                }).show();
    }

    private void withdraw(long cents) {
        // The loading dialog opened here is closed by onWithdrawSuccess or by showError.
        showLoadingDialog();
        mPresenter.executeWithdraw(cents, mRealName, mIdNo);
    }

    /**
     * Yuan as typed ("12.5") to cents; 0 for anything that is not an amount.
     */
    private static long parseCents(String text) {
        try {
            // Example: "12.5" becomes 12.5, and moving the point two places gives 1250 cents.
            // "12.345" gives 1234.5, which longValue truncates to 1234. Input such as "abc" or ""
            // throws and lands in the catch, which returns 0.
            return new BigDecimal(text.trim()).movePointRight(2).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful certification that carries data is handled. Other request codes get
        // the super call alone, and a cancelled certification leaves the name and id as they were.
        if (requestCode == REQ_CERTIFICATION && resultCode == RESULT_OK && data != null) {
            mRealName = data.getStringExtra("real_name");
            mIdNo = data.getStringExtra("identity_num");
            showRealName();
            long cents = parseCents(etMoney.getText().toString());
            // The withdrawal starts without the confirmation dialog. It goes ahead only if the
            // field still holds a positive amount and both values came back non-empty.
            if (cents > 0 && StringUtils.isNotEmpty(mRealName) && StringUtils.isNotEmpty(mIdNo)) {
                withdraw(cents);
            }
        }
    }

    private void showRealName() {
        tvRealName.setText(StringUtils.isEmpty(mRealName) ? "未实名认证" : "实名：" + mRealName);
    }

    @Override
    public void showWithdrawInfo(WalletWithdrawInfoEntity info) {
        // A null info keeps the earlier values in place but still refreshes the label.
        if (info != null) {
            mRealName = info.realName;
            mIdNo = info.idNo;
        }
        showRealName();
    }

    @Override
    public void onWithdrawSuccess(long txMoney) {
        hideLoadingDialog();
        ToastUtils.showToast("提现申请已提交");
        // The wallet detail is fetched with the application context because the activity finishes
        // right after. A result is posted as a WalletUpdateEvent on the default EventBus, and an
        // error is ignored.
        LogicFactory.getWalletLogic(getApplicationContext()).getWalletDetail(new LogicCallback<WalletDetailEntity>() {
            @Override
            public void onFinish(WalletDetailEntity detail) {
                EventBus.getDefault().post(new WalletUpdateEvent(detail));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        finish();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.stop();
    }
}
