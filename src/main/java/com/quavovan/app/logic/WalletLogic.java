/*
 * Sends wallet requests. Each method passes its request straight to addSubscription with the
 * caller's callback. No method keeps state or changes the answer here, so paging state and any
 * display of amounts belong to the caller.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.wallet.WalletChangeLogListEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.entity.wallet.WalletExchangeMoneyEntity;
import com.quavovan.app.data.entity.wallet.WalletRewardInfoEntity;

/**
 * The logged-in user's wallet: balances, the change log, coin exchange and share rewards.
 */
public class WalletLogic extends BaseLogic {

    public WalletLogic(Context context) {
        super(context);
    }

    public void getWalletDetail(LogicCallback<WalletDetailEntity> callback) {
        addSubscription(mRestClient.walletDetail(params()), callback);
    }

    public void getChangeLogList(int size, String context, LogicCallback<WalletChangeLogListEntity> callback) {
        // size and context go to the change-log request unchanged. The caller keeps the cursor
        // between pages, since this class stores none.
        addSubscription(mRestClient.walletChangeLogs(size, context), callback);
    }

    /**
     * Exchanges all the user's coins into money; the server decides the amounts.
     */
    public void exchangeMoney(LogicCallback<WalletExchangeMoneyEntity> callback) {
        addSubscription(mRestClient.walletExchangeMoney(params()), callback);
    }

    public void receiveRewardByToken(String receiveRewardToken, LogicCallback<WalletRewardInfoEntity> callback) {
        addSubscription(mRestClient.walletReceiveRewardByToken(receiveRewardToken), callback);
    }
}
