package com.quavovan.app.event;

/**
 * 充值完成后发出。
 */
public class RechargeCompleteEvent {
}
