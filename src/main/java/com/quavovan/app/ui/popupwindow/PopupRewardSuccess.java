/*
 * Wraps a full-screen CommonPopupWindow rather than extending it, and fills an icon, a title and a
 * reward line before each show. Closing by a tap on the root view, by the auto-dismiss timer or by
 * a dismiss from elsewhere always goes through the one dismiss listener. That listener cancels any
 * pending timer and then notifies the ActionListener. showForShare may be called while the popup
 * is already open: it refreshes the content, skips a second showAtLocation and restarts the timer
 * from zero.
 */
package com.quavovan.app.ui.popupwindow;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.RewardInfoEntity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Full-screen notice of a reward; closes on a tap or after the auto-dismiss delay, and tells the
 * listener each time it closes.
 */
public class PopupRewardSuccess {

    public interface ActionListener {
        void onDismiss();
    }

    private final Activity mActivity;
    private final CommonPopupWindow popupWindow;
    private final ImageView ivRewardIcon;
    private final TextView tvTitle;
    private final TextView tvRewardCount;
    /**
     * In milliseconds; zero or a negative value starts no timer.
     */
    private long mAutoDismissDelay = 0;
    private Disposable mDismissTimer;
    private ActionListener mActionListener;

    public PopupRewardSuccess(Activity activity) {
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_sign_in_success, null);
        ivRewardIcon = (ImageView) contentView.findViewById(R.id.iv_reward_icon);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvRewardCount = (TextView) contentView.findViewById(R.id.tv_reward_count);
        popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Disposing the timer here keeps it from calling dismiss again on a popup that is already
        // closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RxUtil.destroyDisposable(mDismissTimer);
                if (mActionListener != null) {
                    mActionListener.onDismiss();
                }
            }
        });
    }

    /**
     * 0 (the default) keeps it open until tapped.
     */
    public void setAutoDismissDelay(long delayMillis) {
        mAutoDismissDelay = delayMillis;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Reward type 1 is coins; any other is money in cents.
     */
    public void showForShare(RewardInfoEntity rewardInfo) {
        // Type 1 picks the coin icon and coin string with the raw count; any other type picks the
        // second icon and string, with the count formatted by MoneyUtil.
        boolean isCoin = rewardInfo.rewardType == 1;
        ivRewardIcon.setImageResource(isCoin ? R.drawable.sign_in_success_coin : R.drawable.sign_in_success_redpag);
        tvTitle.setText("分享成功");
        // The formatted string resource is parsed as HTML, so markup in it is rendered rather than
        // shown as text.
        tvRewardCount.setText(Html.fromHtml(isCoin
                ? mActivity.getString(R.string.sing_in_success_reward_coin, String.valueOf(rewardInfo.rewardCount))
                : mActivity.getString(R.string.sing_in_success_reward_redpag, MoneyUtil.formatMoney(rewardInfo.rewardCount))));
        // A second reward arriving while the window is open only refreshes its views.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.CENTER, 0, 0);
        }
        // The previous countdown is cancelled before a new one may start. E.g. with a 3000 ms
        // delay, a second call 2 s after the first keeps the popup open 3 s more, not 1.
        RxUtil.destroyDisposable(mDismissTimer);
        if (mAutoDismissDelay > 0) {
            mDismissTimer = RxUtil.createTimer(mAutoDismissDelay, TimeUnit.MILLISECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    popupWindow.dismiss();
                }
            });
        }
    }
}
