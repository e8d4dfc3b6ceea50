package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.ExchangeMHItemResultEntity;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.net.auth.AuthManager;

/**
 * The mall of MaHua items: the item list, the user's own items, exchange and use.
 */
public class StoreLogic extends BaseLogic {

    public StoreLogic(Context context) {
        super(context);
    }

    public void getMPItems(LogicCallback<MPItemResultInfoEntity> callback) {
        addSubscription(mRestClient.getMPItems(params()), callback);
    }

    /**
     * The items the logged-in user holds, each with its remaining count.
     */
    public void getUserMHItemsCount(LogicCallback<MPItemResultInfoEntity> callback) {
        long uid = AuthManager.getLoginedUserUid(mContext);
        addSubscription(mRestClient.userMHItemCount(params("toUid", uid)), callback);
    }

    public void exchangeMPItem(long mhItemId, LogicCallback<ExchangeMHItemResultEntity> callback) {
        addSubscription(mRestClient.exchangeMPItem(mhItemId), callback);
    }

    public void activateMPItem(long mhItemId, LogicCallback<ExchangeMHItemResultEntity> callback) {
        addSubscription(mRestClient.activateMPItem(mhItemId), callback);
    }

    public void deactivateMPItem(long mhItemId, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.deactivateMPItem(mhItemId), callback);
    }

    /**
     * Pins the reply to the top of its post, using up one sticky-top card.
     */
    public void stickReply(long postId, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.stickReply(postId), callback);
    }

    public void donateMaHuaCoin(Double count, long toUid, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.donateMP(count, toUid), callback);
    }
}
