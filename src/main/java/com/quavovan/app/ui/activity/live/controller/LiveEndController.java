/*
 * Shows a full-screen popup when a live session ends, with the host's avatar, nickname, audience
 * count and session length, and may quit the room when it is closed. Callers construct the
 * controller, call init with the activity, and then call showEndDialog. showEndDialog builds the
 * popup on its first call and reuses it after that. It also stores a quit flag, which the popup's
 * close handler reads together with the presenter's CP-room check.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;

public class LiveEndController {
    private static final String LOG_TAG = "[LiveEndController] ";

    private LiveVoiceActivity mActivity;
    private EndDialog mEndDialog;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoicePresenter mPresenter;
    /**
     * This flag is only acted on in CP rooms, and each showEndDialog call overwrites it.
     */
    private boolean needQuitRoomAfterLiveEnd = false;

    /**
     * A non-static inner class, so the close handler can reach the controller's presenter,
     * activity and quit flag.
     */
    class EndDialog {

        @BindView(R.id.iv_avatar)
        CircularWebImageView ivAvatar;

        @BindView(R.id.tv_nickname)
        TextView tvNickName;

        @BindView(R.id.tv_audience_count)
        TextView tvAudienceCount;

        @BindView(R.id.tv_time_length)
        TextView tvTimeLength;

        private View rootView;
        private CommonPopupWindow popupWindow;

        public EndDialog(Activity activity) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.popup_live_voice_end, null);
            ButterKnife.bind(this, rootView);
            popupWindow = new CommonPopupWindow(rootView, -1, -1);
            popupWindow.setType(2);
        }

        @OnClick({R.id.btn_close, R.id.vg_main})
        void onClickClose() {
            popupWindow.dismiss();
            if (mPresenter.isCpRoom() && needQuitRoomAfterLiveEnd) {
                mActivity.liveQuitRoomOnly();
            }
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        public void show(Activity activity, String time, LiveEntity liveEntity) {
            tvTimeLength.setText(StringUtils.ensureNotEmpty(time));
            // Fields are only refreshed for a non-null entity. Because the dialog is reused, a
            // null entity leaves the previous showing's avatar, nickname and count in place.
            if (liveEntity != null) {
                ivAvatar.setAvatarUrl(liveEntity.avatarUrl, R.drawable.default_avatar);
                tvNickName.setText(liveEntity.nickName);
                tvAudienceCount.setText(String.valueOf(liveEntity.audienceCount));
            }
            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }


    public LiveEndController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
    }

    public void init(LiveVoiceActivity activity) {
        mActivity = activity;
    }

    /**
     * init must have run first, because the popup is inflated from mActivity on the first call.
     */
    public void showEndDialog(String time, LiveEntity liveEntity, boolean needQuitRoomAfterLiveEnd) {
        if (mEndDialog == null) {
            mEndDialog = new EndDialog(mActivity);
        }
        // The flag is stored before showing, so the next close uses this call's value.
        this.needQuitRoomAfterLiveEnd = needQuitRoomAfterLiveEnd;
        mEndDialog.show(mActivity, time, liveEntity);
    }

}
