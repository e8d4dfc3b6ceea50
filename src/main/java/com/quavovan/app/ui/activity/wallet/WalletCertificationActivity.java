/*
 * Collects a real name and an identity number before a withdrawal and returns them to the calling
 * activity as a result. The withdrawal amount comes from the launching intent and only feeds the
 * confirmation message. The toolbar action checks both inputs and shows the amount left after a
 * 20% deduction. On confirm it sets RESULT_OK with the two values and finishes.
 */
package com.quavovan.app.ui.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.ToastUtils;

import java.text.DecimalFormat;

/**
 * 功能实现类 钱包实名认证
 */
@NeedLogin
public class WalletCertificationActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;

    @BindView(R.id.et_real_name)
    EditText etRealName;

    @BindView(R.id.et_identity_num)
    EditText etIdentityNum;

    @BindView(R.id.tv_instructions_1)
    TextView tvInstructions1;
    @BindView(R.id.tv_instructions_2)
    TextView tvInstructions2;
    @BindView(R.id.tv_tip_law)
    TextView tvTipLaw;
    @BindView(R.id.tv_instructions_3)
    TextView tvInstructions3;


    public static final int REQ_CODE = 1001;
    private Activity mActivity;
    private long money;
    /**
     * Prints up to three decimals and drops trailing zeros, e.g. 98.76 stays 98.76 and 80.0 prints
     * as 80.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_certification);
        mActivity = this;
        setTitle("实名认证");

        // Defaults to 0 when the extra is missing, in which case the confirmation shows an amount
        // of 0.
        money = getIntent().getLongExtra("extra_withdrawal_money_count", 0);
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(R.string.action_finish);

        tvInstructions1.setText(Html.fromHtml(getString(R.string.wallet_certification_instruction_1)));
        tvInstructions2.setText(Html.fromHtml(getString(R.string.wallet_certification_instruction_2)));
        tvTipLaw.setText(Html.fromHtml(getString(R.string.wallet_cerfication_raw)));
        tvInstructions3.setText(Html.fromHtml(getString(R.string.wallet_certification_instruction_3)));

    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickAction() {
        final String realName = etRealName.getText().toString();
        // Inputs are checked in order, so an empty name stops with its toast before the identity
        // number is read.
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showToast("请填写真实姓名");
            return;
        }
        final String identityNum = etIdentityNum.getText().toString();
        if (StringUtils.isEmpty(identityNum)) {
            ToastUtils.showToast("请填写证件号码");
            return;
        }
        // Keeps 80% of the amount and divides by 100, e.g. 12345 becomes 9876 and then 98.76,
        // which the format shows as 98.76.
        double realMoney = money * 0.8 / 100;
        String message = "根据个人所得税法，提现需缴纳20%个人所得税，本次提现实际到账" + decimalFormat.format(realMoney) + "元，您确定提现吗？";
        SimpleDialogUtils.showCustomConfirmDialog(mActivity, message, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Result extras use the keys real_name and identity_num; cancelling the dialog
                // only closes it, leaving this screen open with no result set.
                Intent intent = new Intent();
                intent.putExtra("real_name", realName);
                intent.putExtra("identity_num", identityNum);
                setResult(RESULT_OK, intent);
                mActivity.finish();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
    }
}
