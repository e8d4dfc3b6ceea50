package com.quavovan.app.event;

/**
 * 支付成功后发出。
 */
public class PaySuccessEvent {
}
