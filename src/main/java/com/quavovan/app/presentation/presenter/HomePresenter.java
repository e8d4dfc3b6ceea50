package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IHomeView;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * 首页 view逻辑接口
 */
public class HomePresenter extends SafePresenter {
    private IHomeView mViewCallback;

    public HomePresenter(IHomeView viewCallback) {
        mViewCallback = viewCallback;
    }

    /**
     * Sums the unread counts of the logged-in user's stored conversations.
     */
    public void executeGetUnReadMessageCount() {
        final long uid = AuthManager.getLoginedUserUid(mAppContext);
        addSubscription(Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int count = 0;
                if (uid > 0) {
                    for (Conversation conversation : RepositoryFactory.createConversationRepository().getList(uid)) {
                        count += conversation.unreadCount == null ? 0 : conversation.unreadCount;
                    }
                }
                return count;
            }
        }), new LogicCallback<Integer>() {
            @Override
            public void onFinish(Integer count) {
                mViewCallback.showChatMessageCountView(count);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }
}
