/*
 * Prepares a user to enter a voice room through a full-screen password popup. The controller holds
 * the view holder and presenter it is built with, and init supplies the activity afterwards. The
 * inner dialog inflates its layout, binds views and clicks with ButterKnife, and hosts the content
 * in a popup window. Cancel finishes the activity and enter calls the controller's doEnterRoom.
 * init must run before the popup is shown or clicked, because both paths read mActivity.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;

public class LivePrepareController {

    private static final String LOG_TAG = "[LivePrepareController] ";

    private LiveVoiceViewHolder mViewHolder;
    private LiveVoicePresenter mPresenter;
    private LiveVoiceActivity mActivity;

    public LivePrepareController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
    }

    /**
     * Stored separately from the constructor, so mActivity stays null until this is called.
     */
    public void init(LiveVoiceActivity activity) {
        mActivity = activity;
    }

    public void showInputPasswordDialog() {
    }

    void doEnterRoom() {
    }

    /**
     * Non-static inner class, so its click handlers reach the enclosing controller's activity and
     * doEnterRoom directly.
     */
    class InputPasswordDialog {
        @BindView(R.id.et_password)
        EditText etPassword;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_nickname)
        TextView tvNickName;
        @BindView(R.id.iv_avatar)
        CircularWebImageView ivAvatar;

        private CommonPopupWindow popupWindow;
        private View contentView;

        public InputPasswordDialog(Activity activity) {
            // Inflated with a null parent because the view is placed in a popup window, not
            // attached to an existing hierarchy.
            contentView = LayoutInflater.from(activity).inflate(R.layout.popup_live_voice_input_password, null);
            // Must run before any bound field is read; it fills etPassword, tvTitle, tvNickName
            // and ivAvatar and hooks up the two click handlers.
            ButterKnife.bind(this, contentView);
            // MATCH_PARENT in both dimensions makes the popup cover the whole screen.
            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        @OnClick(R.id.vg_cancel)
        void onClickCancel() {
            // Cancelling leaves the screen entirely rather than just closing the popup.
            mActivity.finish();
        }

        @OnClick(R.id.vg_enter)
        void onClickEnter() {
            doEnterRoom();
        }

        public void showPopup() {
            // Anchored to the activity's content view at offset 0,0 with no gravity, so it fills
            // the window from the top-left corner.
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
        }

        public void dismissPopup() {
            popupWindow.dismiss();
        }
    }
}
