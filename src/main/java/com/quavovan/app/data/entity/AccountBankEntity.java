package com.quavovan.app.data.entity;

/**
 * The income account (Alipay) bound for withdrawals.
 */
public class AccountBankEntity {
    public String account;
    public String realName;
}
