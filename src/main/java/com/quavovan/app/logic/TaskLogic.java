/*
 * Sends task-centre requests. Each method passes its request straight to addSubscription with the
 * caller's callback, except signIn, which wraps the callback so that a successful sign-in also
 * posts an EventBus event.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.task.MyTaskListResultEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.event.SignInSuccessEvent;

import de.greenrobot.event.EventBus;

/**
 * The task centre: the user's tasks, their rewards and the daily sign-in.
 */
public class TaskLogic extends BaseLogic {

    public TaskLogic(Context context) {
        super(context);
    }

    public void myTasks(LogicCallback<MyTaskListResultEntity> callback) {
        addSubscription(mRestClient.myTasks(params()), callback);
    }

    public void getTaskReward(long taskId, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.getTaskReward(taskId, params()), callback);
    }

    public void signInInfo(LogicCallback<SignInInfoResultEntity> callback) {
        addSubscription(mRestClient.signInInfo(params()), callback);
    }

    /**
     * Signs in for today, then posts {@link SignInSuccessEvent} so that open sign-in popups close.
     */
    public void signIn(final LogicCallback<SignInEntity> callback) {
        // The wrapper sits between the request and the caller. The callback may be null, and then
        // a success only posts the event.
        addSubscription(mRestClient.signIn(params()), new LogicCallback<SignInEntity>() {
            @Override
            public void onFinish(SignInEntity data) {
                // The event is posted before the caller's onFinish, so listeners react first. A
                // failed sign-in posts nothing.
                EventBus.getDefault().post(new SignInSuccessEvent());
                if (callback != null) {
                    callback.onFinish(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
