package com.quavovan.app.logic.pay;

import android.content.Context;

import com.quavovan.app.data.entity.RechargeProductListResultEntity;
import com.quavovan.app.data.entity.RechargeProductResultEntity;
import com.quavovan.app.data.entity.pay.PayHistoryResultEntity;
import com.quavovan.app.data.entity.pay.QueryOrderResultEntity;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

/**
 * Recharge products, orders paid through WeChat, and the payment history.
 */
public class PayLogic extends BaseLogic {

    public PayLogic(Context context) {
        super(context);
    }

    public void getRechargeProductList(LogicCallback<RechargeProductListResultEntity> callback) {
        addSubscription(mRestClient.rechargeProductList(params()), callback);
    }

    /**
     * Creates an order for the product; the result holds the WeChat pay parameters.
     */
    public void rechargeProduct(long productId, LogicCallback<RechargeProductResultEntity> callback) {
        addSubscription(mRestClient.rechargeProduct(productId, params()), callback);
    }

    /**
     * @param clientOrderStatus the client's view of the order: 1 WeChat reported it paid, 2 sent to pay
     */
    public void queryOrder(int clientOrderStatus, String orderNo, LogicCallback<QueryOrderResultEntity> callback) {
        addSubscription(mRestClient.queryOrder(params("orderNo", orderNo, "clientStatus", clientOrderStatus)), callback);
    }

    public void payHistory(int size, String context, LogicCallback<PayHistoryResultEntity> callback) {
        addSubscription(mRestClient.payHistory(size, context), callback);
    }
}
