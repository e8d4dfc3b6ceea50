/*
 * Drives the wallet's recharge flow end to end against the test server: the Mine tab leads to the
 * wallet, and the wallet leads to the recharge screen, whose WeChat button creates an order. The
 * test then plays WeChat's side by sending a PayResp through the SDK channel into the app's wxapi
 * entry. The field wallet keeps the MyWalletActivity opened on the way in, so the first test can
 * check that this screen also shows the new balance. markPaid must run before
 * wechatReturns(ERR_OK) for the order to count as paid and the balance to change.
 */
package com.quavovan.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.pay.PayHistoryResultEntity;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.app.ui.activity.wallet.WalletRechargeActivity;
import com.quavovan.app.wxapi.WXPayEntryActivity;
import com.quavovan.server.User;
import com.quavovan.server.WalletRoutes;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

public class RechargeTest extends HomeTestBase {

    /**
     * Set by each openRecharge call and read only by the first test's last assertion.
     */
    private MyWalletActivity wallet;

    private ActivityController<WalletRechargeActivity> openRecharge() {
        HomeActivity home = openMine();
        tap(home, R.id.ll_wallet);
        wallet = followStartedActivity(home, MyWalletActivity.class);
        tap(wallet, R.id.vg_recharge);
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletRechargeActivity.class.getName(), next.getComponent().getClassName());
        // Built through a controller rather than followed like the earlier screens, so the tests
        // can pause and resume it to make it look at its pending order again.
        ActivityController<WalletRechargeActivity> controller = Robolectric.buildActivity(WalletRechargeActivity.class, next).setup();
        settle();
        return controller;
    }

    /** What WeChat does after a payment: opens the app's wxapi entry with the result, through the SDK's channel. */
    private void wechatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Aims the SDK message at the package's wxapi.WXPayEntryActivity, the class WeChat would
        // call back; the bundle carries the PayResp fields that toBundle writes.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = context.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=wxstandin";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(context, args));
        // The SDK starts the entry from the context it was given, so the intent is read from the
        // application's shadow, not from an Activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        settle();
        assertTrue("the entry closes", entry.isFinishing());
    }

    private String lastOrderNo() {
        AtomicReference<Object> result = new AtomicReference<>();
        LogicFactory.getPayLogic(context).payHistory(1, null, callback(result));
        waitFor("pay history", () -> result.get() != null);
        // Takes the first row of history page 1; each test here creates at most one order, so that
        // row is the order just made.
        return ((PayHistoryResultEntity) result.get()).list.get(0).orderNo;
    }

    @Test
    public void rechargeCreatesAnOrderThatWechatsPaymentCompletes() {
        User me = registerAndLogin("secret1");
        ActivityController<WalletRechargeActivity> controller = openRecharge();
        WalletRechargeActivity recharge = controller.get();
        GridView grid = recharge.findViewById(R.id.gridview);
        // Three products are seeded; the first, 6 yuan, is preselected, which its visible selected
        // flag shows.
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("6元", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected_flag).getVisibility());

        tap(recharge, R.id.tv_wechat_pay);
        String orderNo = lastOrderNo();
        // Resuming while the order is still unpaid produces the failure toast, so the screen
        // checks the order whenever it comes back.
        controller.pause().resume();
        settle();
        assertEquals("订单失败", lastToast());

        markPaid(orderNo);
        wechatReturns(BaseResp.ErrCode.ERR_OK);
        assertEquals("订单成功", lastToast());
        // 6 yuan is stored as 600, so money is kept in hundredths of a yuan and shows on both
        // screens as 6.00.
        assertEquals(600, me.money);
        assertTrue(describe(recharge), describe(recharge).contains("6.00"));
        assertTrue(describe(wallet), describe(wallet).contains("6.00"));
    }

    @Test
    public void payWithNothingSelectedAsksForAnAmount() {
        registerAndLogin("secret1");
        // The seed list is shared state of the server store, so the preselected 6-yuan product is
        // taken out only for this test and put back at index 0 in finally, even when an assertion
        // fails.
        JSONArray products = server.store().seedList("rechargeProducts");
        Object sixYuan = products.remove(0);
        try {
            WalletRechargeActivity recharge = openRecharge().get();
            tap(recharge, R.id.tv_wechat_pay);
            assertEquals("请选择充值金额", lastToast());
        } finally {
            products.add(0, sixYuan);
        }
    }

    @Test
    public void cancelledWechatPaymentIsNotQueriedAgain() {
        User me = registerAndLogin("secret1");
        ActivityController<WalletRechargeActivity> controller = openRecharge();
        tap(controller.get(), R.id.tv_wechat_pay);
        wechatReturns(BaseResp.ErrCode.ERR_USER_CANCEL);
        // After a cancel the resume must not query again: no toast appears, and the balance stays
        // 0.
        controller.pause().resume();
        settle();
        assertEquals(null, lastToast());
        assertEquals(0, me.money);
    }

    /** The payment that WeChat would make: only this test marks an order paid. */
    private void markPaid(String orderNo) {
        WalletRoutes wallet = server.group(WalletRoutes.class);
        // Holds the store's lock so the status change and the credit happen together for any code
        // that synchronizes on the same store.
        synchronized (server.store()) {
            com.alibaba.fastjson.JSONObject order = wallet.orders.get(orderNo);
            order.put("status", WalletRoutes.ORDER_PAID);
            // Arguments go user, coin change, money change, log label; the order's money field is
            // credited, and coins stay as they are.
            wallet.change(server.store().user(order.getLongValue("uid")), 0, order.getLongValue("money"), "充值");
        }
    }
}
