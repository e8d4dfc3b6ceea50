package com.quavovan.app.ui.base;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.app.util.AndroidUtil;

/**
 * A page of the home tabs. MainTabsView calls onShow/onHide when the page is selected or left.
 */
public abstract class MainTabFragment extends BaseFragment {

    /**
     * The home screen draws under a transparent status bar (Android 5 and later), so the page's
     * top view gets the status bar's height.
     */
    protected void adjustTopView(Context context, View topView) {
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        lp.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? AndroidUtil.calcStatusBarHeight(context) : 0;
        topView.setLayoutParams(lp);
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
