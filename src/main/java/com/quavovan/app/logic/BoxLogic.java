/*
 * Makes two box calls keyed by boxType: one fetches the box's active remaining time and the other
 * opens the box. Both return a BoxInfoEntity through BaseLogic's subscription.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.box.BoxInfoEntity;

/**
 * Treasure boxes; boxType 1 is the apprentice page's box, 2 the task centre's.
 */
public class BoxLogic extends BaseLogic {

    public BoxLogic(Context context) {
        super(context);
    }

    public void getActiveRemainTime(int boxType, LogicCallback<BoxInfoEntity> callback) {
        addSubscription(mRestClient.boxActiveRemainTime(boxType), callback);
    }

    /**
     * boxType is passed straight through, so values other than 1 and 2 reach the server as they
     * are.
     */
    public void openBox(int boxType, LogicCallback<BoxInfoEntity> callback) {
        addSubscription(mRestClient.boxOpen(boxType), callback);
    }
}
