/*
 * A dialog that offers to unlock a post either directly or by becoming VIP. Each button passes its
 * action index to the base class and hides the dialog, then reports a click event.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseDialog;

public class UnlockPostDialog extends BaseDialog<PostEntity> {

    /**
     * Action indices passed to onActionAndJustHide: 0 for the unlock button and 1 for the VIP
     * button.
     */
    public static final int ACTION_INDEX_UNLOCK = 0;
    public static final int ACTION_INDEX_BE_VIP = 1;

    @BindView(R.id.content)
    TextView mContentView;
    @BindView(R.id.post_price)
    TextView mPostPriceView;

    public UnlockPostDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_unlock_post);
        ButterKnife.bind(this);
    }

    @Override
    public void onShow(PostEntity post) {
        // A null post leaves the text as the layout set it and sends no pop report.
        if (post == null) {
            return;
        }
        // type 1 is a video post
        mContentView.setText("解锁" + (post.type == 1 ? "视频" : "图片"));
        ReportUtil.reportEvent(getContext(), "post_unlock_pop");
    }

    @OnClick(R.id.unlock)
    void onUnlockPost() {
        onActionAndJustHide(ACTION_INDEX_UNLOCK);
        ReportUtil.reportEvent(getContext(), "post_unlock_click");
    }

    @OnClick(R.id.vip)
    void onBeVip() {
        onActionAndJustHide(ACTION_INDEX_BE_VIP);
        ReportUtil.reportEvent(getContext(), "angel_post");
    }
}
