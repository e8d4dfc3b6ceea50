package com.quavovan.app.data.entity.wallet;

/**
 * The details kept from the last withdrawal.
 */
public class WalletWithdrawInfoEntity {
    public String realName;
    public String idNo;
}
