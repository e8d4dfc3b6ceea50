/*
 * Wraps a NewOrderResultEntity, with its order and WeChat params, for recharge.
 */
package com.quavovan.app.data.entity;

import com.quavovan.app.data.entity.pay.NewOrderResultEntity;

public class RechargeProductResultEntity {
    public NewOrderResultEntity orderResult;
}
