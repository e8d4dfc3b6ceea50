/*
 * Shows a full-screen red pack popup in two stages. In the first, a tap on vg_open reveals vgShow
 * with the amount. In the second, the popup can be dismissed. show fills in the amount before
 * displaying the popup. hasOpen links open and hide, and the listener hears onClose only when the
 * popup is actually dismissed.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.RewardInfoEntity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.MoneyUtil;

public class OpenRedPackDialog {

    @BindView(R.id.tv_money_count)
    TextView tvMoneyCount;
    @BindView(R.id.vg_open)
    ViewGroup vgOpen;
    @BindView(R.id.vg_show)
    ViewGroup vgShow;

    /**
     * Starts false, is set by open and is read by hide; nothing in this class sets it back to
     * false.
     */
    private boolean hasOpen = false;
    private Activity mActivity;
    private CommonPopupWindow popupWindow;
    private View mContentView;
    private ActionListener mActionListener;
    private RewardInfoEntity rewardInfo;

    public OpenRedPackDialog(Activity mActivity, ActionListener mActionListener) {
        this.mActivity = mActivity;
        this.mActionListener = mActionListener;
        mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.popup_open_redpack, null);
        popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setType(2);

        ButterKnife.bind(this, mContentView);
    }

    @OnClick(R.id.vg_open)
    public void open() {
        // Swapping the visibility of the two groups hides the unopened state and reveals the
        // amount in one step.
        vgOpen.setVisibility(View.GONE);
        vgShow.setVisibility(View.VISIBLE);
        hasOpen = true;
    }

    // Closing is only possible once the red pack has been opened
    @OnClick({R.id.vg_main, R.id.iv_confirm})
    public void hide() {
        if (hasOpen) {
            popupWindow.dismiss();
            if (mActionListener != null) {
                mActionListener.onClose();
            }
        }
    }

    /**
     * rewardInfo must not be null, because rewardCount is read directly. The text is the currency
     * sign and a space, followed by MoneyUtil's formatting of that count.
     */
    public void show(RewardInfoEntity rewardInfo) {
        this.rewardInfo = rewardInfo;
        tvMoneyCount.setText("￥ " + MoneyUtil.formatMoney(rewardInfo.rewardCount));
        popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
    }

    public interface ActionListener {
        void onClose();
    }

}
