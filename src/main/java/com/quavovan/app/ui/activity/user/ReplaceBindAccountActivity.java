/*
 * Explains that binding a third-party platform failed because it is tied to another account, and
 * lists the steps to undo that. The platform type comes from an intent extra and fills the
 * platform name inside three HTML-formatted paragraphs. The logout button starts an asynchronous
 * logout through UserLogic, and a LogoutEvent then restores the button and closes the screen.
 */
package com.quavovan.app.ui.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

public class ReplaceBindAccountActivity extends BaseToolbarSwipBackActivity {


    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_QQ = 1;

    @BindView(R.id.tv_bind_platform)
    TextView tvBindPlatform;

    @BindView(R.id.btn_logout)
    TextView tvLogout;

    @BindView(R.id.tv_third_paragraph)
    TextView tvThirdParagraph;

    @BindView(R.id.tv_second_paragraph)
    TextView tvSecondParagraph;

    private int platform;

    private UserLogic mUserLogic;
    private Account account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_bind_account);

        // A missing extra gives 2, which matches neither constant, so the platform name stays
        // empty in every paragraph.
        platform = getIntent().getIntExtra("extra_bind_platform_type",2);


        mUserLogic = new UserLogic(this);
        account = mUserLogic.loadLocalAccount();
        initView();
    }



    private void initView() {
        String platformName = "";

        if (platform == TYPE_WECHAT) {
            platformName = "微信";
        } else if (platform == TYPE_QQ) {
            platformName = "QQ";
        }
        // Html.fromHtml turns the font and bold tags into styled spans, so the platform name is
        // inserted into markup rather than into plain text.
        Spanned tipSpanned = Html.fromHtml("绑定失败！您想要绑定的<font color='#101010'> <b>" + platformName + "</b> </font><font color='#E51C23'>已被绑定至其他账号</font>,请按如下步骤进行操作:");
        tvBindPlatform.setText(tipSpanned);
        Spanned secondSpanned = Html.fromHtml("2) 使用<font color='#101010'><b>" + platformName + "登录</b></font>");
        tvSecondParagraph.setText(secondSpanned);
        Spanned thirdSpanned = Html.fromHtml("3) 登录成功后,进入“我的”-“设置”-“帐号与安全”,点击解绑<font color='#101010'><b>"+platformName+"</b></font>;");
        tvThirdParagraph.setText(thirdSpanned);


    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClicked(){
        // logout() only starts the request, so the login screen opens right away without waiting
        // for the callback.
        logout();
        Navigator.getInstance().gotoLogin(this);
    }

    void logout(){

        // The button is disabled and shows a progress label while logout is running; onEvent turns
        // it back on.
        tvLogout.setEnabled(false);
        tvLogout.setText(R.string.setting_logouting);

        mUserLogic.logout(new LogicCallback() {
            @Override
            public void onFinish(Object output) {
                // The callback output is cast to Boolean, so the logic layer must deliver a
                // Boolean here.
                onLogoutFinished((Boolean) output);
            }

            @Override
            public void onError(int code, String errorMessage) {

                ToastUtils.showToast(errorMessage);
            }

            public void onLogoutFinished(Boolean success) {

            }

        });
    }
    @Override
    public void onEvent(final LogoutEvent logoutEvent) {

        // The label and enabled state are reset before finish, so the button is usable again if
        // the screen stays visible for a moment.
        tvLogout.setText(R.string.setting_logout);
        tvLogout.setEnabled(true);
        finish();
    }
}
