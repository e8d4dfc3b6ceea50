/*
 * Works out a single unread total for showChatMessageCountView. It adds the server's interaction
 * unread count to the unread counts of the conversations stored for the logged-in user. The sum is
 * taken inside the Rx map step, and errors are dropped.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.entity.InteractNotificationResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.view.IHomeView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 首页 view逻辑接口
 */
public class HomePresenter extends SafePresenter {
    private IHomeView mViewCallback;

    public HomePresenter(IHomeView viewCallback) {
        mViewCallback = viewCallback;
    }

    /**
     * The server's count of unread interaction messages plus the unread counts of the logged-in
     * user's stored conversations.
     */
    public void executeGetUnReadMessageCount() {
        final long uid = AuthManager.getLoginedUserUid(mAppContext);
        // When nobody is logged in, no request is made and a new empty entity is used, so the
        // total starts from what that entity holds.
        Observable<InteractNotificationResultEntity> server = uid > 0
                ? RestClient.getInstance(mAppContext).interactMsgUnreadCount()
                : Observable.just(new InteractNotificationResultEntity());
        addSubscription(server.map(new Function<InteractNotificationResultEntity, Integer>() {
            @Override
            public Integer apply(InteractNotificationResultEntity result) {
                int count = result.unreadCount;
                // The local conversation store is read only for a logged-in uid, inside map, on
                // whatever thread the observable delivers on.
                if (uid > 0) {
                    for (Conversation conversation : RepositoryFactory.createConversationRepository().getList(uid)) {
                        // A null unread count adds 0; for example, server 3 and conversations with
                        // 2, null and 5 give 10.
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

            // Errors are ignored, so the view keeps the count it last showed.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }
}
