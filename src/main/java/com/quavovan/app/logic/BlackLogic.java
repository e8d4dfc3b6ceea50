/*
 * Wraps the black-list REST calls. Each method forwards its ids to RestClient along with the empty
 * form map that params() builds from no arguments. The result reaches the callback on the main
 * thread through BaseLogic.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.BlackListResultEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;

/**
 * A user's black list; ownerUid is the user who blocks.
 */
public class BlackLogic extends BaseLogic {

    public BlackLogic(Context context) {
        super(context);
    }

    /**
     * ownerUid is a boxed Long, unlike the long used by the other two methods, so a null value
     * passes straight through to the client.
     */
    public void getBlackList(Long ownerUid, LogicCallback<BlackListResultEntity> callback) {
        addSubscription(mRestClient.getBlackList(ownerUid, params()), callback);
    }

    /**
     * blockUid is the user being blocked; success arrives as an EmptyDataEntity, or as null if the
     * request completes without data.
     */
    public void addBlack(long ownerUid, long blockUid, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.addBlack(ownerUid, blockUid, params()), callback);
    }

    public void deleteBlack(long ownerUid, long blockUid, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.deleteBlack(ownerUid, blockUid, params()), callback);
    }
}
