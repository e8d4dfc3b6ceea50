/*
 * Tests the wallet screen: the balances and the log it shows, the exchange of coins into money,
 * and the pay-history list reached from its toolbar. Each test changes the server-side User
 * through WalletRoutes.change, then checks both the screen and that same User object.
 */
package com.quavovan.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.PayHistoryActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.server.User;
import com.quavovan.server.WalletRoutes;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class WalletTest extends HomeTestBase {

    private MyWalletActivity openWallet() {
        HomeActivity home = openMine();
        tap(home, R.id.ll_wallet);
        return followStartedActivity(home, MyWalletActivity.class);
    }

    @Test
    public void walletShowsBalancesAndLogAndExchangesCoins() {
        User me = registerAndLogin("secret1");
        // Gives 25 coins and 120 money, which the screen shows as 25 and 1.20, with the label in
        // the log.
        server.group(WalletRoutes.class).change(me, 25, 120, "测试奖励");
        MyWalletActivity wallet = openWallet();
        String screen = describe(wallet);
        assertTrue(screen, screen.contains("25") && screen.contains("1.20") && screen.contains("测试奖励"));

        tap(wallet, R.id.vg_exchange);
        MaterialDialog confirm = latestMaterialDialog();
        // One coin converts to 0.01 yuan: 25 coins become 0.25, so money goes from 120 to 145,
        // shown as 1.45, with a new log entry.
        assertEquals("确定将25金币兑换为0.25元吗？", dialogText(confirm));
        confirm(confirm);
        assertEquals(0, me.coin);
        assertEquals(145, me.money);
        assertEquals("兑换成功", lastToast());
        screen = describe(wallet);
        assertTrue(screen, screen.contains("1.45") && screen.contains("金币兑换"));
    }

    @Test
    public void exchangeWithFewerThanTenCoinsOnlyExplains() {
        User me = registerAndLogin("secret1");
        // Nine coins is below the limit of ten, so the exchange shows an explanation dialog
        // instead of a confirmation and leaves the coins at 9.
        server.group(WalletRoutes.class).change(me, 9, 0, "测试奖励");
        MyWalletActivity wallet = openWallet();
        tap(wallet, R.id.vg_exchange);
        assertEquals(wallet.getString(R.string.wallet_exchange_unable_tips), dialogText(latestMaterialDialog()));
        assertEquals(9, me.coin);
    }

    @Test
    public void payHistoryListsTheOrdersAndCopiesAnOrderNumber() {
        registerAndLogin("secret1");
        for (long product = 1; product <= 2; product++) {
            AtomicReference<Object> result = new AtomicReference<>();
            // Creates one unpaid order for each of products 1 and 2, waiting for each reply, so
            // the history shows both amounts as unpaid.
            LogicFactory.getPayLogic(context).rechargeProduct(product, callback(result));
            waitFor("order", () -> result.get() != null);
        }
        MyWalletActivity wallet = openWallet();
        tap(wallet, R.id.tv_toolbar_action);
        PayHistoryActivity history = followStartedActivity(wallet, PayHistoryActivity.class);
        String screen = describe(history);
        assertTrue(screen, screen.contains("充值30.00元") && screen.contains("充值6.00元") && screen.contains("未支付"));

        RecyclerView list = history.findViewById(R.id.rv_pay_list);
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_no)).getText().toString();
        tap(list.getChildAt(0).findViewById(R.id.btn_copy));
        assertEquals("复制成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The row shows the order number with its label prefix, but the clipboard gets only the
        // bare number, hence the prefix added before comparing.
        assertEquals(shown, "订单号：" + clipboard.getText());
    }
}
