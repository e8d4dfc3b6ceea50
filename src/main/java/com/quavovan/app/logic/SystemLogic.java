package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.CarouselTextListEntity;
import com.quavovan.app.data.entity.SysMessageListEntity;

public class SystemLogic extends BaseLogic {

    public SystemLogic(Context context) {
        super(context);
    }

    public void getCarouselTexts(int type, LogicCallback<CarouselTextListEntity> callback) {
        addSubscription(mRestClient.getCarouselTexts(type), callback);
    }

    /**
     * @param context the paging cursor of the last request, or null for the newest
     */
    public void getSysMsgList(String context, LogicCallback<SysMessageListEntity> callback) {
        addSubscription(mRestClient.sysMsgList(context), callback);
    }
}
