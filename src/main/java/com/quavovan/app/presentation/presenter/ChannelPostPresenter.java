/*
 * Fetches the price choices for unlocking a post through RestClient, on the io scheduler with
 * results on the main thread, and passes them to IChannelPostView. Only a non-empty list is
 * forwarded; an empty or null list and any error leave the view untouched, errors being just
 * printed.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.PostUnlockPricesResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.view.IChannelPostView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 发布消息 view逻辑接口
 */

public class ChannelPostPresenter extends SafePresenter {
    private Context mContext;
    private IChannelPostView mViewCallback;


    public ChannelPostPresenter(IChannelPostView viewCallback) {
        mContext = MyApplication.getContext();
        mViewCallback = viewCallback;
    }

    /**
     * 获取消息解锁价格
     */
    public void executeGetMessageUnlockPrices() {
        // Registered through the addSubscription inherited from SafePresenter.
        addSubscription(RestClient.getInstance(mAppContext).getPostUnlockPrices()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PostUnlockPricesResultEntity>() {
                            @Override
                            public void accept(PostUnlockPricesResultEntity postUnlockPricesResultEntity) throws Exception {
                                handleUnlockPricesResult(postUnlockPricesResultEntity);
                            }

                            public void handleUnlockPricesResult(PostUnlockPricesResultEntity result) {
                                if (result.unlockPrices != null && result.unlockPrices.size() > 0) {
                                    // The list is handed over as received, with no sorting or
                                    // copying here.
                                    mViewCallback.onGetUnlockPrices(result.unlockPrices);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        })

        );
    }

    @Override
    public void stop() {
        // Only delegates to SafePresenter.stop; this class adds nothing to release.
        super.stop();
    }
}
