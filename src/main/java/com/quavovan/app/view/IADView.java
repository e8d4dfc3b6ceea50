package com.quavovan.app.view;

import com.quavovan.app.data.entity.ADEntity;

import java.util.List;

public interface IADView {

    void onNoAd();

    void onShowADListView(List<ADEntity> list, String adPosition);

    void onError(String errorMsg);

    /**
     * Called from a timer thread when the banner should move on.
     */
    void onNeedChangeADView();
}
