/*
 * Shows a full-screen login reward popup over the activity's content view and forwards action and
 * close clicks to an ActionListener. The constructor inflates the layout, wraps it in a
 * CommonPopupWindow without clipping and binds the views. show and hide then just display and
 * dismiss that popup.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;

public class NewerRewardLoginDialog {

    @BindView(R.id.btn_action)
    Button btnAction;

    private Activity mActivity;
    private CommonPopupWindow popupWindow;
    private View mContentView;
    private ActionListener mActionListener;

    public NewerRewardLoginDialog(@NonNull Activity mActivity, ActionListener mActionListener) {
        this.mActivity = mActivity;
        this.mActionListener = mActionListener;

        mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.dialog_voice_newer_reward_login, null);
        popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setType(2);
        popupWindow.setClippingEnabled(false);

        // Binding has to follow inflation, because btnAction and the click handlers are looked up
        // in mContentView.
        ButterKnife.bind(this, mContentView);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * The popup is dismissed before onClose runs, so the listener finds it already hidden.
     */
    @OnClick(R.id.iv_close)
    public void onClickClose() {
        hide();
        if (mActionListener != null) {
            mActionListener.onClose();
        }
    }

    /**
     * Unlike onClickClose, a direct call to hide sends no callback.
     */
    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * Clicking the action button leaves the popup visible; with a null listener the click does
     * nothing.
     */
    @OnClick(R.id.btn_action)
    public void onClickAction() {
        if (mActionListener != null) {
            mActionListener.doAction();
        }
    }

    public void show() {
        popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
    }

    public interface ActionListener {
        void doAction();

        void onClose();
    }

}
