package com.quavovan.app.route;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.presentation.navigation.Navigator;

/**
 * Gates actions that need a logged-in user, and remembers whether this is the app's first start.
 */
public class ActionRouter {

    private static final ActionRouter instance = new ActionRouter();

    private boolean isFirstStart = false;

    public static ActionRouter getInstance() {
        return instance;
    }

    public boolean isAppFirstStart() {
        return isFirstStart;
    }

    public void setIsFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    /**
     * True for a logged-in user, and on the app's first start for a newcomer too, who may act
     * before logging in (the newcomer flow offers its WeChat login then); otherwise opens the
     * login screen and returns false.
     */
    public boolean checkIfAllowAction(Context context) {
        if (isFirstStart || AuthManager.getLoginedUserUid(context) > 0) {
            return true;
        }
        Navigator.getInstance().gotoLogin(context);
        return false;
    }

    /** The same check from a fragment; false while it is not attached. */
    public boolean checkIfAllowAction(Fragment fragment) {
        return fragment.getActivity() != null && checkIfAllowAction(fragment.getActivity());
    }
}
