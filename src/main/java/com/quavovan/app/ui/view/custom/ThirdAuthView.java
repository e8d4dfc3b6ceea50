/*
 * A FrameLayout with QQ and WeChat sign-in buttons that starts the matching third-party
 * authorization and reports the outcome to an OnThirdAuthUICallback. During construction it gets
 * both auth helpers, inflates and binds its layout, then hides the group of any app that is not
 * installed, or the whole view when neither is installed. A click first announces the app being
 * opened through onOpeningThirdApp, then passes the auth listener's result on through
 * onQQAuthFinish or onWXAuthFinish. The WeChat path also sets and clears a shared processing flag
 * in UserCacheManager.
 */
package com.quavovan.app.ui.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.util.thirdauth.IAuthListener;
import com.quavovan.app.util.thirdauth.IThirdAuth;
import com.quavovan.app.util.thirdauth.QQAuth;
import com.quavovan.app.util.thirdauth.WXAuth;

public class ThirdAuthView extends FrameLayout {
    /**
     * This is the only type value that setType acts on; any other value leaves the layout's own
     * labels.
     */
    public static final int TYPE_REGISTER = 2;
    @BindView(R.id.btn_login_qq)
    View mViewQQ;
    @BindView(R.id.btn_login_wechat)
    View mViewWX;
    @BindView(R.id.vg_wechat)
    ViewGroup vgWechat;
    @BindView(R.id.vg_qq)
    ViewGroup vgQQ;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    private OnThirdAuthUICallback mCallback;
    private IThirdAuth mQQAuth;
    private IThirdAuth mWXAuth;
    private MyApplication mApplication;

    public ThirdAuthView(Context context) {
        super(context);
        initView();
    }

    public ThirdAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThirdAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public ThirdAuthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        mQQAuth = QQAuth.getInstance(getContext());
        mWXAuth = WXAuth.getInstance(getContext());
        mApplication = (MyApplication) getContext().getApplicationContext();
        // The layout is inflated with no parent and then added, so FrameLayout's default layout
        // params apply to it; binding must come before the install checks below because they read
        // vgQQ and vgWechat.
        addView(inflate(getContext(), R.layout.view_third_auth, null));
        ButterKnife.bind(this);
        boolean isQQInstalled = mQQAuth.isThirdAppInstalled();
        boolean isWXInstalled = mWXAuth.isThirdAppInstalled();
        // With neither app installed the whole view is GONE; otherwise only the group of the
        // missing app is hidden.
        if (!isQQInstalled && !isWXInstalled) {
            setVisibility(GONE);
        } else {
            if (!isQQInstalled) {
                vgQQ.setVisibility(GONE);
            }
            if (!isWXInstalled) {
                vgWechat.setVisibility(GONE);
            }
        }
    }

    public void setType(int type) {
        if (TYPE_REGISTER == type) {
            tvWechat.setText("微信注册");
            tvQQ.setText("QQ注册");
        }
    }

    /**
     * Expects a callback from setOnThirdAuthCallback before the click, since onOpeningThirdApp is
     * called without a null check, and a context that is an Activity, since auth receives it cast.
     */
    @OnClick(R.id.btn_login_qq)
    void authByQQ() {
        mCallback.onOpeningThirdApp(getContext().getString(R.string.login_third_qq));
        mQQAuth.auth((Activity) getContext(), new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] results) {
                // The QQ helper's result array carries the open id at index 0 and the access token
                // at index 1.
                String openId = results[0];
                String accessToken = results[1];
                if (mCallback != null) {
                    mCallback.onQQAuthFinish(openId, accessToken);
                }
            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    @OnClick(R.id.btn_login_wechat)
    void authByWechat() {
        mCallback.onOpeningThirdApp(getContext().getString(R.string.login_third_wechat));
        mWXAuth.auth((Activity) getContext(), new IAuthListener() {
            @Override
            public void onAuthSuccess(String[] results) {
                if (mCallback != null) {
                    // The WeChat result carries a single value at index 0, which is passed on as
                    // the code.
                    mCallback.onWXAuthFinish(results[0]);
                }
                UserCacheManager.getInstance().isWeixinLoginProcessing = false;
            }

            @Override
            public void onAuthFailure() {
                UserCacheManager.getInstance().isWeixinLoginProcessing = false;
            }
        });

        // The flag is raised once auth has been started and lowered by either listener callback,
        // so it marks a WeChat result that is still pending.
        UserCacheManager.getInstance().isWeixinLoginProcessing = true;
    }

    public void setOnThirdAuthCallback(final OnThirdAuthUICallback callback) {
        this.mCallback = callback;
    }

    public interface OnThirdAuthUICallback {

        void onDebugMode();

        void onWXAuthFinish(String code);

        void onQQAuthFinish(String openId, String accessToken);

        void onOpeningThirdApp(String msg);
    }

}
