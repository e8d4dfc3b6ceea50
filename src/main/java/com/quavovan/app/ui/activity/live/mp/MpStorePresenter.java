/*
 * Requests the user's item counts through RestClient and registers the call with
 * SafePresenter.addSubscription. The reply is copied into an MpItemListEntity and handed to the
 * caller's consumer. A failed request reaches the user only as a toast of the server message, and
 * the consumer is not called.
 */
package com.quavovan.app.ui.activity.live.mp;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.common.util.ObjectCopyUtil;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.entity.mp.MpItemListEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.presentation.presenter.SafePresenter;
import com.quavovan.app.util.ToastUtils;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

public class MpStorePresenter extends SafePresenter {

    /**
     * Taken from the application, so the presenter keeps no reference to a screen's context.
     */
    private Context mContext = MyApplication.getContext().getApplicationContext();

    public void executeGetItemList() {

    }

    /**
     * PopupMpStore.update passes its count handler here and expects it to receive the room's item
     * list: the items the user holds (mhitem/userHave), each with its remaining count.
     */
    public void executeGetItemListInRoom(final Consumer<MpItemListEntity> nextConsumer) {
        // The request is sent with an empty parameter map.
        addSubscription(RestClient.getInstance(mContext).userMHItemCount(new HashMap<String, String>()), new LogicCallback<MPItemResultInfoEntity>() {
            @Override
            public void onFinish(MPItemResultInfoEntity result) {
                try {
                    // An exception thrown by the copy or by the consumer is only logged, so the
                    // caller gets nothing for this reply and nothing retries it.
                    nextConsumer.accept(ObjectCopyUtil.copyObject(result, MpItemListEntity.class));
                } catch (Exception e) {
                    Logger.e("[MpStorePresenter] ", e);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The server's message is shown as given, and nothing is passed to nextConsumer.
                ToastUtils.showToast(msg);
            }
        });
    }

    public void executeExchangeItem(long itemId) {

    }

    public void refreshMpCount() {

    }

    public void executeGetMpCount() {

    }

    public void executeUseItem(long itemId) {

    }

    public void executeCancelUseItem(long itemId) {

    }
}
