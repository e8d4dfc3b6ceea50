package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.AdInfoResultEntity;

public class AdInfoLogic extends BaseLogic {
    /**
     * Ad type of the banner at the top of the home page.
     */
    private static final int TYPE_HOME_TOP_BANNER = 2;
    /**
     * Ad type of the banner at the top of a channel's page.
     */
    private static final int TYPE_CHANNEL_BANNER = 1;

    public AdInfoLogic(Context context) {
        super(context);
    }

    public void adInfoListForHomeChannel(LogicCallback<AdInfoResultEntity> callback) {
        addSubscription(mRestClient.adInfoList(TYPE_HOME_TOP_BANNER, 0), callback);
    }

    public void adInfoListForChannel(long channelId, LogicCallback<AdInfoResultEntity> callback) {
        addSubscription(mRestClient.adInfoList(TYPE_CHANNEL_BANNER, channelId), callback);
    }
}
