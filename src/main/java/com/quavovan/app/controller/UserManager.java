package com.quavovan.app.controller;

import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.presentation.presenter.CommonPresenter;

/**
 * The signed-in user.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /** The local account of the logged-in user, or null when nobody is logged in. */
    public Account getAccount() {
        return CommonPresenter.loadLocalAccount();
    }
}
