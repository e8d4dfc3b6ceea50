package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.AdInfoResultEntity;

public class AdInfoLogic extends BaseLogic {
    /**
     * Ad type of the banner at the top of the home page.
     */
    private static final int TYPE_HOME_TOP_BANNER = 2;

    public AdInfoLogic(Context context) {
        super(context);
    }

    public void adInfoListForHomeChannel(LogicCallback<AdInfoResultEntity> callback) {
        addSubscription(mRestClient.adInfoList(TYPE_HOME_TOP_BANNER, 0), callback);
    }
}
