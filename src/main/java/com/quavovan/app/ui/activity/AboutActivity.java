/*
 * Shows the package name and a version line, and reveals a debug entry when the application
 * reports debug mode. Click handlers, wired by the generated binder, open system settings, a web
 * page or the agreement, or copy fixed text to the clipboard and confirm with a toast. Two hidden
 * gestures keep their counts in the tapped view's tag: ten taps on the main content open system
 * settings, and eight quick taps on the icon open another screen.
 */
package com.quavovan.app.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.data.utils.VersionUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ChannelUtil;
import com.quavovan.app.util.ToastUtils;

public class AboutActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.debug)
    View mDebugView;

    @BindView(R.id.tv_pkg_name)
    TextView tvPkgName;

    @BindView(R.id.build_version)
    TextView mViewBuildVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);

        String channel = ChannelUtil.getChannel(this);
        PackageInfo localVersionInfo = VersionUtils.getAppPackageInfo(this);

        String versionName = localVersionInfo.versionName;
        // The two leading spaces separate the version name from the channel and version code,
        // since the pieces are concatenated directly.
        String build = "  " + channel + "-" + localVersionInfo.versionCode;

        mViewBuildVersion.setText(versionName + build);

        // The cast requires the application object to be a MyApplication. isDebug() controls both
        // the " debug" suffix and whether the debug entry is shown.
        final MyApplication application = (MyApplication) getApplicationContext();
        tvPkgName.setText(
                getPackageName()
                        + (application.isDebug() ? " debug" : ""));
        if (application.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.debug)
    void debug() {
        // Opens the same destination as the ten-tap gesture on the main content.
        Navigator.getInstance().gotoSystemSetting(this);
    }

    @OnClick(R.id.vg_official_site)
    void onClickOfficialSite() {
        Navigator.getInstance().gotoWebPage(this, "示例电台", "http://app.example/");
    }

    @OnClick(R.id.vg_wechat_public)
    void onClickWechatPublic() {
        // Copies fixed text; onClickWechatScript does the same with different text and the same
        // toast.
        AndroidUtil.putTextToClipboard(this, "示例电台");
        ToastUtils.showToast("已复制到剪贴板");
    }

    @OnClick(R.id.vg_wechat_script)
    void onClickWechatScript() {
        AndroidUtil.putTextToClipboard(this, "示例电台FM");
        ToastUtils.showToast("已复制到剪贴板");
    }

    @OnClick(R.id.tv_agreement)
    void onClickAgreement() {
        Navigator.getInstance().gotoAgreement(this);
    }

    // Every tenth tap opens the system settings and restarts the count.
    @OnClick(R.id.main_content)
    void onDebug(View view) {
        final Integer openDebugView = (Integer) view.getTag();
        // The first tap finds no tag, so counting starts at zero; this count never times out.
        int count = openDebugView == null ? 0 : openDebugView;
        int v = count + 1;
        // Taps one to nine store 1 to 9; the tenth gives 10, which opens settings and stores 0 so
        // counting starts over.
        if (v == 10) {
            v = 0;
            Navigator.getInstance().gotoSystemSetting(this);
        }
        view.setTag(v);
    }

    // Taps are counted in the view's tag and reset 5 seconds after each tap.
    @OnClick(R.id.iv_icon)
    void onClickIcon(final View view) {
        Integer openDebugView = (Integer) view.getTag();
        if (openDebugView == null) {
            openDebugView = 0;
        }
        int v = 0;
        // Seven taps raise the tag from 0 to 7; the eighth sees 7, opens the screen and stores 0.
        if (openDebugView < 7) {
            v = openDebugView + 1;
            // Earlier resets are not cancelled, so the first tap's reset fires 5 seconds after
            // that tap and zeroes the count; all eight taps must land within that window.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setTag(0);
                }
            }, 5 * 1000);
        } else {
            v = 0;
            Navigator.getInstance().gotoPostAuditBackdoor(this);
        }
        view.setTag(v);
    }
}
