/*
 * Loads one page of the follow or follower list through UserLogic and passes it to the view, then
 * signals when no further page exists. stop also unsubscribes UserLogic, which holds its own
 * requests.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.data.entity.FollowListEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.view.IFollowView;

/**
 * 关注/粉丝列表 view逻辑接口: pages the logged-in user's follows or followers.
 */
public class FollowPresenter extends SafePresenter {
    private IFollowView mViewCallback;
    private UserLogic mUserLogic;

    public FollowPresenter(IFollowView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
    }

    /**
     * @param followType {@link UserLogic#FOLLOW_TYPE_FOLLOWS} or {@link UserLogic#FOLLOW_TYPE_FOLLOWERS}
     */
    public void executeGetFollowList(int followType, final boolean isRefresh) {
        // isRefresh is passed unchanged both to the load and to the view.
        mUserLogic.loadFollowList(followType, isRefresh, new LogicCallback<FollowListEntity>() {
            @Override
            public void onFinish(FollowListEntity data) {
                mViewCallback.showFollowList(data.users, isRefresh);
                // The rows are shown before the no-more signal, so the last page still appears.
                if (!data.hasMore) {
                    mViewCallback.showNoMore();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        // UserLogic keeps its own subscriptions, so it is unsubscribed here as well as through
        // super.stop.
        mUserLogic.unsubscribe();
    }
}
