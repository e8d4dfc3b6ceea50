/*
 * Tests withdrawal from the wallet: the amount checks on the withdraw screen, and the real-name
 * certification that a first withdrawal opens for a result. Once certified and confirmed, the
 * requested amount is taken from the server-side balance. The result of the certification screen
 * is passed back to the withdraw screen by the test itself.
 */
package com.quavovan.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.app.ui.activity.wallet.WalletCertificationActivity;
import com.quavovan.app.ui.activity.wallet.WalletWithdrawActivity;
import com.quavovan.server.User;
import com.quavovan.server.WalletRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class WithdrawTest extends HomeTestBase {

    @Test
    public void withdrawAsksForTheRealNameThenTakesTheMoney() {
        User me = registerAndLogin("secret1");
        // Starts the user with 500, that is 5.00.
        server.group(WalletRoutes.class).change(me, 0, 500, "测试收入");
        HomeActivity home = openMine();
        tap(home, R.id.ll_wallet);
        MyWalletActivity wallet = followStartedActivity(home, MyWalletActivity.class);
        tap(wallet, R.id.vg_withdraw);
        WalletWithdrawActivity withdraw = followStartedActivity(wallet, WalletWithdrawActivity.class);
        assertTrue(describe(withdraw), describe(withdraw).contains("未实名认证"));

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("3");
        tap(withdraw, R.id.btn_withdraw);
        // Peeked before following, so the request intent is still at hand to pair with the result
        // later.
        ShadowActivity.IntentForResult request = shadowOf(withdraw).peekNextStartedActivityForResult();
        WalletCertificationActivity certification = followStartedActivity(withdraw, WalletCertificationActivity.class);
        tap(certification, R.id.tv_toolbar_action);
        assertEquals("请填写真实姓名", lastToast());
        ((EditText) certification.findViewById(R.id.et_real_name)).setText("张三");
        tap(certification, R.id.tv_toolbar_action);
        assertEquals("请填写证件号码", lastToast());
        ((EditText) certification.findViewById(R.id.et_identity_num)).setText("110101199001011234");
        tap(certification, R.id.tv_toolbar_action);
        // For a request of 3, the dialog states 2.4 as the amount actually received, 80 percent of
        // the request.
        assertTrue(dialogText(latestMaterialDialog()).contains("实际到账2.4元"));
        confirm(latestMaterialDialog());
        assertTrue(certification.isFinishing());

        Intent result = shadowOf(certification).getResultIntent();
        // The two screens were built separately, so the certification's result intent is handed to
        // the withdraw screen by hand, as the answer to the recorded request.
        shadowOf(withdraw).receiveResult(request.intent, Activity.RESULT_OK, result);
        settle();
        assertEquals("提现申请已提交", lastToast());
        // The full 3 yuan (300) leaves the balance, not the 2.4 received: 500 - 300 = 200, shown
        // on the wallet as 2.00.
        assertEquals(200, me.money);
        assertTrue(withdraw.isFinishing());
        assertTrue(describe(wallet), describe(wallet).contains("2.00"));
    }

    @Test
    public void withdrawRefusesNoAmountAndMoreThanTheBalance() {
        User me = registerAndLogin("secret1");
        server.group(WalletRoutes.class).change(me, 0, 100, "测试收入");
        HomeActivity home = openMine();
        tap(home, R.id.ll_wallet);
        MyWalletActivity wallet = followStartedActivity(home, MyWalletActivity.class);
        tap(wallet, R.id.vg_withdraw);
        WalletWithdrawActivity withdraw = followStartedActivity(wallet, WalletWithdrawActivity.class);
        // With the amount field empty the screen only asks for an amount.
        tap(withdraw, R.id.btn_withdraw);
        assertEquals("请输入提现金额", lastToast());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("2");
        tap(withdraw, R.id.btn_withdraw);
        // 2 yuan is more than the balance of 100 (1.00), so the screen refuses and the balance is
        // unchanged.
        assertEquals("余额不足", lastToast());
        assertEquals(100, me.money);
    }
}
