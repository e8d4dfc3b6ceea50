/*
 * Carries whether the third-party payment succeeded.
 */
package com.quavovan.app.event;

/**
 * 第三方支付返回后发出；isPayed 表示是否支付成功。
 */
public class PayCallbackEvent {
    public boolean isPayed;

    public PayCallbackEvent(boolean isPayed) {
        this.isPayed = isPayed;
    }
}
