/*
 * Loads a paged list of interaction messages of one type using a server cursor. Each call sends
 * PAGE_SIZE, the cursor and the type given to the constructor; the reply's context becomes the
 * cursor for the next call, and a refresh clears it first so paging starts over. Results and
 * errors go to ISysMessageView.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.InteractMsgListEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.view.ISysMessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 交互消息 view逻辑接口
 */

public class InteractMessagePresenter extends SafePresenter {
    private static final String LOG_TAG = "[InteractMessagePresenter] ";
    private Context mContext;
    private ISysMessageView mViewCallback;
    /**
     * Message type fixed at construction and sent with every request.
     */
    private int MSG_TYPE=0;
    private static final int PAGE_SIZE = 20;

    /**
     * Server cursor for the next page; null asks for the first page.
     */
    private String mSearchContext = null;

    public InteractMessagePresenter(ISysMessageView viewCallback, int msgType) {
        mViewCallback = viewCallback;
        mContext = MyApplication.getContext();
        MSG_TYPE = msgType;
    }

    /**
     * 获取交互消息列表
     *
     * @param isRefresh 是否刷新
     */
    public void executeGetInteractMsgList(final boolean isRefresh) {
        if (isRefresh) {
            // Must be cleared before the request is built, since the cursor is read when
            // notifycationList is called.
            mSearchContext = null;
        }

        addSubscription(RestClient.getInstance(mAppContext).
                notifycationList(PAGE_SIZE, mSearchContext, MSG_TYPE).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<InteractMsgListEntity>() {
                    @Override
                    public void accept(InteractMsgListEntity interactMsgListEntity) throws Exception {
                        handleMsgListResult(interactMsgListEntity);
                    }

                    public void handleMsgListResult(InteractMsgListEntity interactMsgListEntity) {
                        // An empty page calls showNoMore; on refresh the view also receives the
                        // empty list so it replaces what it shows.
                        if (interactMsgListEntity.list == null || interactMsgListEntity.list.size() == 0) {
                            if (isRefresh) {
                                mViewCallback.showInteractMsgList(interactMsgListEntity.list, true);
                            }
                            mViewCallback.showNoMore();
                        } else {
                            // isRefresh tells the view whether to replace or append; a page with
                            // hasMore false still shows its items before showNoMore.
                            mViewCallback.showInteractMsgList(interactMsgListEntity.list, isRefresh);
                            if (!interactMsgListEntity.hasMore) {
                                mViewCallback.showNoMore();
                            }
                        }
                        // The cursor is updated even for an empty page, so the next call uses
                        // whatever context that page returned.
                        mSearchContext = interactMsgListEntity.context;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleInteractMsgError(throwable);
                    }

                    public void handleInteractMsgError(Throwable e) throws Exception {
                        // Errors always use code 0 with the throwable's message, which can be
                        // null.
                        mViewCallback.showError(0, e.getMessage());
                    }
                }));
    }

}
