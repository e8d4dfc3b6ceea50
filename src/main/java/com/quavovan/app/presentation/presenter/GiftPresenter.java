/*
 * Fetches the post gift list and sends a gift, both as direct RestClient calls registered through
 * addSubscription. Results and errors go straight to the view; no state is kept between calls.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.GiftDonationResultEntity;
import com.quavovan.app.data.entity.GiftListResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IGiftView;

import java.util.HashMap;
import java.util.Map;

/**
 * 打赏 view逻辑接口: the gifts for posts and giving one to a post's author.
 */
public class GiftPresenter extends SafePresenter {
    /**
     * gift list type of posts (live rooms use 2)
     */
    private static final int GIFT_TYPE_POST = 1;
    private IGiftView mViewCallback;

    public GiftPresenter(IGiftView viewCallback) {
        mViewCallback = viewCallback;
    }

    public void executeGetGiftList() {
        addSubscription(RestClient.getInstance(mAppContext).getGiftList(GIFT_TYPE_POST), new LogicCallback<GiftListResultEntity>() {
            @Override
            public void onFinish(GiftListResultEntity data) {
                // Only data.list reaches the view.
                mViewCallback.showGiftList(data.list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Ids and count are not checked; a zero or negative count is sent as given.
     */
    public void executeDonateGift(long postId, long toUid, int giftId, long giftCount) {
        // Every value is sent as a string; for example, postId 12, toUid 34, giftId 5 and
        // giftCount 2 become "12", "34", "5" and "2".
        Map<String, String> params = new HashMap<>();
        params.put("postId", String.valueOf(postId));
        params.put("toUid", String.valueOf(toUid));
        params.put("giftId", String.valueOf(giftId));
        params.put("giftCount", String.valueOf(giftCount));
        addSubscription(RestClient.getInstance(mAppContext).donateGift(params), new LogicCallback<GiftDonationResultEntity>() {
            @Override
            public void onFinish(GiftDonationResultEntity data) {
                // The whole result entity goes to the view.
                mViewCallback.onDonateGiftSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }
}
