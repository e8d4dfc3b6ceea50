/*
 * Shows an audit start screen whose single button opens the post audit list. A stored preference
 * decides whether this is the first visit. On the first visit the button shows a five-second
 * countdown and ignores taps until it reaches zero; on later visits it is active at once. An Rx
 * interval drives the countdown and is disposed either when it ends or in onDestroy. Both the
 * display of the screen and each tap are reported as events.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@NeedLogin
public class PostAuditStartActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_audit)
    TextView tvAudit;

    // Whether the audit start page has been shown before
    private boolean hasAuditPost = false;
    private Activity mActivity;
    private int countDown = 0;
    private Disposable scriptCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_audit_start);
        mActivity = this;
        // The preference is read before it is written below, so hasAuditPost still tells whether
        // an earlier visit happened. The flag is then set so that later visits skip the countdown.
        hasAuditPost = PrefUtil.getBoolean("has_audit_post", false);
        if (!hasAuditPost) {
            PrefUtil.setBoolean("has_audit_post", true);
        }

        if (hasAuditPost) {
            this.tvAudit.setText(getString(R.string.post_audit_start));
            this.tvAudit.setBackgroundResource(R.drawable.post_audit_btn);
            this.tvAudit.setTextColor(getResources().getColor(R.color.white));
        } else {
            // countDown also guards taps: onClickAudit ignores them while it is above zero.
            countDown = 5;

            tvAudit.setText(getString(R.string.post_audit_start_with_seconds, countDown));
            scriptCountDown = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Starting from 5, the ticks show 4, 3, 2 and 1. The fifth tick brings it to
                    // 0, restyles the button as on later visits and disposes the interval so it
                    // stops ticking.
                    countDown--;

                    if (countDown <= 0) {
                        tvAudit.setText(getString(R.string.post_audit_start));
                        tvAudit.setBackgroundResource(R.drawable.post_audit_btn);
                        tvAudit.setTextColor(getResources().getColor(R.color.white));
                        RxUtil.destroyDisposable(scriptCountDown);
                    } else {
                        tvAudit.setText(getString(R.string.post_audit_start_with_seconds, countDown));
                    }
                }
            });
        }

        ReportUtil.reportEvent(mActivity, "review_homepage_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers the activity closing before the countdown ends; on later visits
        // scriptCountDown was never assigned.
        RxUtil.destroyDisposable(scriptCountDown);
    }

    @OnClick(R.id.tv_audit)
    void onClickAudit() {
        // The click is reported before the guard, so taps made during the countdown are counted
        // too.
        ReportUtil.reportEvent(mActivity, "review_homepage_click");
        if (countDown > 0) {
            return;
        }
        Navigator.getInstance().gotoPostAuditList(mActivity);
        finish();
    }
}
