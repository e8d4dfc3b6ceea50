/*
 * Static helpers shared by presenters: one turns the token-invalid API statuses into a logout and
 * app restart, the others read the logged-in uid and load that user's Account from the local
 * repository.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.TokenInvalidEvent;
import com.quavovan.app.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * presenter公用方法
 */
public class CommonPresenter {
    private static final String LOG_TAG = "[CommonPresenter] ";

    /**
     * 检查并且处理http api exception,token无效的情况需要全局处理，用户重新登录
     */
    public static boolean checkAndHandleApiException(Context context, HttpApiException exception) {
        boolean isHandled = false;
        // Only statuses -1003 and -1004 are handled; a null exception or any other status returns
        // false so the caller deals with it.
        if (exception!=null && ( exception.getApiStatus() == -1003 || exception.getApiStatus() == -1004 )) {
            Logger.d2(LOG_TAG, " need to relogin app because token is invalid!");
            // Logout runs before the TokenInvalidEvent is posted and before the app restarts.
            AuthManager.getInstance(context).logout();
            EventBus.getDefault().post(new TokenInvalidEvent());
            MyApplication.restartApp(context);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 获取当前登录用户ID
     */
    public static long getLocalUid() {
        return AuthManager.getLoginedUserUid(MyApplication.getContext());
    }

    /**
     * 从本地数据库中获取当前用户信息
     */
    public static Account loadLocalAccount() {
        Long uid = getLocalUid();
        // A uid of 0 or less returns null without touching the repository; a repository exception
        // is printed and also gives null.
        if (uid > 0) {
            try {
                return RepositoryFactory.createAccountRepository().getByUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
