/*
 * Checks the account security screen and the screens it leads to, together with phone binding, the
 * replace-bind notice and account destruction. Results are checked against the server's stored
 * users and the local Account record. Each test logs a user in with registerAndLogin and may turn
 * it into a QQ-only account with makeQqOnly. It then reaches the screens through openSecurity or
 * by building an activity directly. Changes are verified on both sides: the server's User object
 * and the Account loaded through UserLogic.
 */
package com.quavovan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.user.AccountSecurityActivity;
import com.quavovan.app.ui.activity.user.BindPhoneActivity;
import com.quavovan.app.ui.activity.user.ForgetPasswordActivity;
import com.quavovan.app.ui.activity.user.ReplaceBindAccountActivity;
import com.quavovan.server.AccountRoutes;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Account security: bind status, third-party rows, phone binding and destroying the account. */
public class SecurityAndBindingTest extends AppTestBase {

    private void tap(Activity a, int id) {
        // Fails when no click listener handled the click, then settles before the caller's next
        // check.
        assertTrue(a.findViewById(id).performClick());
        settle();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        // Returns the view's text as a String, so it can be compared with plain equality.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the security screen the way a user does: from home to settings to the security row.
     */
    private AccountSecurityActivity openSecurity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Discards any activity the home screen started by itself, leaving SettingActivity as the
        // next started one after the navigation below.
        shadowOf(home).getNextStartedActivity();
        Navigator.getInstance().gotoMyProfileSetting(home);
        SettingActivity setting = followStartedActivity(home, SettingActivity.class);
        tap(setting, R.id.ll_account_security);
        return followStartedActivity(setting, AccountSecurityActivity.class);
    }

    /** Makes the account one that signed in with QQ only, as the server holds it and locally. */
    private void makeQqOnly(User me) {
        // The server's User and the local Account both lose the mobile number, so the server and
        // the screen agree that only QQ is bound. The QQ open id includes the uid so that each
        // test user gets its own.
        me.mobile = null;
        me.qqOpenId = "qq-open-id-" + me.uid;
        Account account = LogicFactory.getUserLogic(context).loadLocalAccount();
        account.setMobile(null);
        UserLogic.saveLocalAccount(account);
    }

    @Test
    public void securityShowsTheBindStatusAndOpensItsRows() {
        User me = registerAndLogin("secret1");
        AccountSecurityActivity security = openSecurity();
        // With a phone bound, the phone row shows the number and both third-party rows invite
        // binding.
        assertEquals(me.mobile, text(security, R.id.tv_bind_phone_status));
        assertEquals("点击绑定", text(security, R.id.tv_bind_wechat_status));
        assertEquals("点击绑定", text(security, R.id.tv_bind_QQ_status));
        assertTrue(security.findViewById(R.id.ll_bind_QQ).isEnabled());
        // Binding WeChat or QQ needs that app, which Robolectric lacks, so each row asks for it to
        // be installed.
        tap(security, R.id.ll_bind_wechat);
        assertEquals("请先安装微信", lastToast());
        tap(security, R.id.ll_bind_QQ);
        assertEquals("请先安装QQ", lastToast());
        tap(security, R.id.ll_password);
        followStartedActivity(security, ForgetPasswordActivity.class);
        // With a phone already bound, the phone row starts nothing.
        tap(security, R.id.ll_bind_phone);
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    @Test
    public void bindingAPhoneSavesItOnTheServerAndLocally() {
        User me = registerAndLogin("secret1");
        makeQqOnly(me);
        AccountSecurityActivity security = openSecurity();
        // A QQ-only account shows the phone as unbound and QQ as one that can be unbound.
        assertEquals("未绑定", text(security, R.id.tv_bind_phone_status));
        assertEquals("点击可解绑", text(security, R.id.tv_bind_QQ_status));
        tap(security, R.id.ll_bind_phone);
        BindPhoneActivity bind = followStartedActivity(security, BindPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.et_write_phone, phone);
        tap(bind, R.id.tv_resend_phone_verify_code_button);
        assertTrue(text(bind, R.id.tv_resend_phone_verify_code_button).contains("秒后重发"));
        type(bind, R.id.et_write_password, "bindpw1");
        // The code is read from the server under the bind-mobile type, the type the bind screen
        // requests the code with.
        type(bind, R.id.input_write_phone_code, server.group(AccountRoutes.class).smsCode(phone, SmsLogic.TYPE_BIND_MOBILE));
        tap(bind, R.id.tv_bind_button);
        // Success shows a toast, finishes the screen and stores the number both on the server User
        // and in the local Account.
        assertEquals("绑定成功", lastToast());
        assertTrue(bind.isFinishing());
        assertEquals(phone, me.mobile);
        assertEquals(phone, LogicFactory.getUserLogic(context).loadLocalAccount().getMobile());
    }

    @Test
    public void bindPhoneChecksItsInputsAndTheServerRefusesAUsedNumber() {
        // Two users are registered so that the first one's number is already taken when the
        // second, logged-in, QQ-only user tries to bind it.
        User other = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        makeQqOnly(me);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // The send-code checks give one message for an empty phone and another for a three-digit
        // phone.
        tap(bind, R.id.tv_resend_phone_verify_code_button);
        assertEquals("请输入手机号码", lastToast());
        type(bind, R.id.et_write_phone, "123");
        tap(bind, R.id.tv_resend_phone_verify_code_button);
        assertEquals("请输入正确的手机号码", lastToast());
        type(bind, R.id.et_write_password, "short");
        type(bind, R.id.input_write_phone_code, "1");
        // The phone is checked before the password: the short password is only reported once the
        // phone is valid, and the server is reached only after both pass.
        tap(bind, R.id.tv_bind_button);
        assertEquals(bind.getString(R.string.error_invalid_telephone), lastToast());
        type(bind, R.id.et_write_phone, other.mobile);
        tap(bind, R.id.tv_bind_button);
        assertEquals(bind.getString(R.string.error_invalid_password), lastToast());
        type(bind, R.id.et_write_password, "bindpw1");
        tap(bind, R.id.tv_bind_button);
        // The server refuses a number bound to another account, so the user keeps no phone and the
        // screen stays open.
        assertEquals("该手机号已被其他帐号绑定", lastToast());
        assertNull(me.mobile);
        assertFalse(bind.isFinishing());
    }

    @Test
    public void replaceBindShowsItsStepsAndLogsOut() {
        registerAndLogin("secret1");
        // Platform type 1 makes the screen's second paragraph mention QQ login.
        Intent intent = new Intent(context, ReplaceBindAccountActivity.class).putExtra("extra_bind_platform_type", 1);
        ReplaceBindAccountActivity replace = Robolectric.buildActivity(ReplaceBindAccountActivity.class, intent).setup().get();
        assertTrue(text(replace, R.id.tv_second_paragraph).contains("QQ登录"));
        // Logging out here clears the login, finishes the screen and opens LoginActivity.
        tap(replace, R.id.btn_logout);
        assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
        assertTrue(replace.isFinishing());
        followStartedActivity(replace, LoginActivity.class);
    }

    /**
     * Unbinding the only way to sign in answers −1010. QQ's authorization needs the QQ app, so the
     * test hands the screen its result (openId first, as the screen reads it).
     */
    @Test
    public void unbindingTheOnlySignInOffersToDestroyTheAccount() throws Exception {
        User me = registerAndLogin("secret1");
        makeQqOnly(me);
        AccountSecurityActivity security = openSecurity();
        // unbindQQ is private and is called by reflection with a token and the openId, standing in
        // for the QQ authorization the screen cannot get here.
        Method unbind = AccountSecurityActivity.class.getDeclaredMethod("unbindQQ", String.class, String.class);
        unbind.setAccessible(true);
        unbind.invoke(security, "token", me.qqOpenId);
        settle();
        // The server's refusal opens a confirmation dialog with a text field, which is the latest
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_input_cancellation);
        // Any text other than the exact confirmation phrase is refused with a toast, and the
        // account stays on the server.
        input.setText("注销");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("请输入正确的文字", lastToast());
        assertTrue(server.store().users.containsKey(me.uid));

        unbind.invoke(security, "token", me.qqOpenId);
        settle();
        // Each unbind attempt shows a new dialog, so the dialog is fetched again.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_cancellation)).setText("确认注销");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The exact phrase destroys the account on the server and opens LoginActivity. The local
        // login may clear only later, so the test waits for it.
        assertEquals("注销成功", lastToast());
        assertFalse(server.store().users.containsKey(me.uid));
        followStartedActivity(security, LoginActivity.class);
        waitFor("logged out", () -> AuthManager.getLoginedUserUid(context) <= 0);
    }
}
