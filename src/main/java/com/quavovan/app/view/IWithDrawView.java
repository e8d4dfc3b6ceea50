package com.quavovan.app.view;

import com.quavovan.app.data.entity.wallet.WalletWithdrawInfoEntity;

public interface IWithDrawView {

    /**
     * The real name and id number used last time.
     */
    void showWithdrawInfo(WalletWithdrawInfoEntity info);

    void onWithdrawSuccess(long txMoney);

    void showError(int errorCode, String errorMsg);
}
