/*
 * Fragment counterpart of BaseActivity: registers with the default EventBus in onActivityCreated,
 * guarded so a repeat call does not register twice, and in onDestroy unregisters and calls
 * unsubscribe on each logic object added through addLogic. It caches the logged-in uid, refreshing
 * it on login and clearing it on logout, and owns a lazily built loading dialog that onPause
 * dismisses and discards.
 */
package com.quavovan.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.logic.BaseLogic;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 封装的需要登录的处理逻辑
 * 1、封装了鉴权的处理
 * 2、对EventBus / loadingDialog 的处理
 * BaseFragment
 */

public abstract class BaseFragment extends Fragment {

    public final String  LOG_TAG;
    private MaterialDialog mLoadingDialog;
    private long loginedUid;
    private List<BaseLogic> logicFuncList = null;

    public BaseFragment() {
        LOG_TAG = "[" + getClass().getSimpleName() + "]";
    }

    public void addLogic(BaseLogic baseLogic){
        // Null logic objects are dropped so onDestroy never calls unsubscribe on null.
        if(baseLogic == null){
            return;
        }
        if(logicFuncList == null){
            logicFuncList = new ArrayList<>();
        }
        logicFuncList.add(baseLogic);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (logicFuncList != null){
            for (BaseLogic logic : logicFuncList){
                logic.unsubscribe();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the dialog here means the next show builds a new one.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public long getLocalUid() {
        if (loginedUid <= 0) {
            // Zero or less means unknown and triggers a fresh read; getContext returns null while
            // the fragment is detached.
            loginedUid = AuthManager.getLoginedUserUid(getContext());
        }
        return loginedUid;
    }

    public void onEvent(LoginEvent loginEvent) {
        loginedUid = AuthManager.getLoginedUserUid(getContext());
    }

    public void onEvent(LogoutEvent logoutEvent) {
        loginedUid = 0;
    }

    private final MaterialDialog getLoadingDialog() {
        if (null == mLoadingDialog) {
            // Built from getContext, so it needs the fragment attached; rebuilt after onPause
            // clears the field.
            mLoadingDialog = new MaterialDialog.Builder(getContext())
                    .theme(Theme.LIGHT)
                    .content(R.string.tips_loading_data)
                    .progress(true, 0)
                    .build();
        }

        return mLoadingDialog;
    }

    public final void showLoadingDialog(String msg) {
        getLoadingDialog().setContent(msg);
        showLoadingDialog();
    }

    public final void showLoadingDialog() {
        try {
            // Any exception from show is ignored, leaving the fragment without a dialog.
            getLoadingDialog().show();
        } catch (Exception e) {
        }
    }

    public final void hideLoadingDialog() {
        // Hides only a dialog that exists and is showing, so nothing is built just to be hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            getLoadingDialog().hide();
        }
    }
}
