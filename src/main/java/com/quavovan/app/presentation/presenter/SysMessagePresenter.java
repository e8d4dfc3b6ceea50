/*
 * Loads pages of the logged-in user's stored system messages from the local repository and hands
 * each page to ISysMessageView. A page shorter than requested marks the end of the list.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.ISysMessageView;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 系统消息 view逻辑接口: pages the system messages stored for the logged-in user.
 */
public class SysMessagePresenter extends SafePresenter {
    private ISysMessageView mViewCallback;

    public SysMessagePresenter(ISysMessageView viewCallback) {
        mViewCallback = viewCallback;
    }

    /**
     * @param page from 1, the newest messages first
     */
    public void executeGetSysMessageList(final int page, final int size, final boolean isRefresh) {
        // The uid is read once, when the request is made, and captured for the callable.
        final long uid = AuthManager.getLoginedUserUid(mAppContext);
        addSubscription(Observable.fromCallable(new Callable<List<SysMessage>>() {
            @Override
            public List<SysMessage> call() {
                return RepositoryFactory.createSysMessageRepository().getList(uid, page, size);
            }
        }), new LogicCallback<List<SysMessage>>() {
            @Override
            public void onFinish(List<SysMessage> list) {
                // isRefresh goes to the view unchanged.
                mViewCallback.showSysMsgList(list, isRefresh);
                // A short page marks the end. With size 20, seven rows call showNoMore.
                if (list.size() < size) {
                    mViewCallback.showNoMore();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }
}
