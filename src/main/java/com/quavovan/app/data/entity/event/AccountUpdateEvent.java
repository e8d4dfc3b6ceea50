package com.quavovan.app.data.entity.event;

import com.quavovan.app.data.db.po.Account;

/**
 * Posted after the local account was edited.
 */
public class AccountUpdateEvent {
    public Account account;

    public AccountUpdateEvent(Account account) {
        this.account = account;
    }
}
