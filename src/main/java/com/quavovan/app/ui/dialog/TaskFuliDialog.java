/*
 * Shows a full-screen popup that either sends the user to the apprentice list on share or closes
 * on the close view, and reports show, click and close events through ReportUtil. The constructor
 * inflates the content and binds the clicks, then show attaches the popup to the activity's
 * content view. onClickShare navigates first and then calls hide, so a share also reports a close
 * event.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;

public class TaskFuliDialog {
    public static final int MAX_SHOW_COUNT = 3;

    private Activity mActivity;
    private CommonPopupWindow popupWindow;
    private View mContentView;

    public TaskFuliDialog(@NonNull Activity mActivity) {
        this.mActivity = mActivity;
        // 初始化contentview
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_task_fuli, null);

        popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setType(2);

        // Binding against mContentView rather than an activity makes the click handlers find their
        // views inside the popup layout.
        ButterKnife.bind(this, mContentView);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @OnClick(R.id.iv_share)
    public void onClickShare() {
        Navigator.getInstance().gotoApprenticeList(mActivity);
        ReportUtil.reportEvent(mActivity, "student_myshare_click");
        hide();
    }

    @OnClick(R.id.iv_close)
    public void hide() {
        popupWindow.dismiss();
        ReportUtil.reportEvent(mActivity, "student_myshare_close");
    }

    public void show() {
        // Any exception from showAtLocation is caught here, and the show event below is reported
        // either way.
        try {
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
        }
        ReportUtil.reportEvent(mActivity, "student_myshare_show");
    }
}
