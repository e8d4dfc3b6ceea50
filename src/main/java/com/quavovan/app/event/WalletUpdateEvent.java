/*
 * Carries the latest WalletDetailEntity by reference in a public field that subscribers read
 * directly.
 */
package com.quavovan.app.event;

import com.quavovan.app.data.entity.wallet.WalletDetailEntity;

/**
 * 钱包数据更新后发出，携带最新的钱包详情。
 */
public class WalletUpdateEvent {
    public WalletDetailEntity detail;

    public WalletUpdateEvent(WalletDetailEntity detail) {
        this.detail = detail;
    }
}
