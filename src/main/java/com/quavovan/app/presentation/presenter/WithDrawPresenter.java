/*
 * Sends two wallet requests through RestClient for the withdraw screen and passes each result or
 * error to the IWithDrawView it was built with. Each request goes to addSubscription from
 * SafePresenter together with a LogicCallback. A success goes to showWithdrawInfo or
 * onWithdrawSuccess, and both failures go to showError.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.wallet.WalletWithdrawInfoEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IWithDrawView;

import java.util.HashMap;

/**
 * 提现 view逻辑接口
 */
public class WithDrawPresenter extends SafePresenter {
    /**
     * The view that receives every outcome; it is only assigned in the constructor.
     */
    private IWithDrawView mViewCallback;

    public WithDrawPresenter(IWithDrawView viewCallback) {
        mViewCallback = viewCallback;
    }

    /**
     * The request is sent with an empty parameter map, so the info call takes no arguments.
     */
    public void executeGetWithdrawInfo() {
        addSubscription(RestClient.getInstance(mAppContext).walletWithdrawInfo(new HashMap<String, String>()),
                new LogicCallback<WalletWithdrawInfoEntity>() {
                    @Override
                    public void onFinish(WalletWithdrawInfoEntity info) {
                        mViewCallback.showWithdrawInfo(info);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * @param txMoney the amount in cents
     */
    public void executeWithdraw(final long txMoney, String realName, String idNo) {
        addSubscription(RestClient.getInstance(mAppContext).walletWithdraw(txMoney, realName, idNo),
                new LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity data) {
                        // The reply carries no data, so the requested amount in cents is passed
                        // back to the view. txMoney is final so this callback can capture it.
                        mViewCallback.onWithdrawSuccess(txMoney);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }
}
