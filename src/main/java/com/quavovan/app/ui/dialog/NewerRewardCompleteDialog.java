/*
 * Shows a full-screen popup over the activity's content view for a completed newer reward, and
 * reports clicks to an ActionListener. The constructor inflates the content view and wraps it in a
 * CommonPopupWindow with clipping disabled. It then binds the views and applies the success
 * backgrounds. show and hide only display and dismiss that one popup.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;

public class NewerRewardCompleteDialog {

    @BindView(R.id.vg_newer_reward_dialog_bg)
    LinearLayout vgNewerRewardDialogBg;
    @BindView(R.id.btn_action)
    Button btnAction;

    private Activity mActivity;
    private CommonPopupWindow popupWindow;
    private View mContentView;
    private ActionListener mActionListener;

    public NewerRewardCompleteDialog(@NonNull Activity mActivity, ActionListener mActionListener) {
        this.mActivity = mActivity;
        this.mActionListener = mActionListener;

        mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.dialog_voice_newer_reward_login, null);
        popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setType(2);
        popupWindow.setClippingEnabled(false);

        // Binding must happen before the two setBackgroundResource calls, because
        // vgNewerRewardDialogBg and btnAction stay null until then.
        ButterKnife.bind(this, mContentView);
        vgNewerRewardDialogBg.setBackgroundResource(R.drawable.newer_wechat_register_reward_success_dialog_bg);
        btnAction.setBackgroundResource(R.drawable.btn_dialog_register_success);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Closing calls hide first, so the listener receives onDismiss before onClose.
     */
    @OnClick(R.id.iv_close)
    public void onClickClose() {
        hide();
        if (mActionListener != null) {
            mActionListener.onClose();
        }
    }

    /**
     * Every dismissal through this method sends onDismiss, including the one started by the close
     * icon. A null listener is allowed and is simply skipped.
     */
    public void hide() {
        popupWindow.dismiss();
        if (mActionListener != null) {
            mActionListener.onDismiss();
        }
    }

    /**
     * The action button does not hide the popup; calling hide is left to the listener.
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
        void onDismiss();
    }

}
