package com.quavovan.app.ui.activity.live.mp;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.mp.MpItemListEntity;
import com.quavovan.app.presentation.presenter.SafePresenter;

import io.reactivex.functions.Consumer;

public class MpStorePresenter extends SafePresenter {

    /**
     * Holds the application context, which outlives any activity that shows the store popup.
     */
    private Context mContext = MyApplication.getContext().getApplicationContext();

    public void executeGetItemList() {

    }

    /**
     * PopupMpStore.update passes its count handler here and expects it to receive the room's item
     * list.
     */
    public void executeGetItemListInRoom(Consumer<MpItemListEntity> nextConsumer) {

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
