package com.quavovan.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.Issue12TestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.server.User;
import com.quavovan.server.WalletRoutes;

import org.junit.Test;

public class WalletTest extends Issue12TestBase {

    private MyWalletActivity openWallet() {
        HomeActivity home = openMine();
        tap(home, R.id.ll_wallet);
        return followStartedActivity(home, MyWalletActivity.class);
    }

    @Test
    public void walletShowsBalancesAndLogAndExchangesCoins() {
        User me = registerAndLogin("secret1");
        server.group(WalletRoutes.class).change(me, 25, 120, "测试奖励");
        MyWalletActivity wallet = openWallet();
        String screen = describe(wallet);
        assertTrue(screen, screen.contains("25") && screen.contains("1.20") && screen.contains("测试奖励"));

        tap(wallet, R.id.vg_exchange);
        MaterialDialog confirm = latestMaterialDialog();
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
        server.group(WalletRoutes.class).change(me, 9, 0, "测试奖励");
        MyWalletActivity wallet = openWallet();
        tap(wallet, R.id.vg_exchange);
        assertEquals(wallet.getString(R.string.wallet_exchange_unable_tips), dialogText(latestMaterialDialog()));
        assertEquals(9, me.coin);
    }
}
