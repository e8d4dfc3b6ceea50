/*
 * Pairs a PayHistoryEntity order with its WechatParams for payment.
 */
package com.quavovan.app.data.entity.pay;

public class NewOrderResultEntity {
    public PayHistoryEntity order;
    public WechatParams wechatParams;
}
