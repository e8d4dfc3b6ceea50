/*
 * Drives the room's treasure box. init finds the box views and their frame animation. initMpBox
 * reads the live info to decide whether the box shows and how long its countdown lasts.
 * onDeputyChanged starts a one-second countdown when the local user is a deputy host and cancels
 * it when they leave. At zero the box is opened through the server, then hidden, and the reward
 * popup is shown. boxStatus is the shared state all of these check, and init must run before any
 * of them because they use the views and activity it stores.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.TreasureBoxEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 直播间宝箱（MP）相关逻辑
 */
public class LiveMpController {

    private static final String LOG_TAG = "[LiveMpController] ";

    /**
     * Fills in the remaining seconds, so 30 is shown as "30" followed by the seconds suffix.
     */
    private static final String COUNTDOWN_SHOW_FORMAT = "%d秒";

    /**
     * Box states. UNAVAILABLE means the box is hidden for this room. CLOSE means it is shown but
     * no countdown is running. COUNTDOWN means the timer is running. OPEN means the countdown
     * finished and the box was opened through the server. Only initMpBox sets UNAVAILABLE;
     * cancelling a countdown goes back to CLOSE.
     */
    private static final int BOX_STATUS_UNAVAILABLE = -1;
    private static final int BOX_STATUS_CLOSE = 0;
    private static final int BOX_STATUS_COUNTDOWN = 1;
    private static final int BOX_STATUS_OPEN = 2;

    private LiveVoicePresenter mPresenter;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoiceActivity mActivity;
    private LiveLogic mLiveLogic;
    private TreasureTipsDialog mTreasureTipsDialog;
    private TreasureOpenDialog mTreasureOpenDialog;

    /**
     * Starts as UNAVAILABLE, so onDeputyChanged and startBoxCountDown do nothing until initMpBox
     * has read the live info.
     */
    private int boxStatus = BOX_STATUS_UNAVAILABLE;

    /**
     * boxCountDownLength is the full countdown in seconds, taken from live info. boxCountDownTime
     * is the number of seconds left in the running countdown and goes down by one each tick.
     */
    private long boxCountDownLength = 0;
    private long boxCountDownTime = 0;

    private AnimationDrawable animTreasureBox = null;
    /**
     * Handle of the running one-second interval. cancelBoxCountDown disposes it and sets it back
     * to null.
     */
    private Disposable scripBoxCountDown = null;

    private View vgTreasureBox;
    private ImageView ivTreasureBox;
    private TextView tvTreasureBoxTime;

    public LiveMpController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        this.mViewHolder = viewHolder;
        this.mPresenter = presenter;
    }

    /**
     * The activity, logic and views stored here are used by every later call, so this must run
     * first.
     */
    public void init(LiveVoiceActivity activity) {
        this.mActivity = activity;
        this.mLiveLogic = LogicFactory.getLiveLogic(mActivity);
        vgTreasureBox = activity.findViewById(R.id.vg_treasure_box);
        ivTreasureBox = (ImageView) activity.findViewById(R.id.iv_treasure_box);
        tvTreasureBoxTime = (TextView) activity.findViewById(R.id.tv_treasure_box_time);
        // The cast requires the box image's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        animTreasureBox = (AnimationDrawable) ivTreasureBox.getDrawable();
        vgTreasureBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickBox();
            }
        });
    }

    /**
     * Stops the timer and dismisses only the popups that were ever created.
     */
    public void onDestroy() {
        cancelBoxCountDown();
        if (null != mTreasureTipsDialog) {
            mTreasureTipsDialog.hide();
        }
        if (null != mTreasureOpenDialog) {
            mTreasureOpenDialog.hide();
        }
    }

    /**
     * Can be called again when live info changes. It resets the status from the current entity; a
     * running countdown is cancelled and starts again if the user is still on mic.
     */
    public void initMpBox() {

        // Cancels any earlier countdown and hides its label before the status is reset.
        if (scripBoxCountDown != null) {
            cancelBoxCountDown();
        }

        LiveEntity liveEntity = mPresenter.getLiveInfo();

        if (null == liveEntity) {
            boxStatus = BOX_STATUS_UNAVAILABLE;
            showOrHideTreasureBox(false);
            startOrStopBoxAnimation(false);
        } else if (liveEntity.showTreasureBox) {
            boxStatus = BOX_STATUS_CLOSE;
            // 毫秒转换为秒
            boxCountDownLength = liveEntity.treasureBoxOpenTime / 1000L;

            showOrHideTreasureBox(true);
            startOrStopBoxAnimation(true);
            // The status is CLOSE at this point, so a user already on the mic starts counting
            // right away.
            onDeputyChanged();
        } else {
            boxStatus = BOX_STATUS_UNAVAILABLE;
            showOrHideTreasureBox(false);
        }

    }

    /**
     * A deputy with a CLOSE box starts the countdown and freezes the idle animation. A non-deputy
     * whose box is counting is put back to CLOSE and the animation restarts. OPEN matches neither
     * branch, so an opened box is left as it is.
     */
    public void onDeputyChanged() {

        if (boxStatus == BOX_STATUS_UNAVAILABLE) {
            return;
        }

        long uid = mActivity.getLocalUid();

        if (mPresenter.containDeputyHostUid(uid)) { //如果我是连麦用户（主播除外）
            if (boxStatus == BOX_STATUS_CLOSE) { //宝箱正常关闭
                Logger.d2(LOG_TAG, "[onDeputyChanged] start to count down.");
                startBoxCountDown();
                startOrStopBoxAnimation(false);
            }
        } else { //如果我不是连麦用户（主播除外）
            if (boxStatus == BOX_STATUS_COUNTDOWN) { //宝箱正在倒数
                Logger.d2(LOG_TAG, "[onDeputyChanged] cancel box count down.");
                cancelBoxCountDown();
                startOrStopBoxAnimation(true);
            }
        }
    }

    /**
     * Only CLOSE and COUNTDOWN show a tip; a tap on an UNAVAILABLE or OPEN box does nothing.
     */
    public void doClickBox() {
        //弹出宝箱提示
        if (boxStatus == BOX_STATUS_CLOSE) {
            showTreasureTipsDialog(mActivity.getString(R.string.live_tips_mp_box_close));
        } else if (boxStatus == BOX_STATUS_COUNTDOWN) {
            showTreasureTipsDialog(mActivity.getString(R.string.live_tips_mp_box_count_down));
        }
    }

    /**
     * The dialog is built on first use and reused for later tips.
     */
    public void showTreasureTipsDialog(String tips) {
        if (null == mTreasureTipsDialog) {
            mTreasureTipsDialog = new TreasureTipsDialog(mActivity);
        }

        mTreasureTipsDialog.showTips(mActivity, tips);
    }

    /**
     * The dialog is built once and reused; each call sets new reward text and shows it again.
     */
    public void showTreasureOpenDialog(Double mpCount) {

        if (null == mTreasureOpenDialog) {
            mTreasureOpenDialog = new TreasureOpenDialog(mActivity);
        }

        mTreasureOpenDialog.showReward(mActivity, mpCount);
    }

    private void showOrHideTreasureBox(boolean isShow) {
        //展示或隐藏宝箱
        vgTreasureBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void startOrStopBoxAnimation(boolean ifStartAnimation) {
        //启动或停止宝箱动画
        if (ifStartAnimation) {
            animTreasureBox.start();
        } else {
            animTreasureBox.stop();
        }
    }

    /**
     * Either guard returns without changing the status, so a CLOSE box with a zero length stays
     * CLOSE and never counts.
     */
    private void startBoxCountDown() {
        if (boxStatus == BOX_STATUS_UNAVAILABLE) {
            Logger.d2(LOG_TAG, "[startBoxCountDown] box is not available!");
            return;
        }

        if (boxCountDownLength <= 0) {
            Logger.d2(LOG_TAG, "[startBoxCountDown] count down length <= 0!");
            return;
        }

        boxStatus = BOX_STATUS_COUNTDOWN;
        boxCountDownTime = boxCountDownLength;
        // The full length is shown at once because the first tick comes only after one second.
        displayBoxCountDown();
        scripBoxCountDown = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                // With a length of 3, the label shows 3, the ticks give 2 and 1, and the third
                // tick reaches 0 and opens the box.
                boxCountDownTime--;
                if (boxCountDownTime <= 0) {
                    completeBoxCountDown();
                } else {
                    displayBoxCountDown();
                }
            }
        });
    }

    /**
     * Can run when no countdown exists: the status changes only from COUNTDOWN, and the label is
     * hidden in every case.
     */
    private void cancelBoxCountDown() {
        RxUtil.destroyDisposable(scripBoxCountDown);
        scripBoxCountDown = null;
        if (boxStatus == BOX_STATUS_COUNTDOWN) {
            boxStatus = BOX_STATUS_CLOSE;
        }
        tvTreasureBoxTime.setVisibility(View.GONE);
    }

    /**
     * The countdown is over: the box opens through the server, which hands out the reward. The box
     * stays OPEN (clicks show nothing) until initMpBox runs again.
     */
    private void completeBoxCountDown() {
        // Cancelling stops further ticks and hides the label first. It would turn COUNTDOWN into
        // CLOSE, which the next line then overwrites with OPEN.
        cancelBoxCountDown();
        boxStatus = BOX_STATUS_OPEN;
        mLiveLogic.openTreasureBox(mPresenter.getLiveId(), new LogicCallback<TreasureBoxEntity>() {
            @Override
            public void onFinish(TreasureBoxEntity result) {
                showOrHideTreasureBox(false);
                // The reward count is widened to double for the dialog's text.
                showTreasureOpenDialog((double) result.rewardInfo.rewardCount);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On error only a toast is shown, and the box stays visible while the status stays
                // OPEN.
                ToastUtils.showToast(msg);
            }
        });
    }

    private void displayBoxCountDown() {
        tvTreasureBoxTime.setVisibility(View.VISIBLE);
        tvTreasureBoxTime.setText(String.format(COUNTDOWN_SHOW_FORMAT, boxCountDownTime));
    }

    /**
     * Full-screen popup that shows the reward text while its background image spins.
     */
    class TreasureOpenDialog {

        private View rootView;
        private CommonPopupWindow popupWindow;

        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.iv_box_bg)
        ImageView ivBoxBg;
        private Animation rotateAnimation;

        public TreasureOpenDialog(Activity activity) {

            rootView = LayoutInflater.from(activity).inflate(R.layout.popup_live_voice_open_treasure, null);
            ButterKnife.bind(this, rootView);
            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
            // 动画
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.round_rotate);
            // Replaces the loaded animation's duration with 5000 ms and makes it linear, so the
            // spin runs at a constant speed.
            rotateAnimation.setDuration(5000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

        @OnClick(R.id.vg_main)
        public void hide() {
            // Clears the spin on close, because showReward starts it again each time the popup is
            // shown.
            ivBoxBg.clearAnimation();  // 关闭时把动画停止
            popupWindow.dismiss();
        }

        public void showReward(Activity activity, double mpCount) {
            tvTips.setText(activity.getString(R.string.live_tips_mp_get_from_treasure, MiscUtil.showMpCount(mpCount)));
            // 开始动画
            ivBoxBg.startAnimation(rotateAnimation);
            // 开始展示popupwindow
            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Full-screen popup that shows a single tip; its backdrop and close icon both dismiss it.
     */
    class TreasureTipsDialog {

        private View rootView;
        private CommonPopupWindow popupWindow;

        @BindView(R.id.tv_tips)
        TextView tvTips;

        public TreasureTipsDialog(Activity activity) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.popup_live_voice_treasure_tips, null);
            ButterKnife.bind(this, rootView);
            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        @OnClick({R.id.vg_main, R.id.iv_close})
        public void hide() {
            popupWindow.dismiss();
        }

        public void showTips(Activity activity, String tips) {

            // An empty tip keeps the text from the previous showing.
            if (StringUtils.isNotEmpty(tips)) {
                tvTips.setText(tips);
            }

            // 开始展示popupwindow
            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
