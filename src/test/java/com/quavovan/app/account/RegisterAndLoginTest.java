/*
 * Drives the phone sign-up, phone login, third-party buttons, password reset and invite-code
 * screens through Robolectric against the test's server object, checking both on-screen messages
 * and the users the server stores. Each test builds its activities, fills fields with type and
 * clicks with tap, which fails when no listener handles the click and calls settle before the next
 * check. Screens that one activity starts are taken up with followStartedActivity. Results that a
 * started screen would return are handed back by hand with receiveResult, since Robolectric does
 * not run started activities by itself. Login state is read from AuthManager, so tests that need a
 * fresh login or register form call logout first.
 */
package com.quavovan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.app.ui.activity.imagepicker.CropActivity;
import com.quavovan.app.ui.activity.location.LocationActivity;
import com.quavovan.app.ui.activity.user.ForgetPasswordActivity;
import com.quavovan.app.ui.activity.user.RegisterActivity;
import com.quavovan.app.ui.activity.user.RegisterInputInviteCodeActivity;
import com.quavovan.app.ui.activity.user.RegisterInputUserInfoActivity;
import com.quavovan.server.AccountRoutes;
import com.quavovan.server.User;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Registering with a phone number, logging in, third-party buttons and the password reset. */
public class RegisterAndLoginTest extends AppTestBase {

    /**
     * Replaces the whole text of the field with the given id; the cast fails if the id names a
     * view that is not an EditText.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void tap(Activity a, int id) {
        // The failure message names the view's resource entry, so a test that taps a hidden or
        // listener-less view says which one.
        assertTrue("tap " + a.getResources().getResourceEntryName(id), a.findViewById(id).performClick());
        settle();
    }

    /** Taps an entry of the list dialog that is showing. */
    static void chooseItem(int position) {
        // The latest dialog must be a MaterialDialog list dialog; any other dialog fails the cast.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // Dialogs are not laid out under Robolectric, and RecyclerView creates view holders only
        // during layout. Without this measure and the 1000 by 2000 layout,
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the main-looper work posted by the item's click before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the avatar dialog that is showing, picks a red square from the album and crops it. */
    static void pickAvatar(AppTestBase test, Activity screen) throws IOException {
        // The 300 by 300 red PNG goes into the screen's cache directory, so its file Uri can be
        // handed back as the album's pick result.
        File photo = new File(screen.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Entry 1 of the avatar dialog must start an ACTION_PICK intent, as the next line checks.
        chooseItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeding the photo Uri back makes the screen start CropActivity, and that started intent
        // is used to build the crop screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        test.settle();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        test.settle();
        // The crop screen's toolbar action confirms the crop and sets the result code and intent
        // read below.
        assertTrue(crop.findViewById(R.id.tv_toolbar_action).performClick());
        test.settle();
        // The crop result is delivered to the avatar screen by hand, matched on a request intent
        // naming CropActivity.
        shadowOf(screen).receiveResult(new Intent(screen, CropActivity.class),
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Uses the same measure, layout and click steps as chooseItem, but with a 4000-pixel height so
     * rows further down also get view holders. The position must still fall inside that height.
     */
    private void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private String code(String phone, int type) {
        // Reads the SMS code the server issued for this phone and code type, so tests can type the
        // real code without any message being delivered.
        return server.group(AccountRoutes.class).smsCode(phone, type);
    }

    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's toolbar action opens the register screen, which is then switched to
        // its phone form.
        tap(login, R.id.tv_toolbar_action);
        RegisterActivity register = followStartedActivity(login, RegisterActivity.class);
        tap(register, R.id.vg_phone_register);
        return register;
    }

    private LoginActivity openLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen opens on its choice of methods; this tap shows the phone and password
        // form.
        tap(login, R.id.vg_phone_login);
        return login;
    }

    @Test
    public void phoneRegistrationCompletesProfileAndInviteCode() throws Exception {
        // The master is registered first so that the new user has a real invite code to enter at
        // the end. The master is then logged out before the new phone is registered.
        registerAndLogin("master1");
        User master = server.store().users.get(AuthManager.getLoginedUserUid(context));
        AuthManager.getInstance(context).logout();

        String phone = newPhone();
        RegisterActivity register = openRegister();
        type(register, R.id.et_phone, phone);
        assertTrue(register.findViewById(R.id.btn_next).isEnabled());
        // With a valid, unused phone, next reveals step two, where the password and code are
        // entered.
        tap(register, R.id.btn_next);
        assertEquals(View.VISIBLE, register.findViewById(R.id.vg_step_two).getVisibility());
        // Resend asks the server for a register code and turns the label into a seconds countdown,
        // checked through its text.
        tap(register, R.id.tv_resend);
        assertTrue(((TextView) register.findViewById(R.id.tv_resend)).getText().toString().contains("秒后重发"));
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_verify_code, code(phone, SmsLogic.TYPE_REGISTER));
        // Registering stores the user on the server, logs it in locally and finishes the register
        // screen, which starts the profile step.
        tap(register, R.id.tv_register);
        User me = server.store().userByMobile(phone);
        assertNotNull(me);
        assertEquals(me.uid, AuthManager.getLoginedUserUid(context));
        assertTrue(register.isFinishing());

        RegisterInputUserInfoActivity info = followStartedActivity(register, RegisterInputUserInfoActivity.class);
        type(info, R.id.et_nick_name, "新来的");
        // Submitting with only a nickname is refused until a sex is picked.
        tap(info, R.id.btn_register);
        assertEquals("请选择性别", lastToast());
        tap(info, R.id.tv_sex);
        // Entry 0 of the sex dialog ends up on the server as sex 1, as asserted after submitting.
        chooseItem(0);
        tap(info, R.id.tv_location);
        LocationActivity location = followStartedActivity(info, LocationActivity.class);
        // Row 2 and then row 1 of the location list are tapped. The result sent back carries
        // city_name, which the server stores as the city, and a province is stored as well.
        tapRow(location.findViewById(R.id.rv_location_list), 2);
        tapRow(location.findViewById(R.id.rv_location_list), 1);
        // The location screen's result is delivered to the profile screen by hand.
        shadowOf(info).receiveResult(new Intent(context, LocationActivity.class),
                shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        tap(info, R.id.iv_avatar);
        pickAvatar(this, info);
        // The avatar upload completes asynchronously, so the test waits for the server user to get
        // an avatar URL before submitting.
        waitFor("the avatar", () -> me.avatarUrl != null);
        settle();
        tap(info, R.id.btn_register);
        assertEquals(1, me.sex);
        assertEquals(shadowOf(location).getResultIntent().getStringExtra("city_name"), me.city);
        assertNotNull(me.province);
        assertEquals("新来的", me.nickName);

        RegisterInputInviteCodeActivity invite = followStartedActivity(info, RegisterInputInviteCodeActivity.class);
        // The master's code links the new user to the master on the server, after which a popup
        // window for the red pack shows on the application.
        type(invite, R.id.et_code, master.inviteCode);
        tap(invite, R.id.iv_confirm);
        waitFor("invite code", () -> me.masterUid == master.uid);
        waitFor("red pack", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void registrationChecksPhonePasswordAndCode() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_phone, "1234");
        // Four digits leave the next button disabled, so no request is possible.
        assertTrue(!register.findViewById(R.id.btn_next).isEnabled());
        type(register, R.id.et_phone, "   ");
        // The button is enabled by hand so that the click reaches the check for a blank phone.
        register.findViewById(R.id.btn_next).setEnabled(true);
        tap(register, R.id.btn_next);
        assertEquals("请输入手机号码", lastToast());
        // Eleven digits pass the length rule but fail the format check, which gives a different
        // message from the blank case.
        type(register, R.id.et_phone, "12345678901");
        tap(register, R.id.btn_next);
        assertEquals("请输入正确的手机号码", lastToast());
        // registerAndLogin creates a user whose number is then reused; the server refuses it and
        // step two stays hidden.
        User used = registerAndLogin("secret1");
        type(register, R.id.et_phone, used.mobile);
        tap(register, R.id.btn_next);
        assertEquals("手机号码已被使用", lastToast());
        assertEquals(View.GONE, register.findViewById(R.id.vg_step_two).getVisibility());

        String phone = newPhone();
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_next);
        // Five characters are refused as a password. Six are accepted, so the next refusal is the
        // missing code.
        type(register, R.id.et_password, "12345");
        tap(register, R.id.tv_register);
        assertEquals(register.getString(R.string.error_invalid_password), lastToast());
        type(register, R.id.et_password, "123456");
        tap(register, R.id.tv_register);
        assertEquals(register.getString(R.string.error_invalid_verify_code), lastToast());
        // A wrong code reaches the server, whose error mentions the verify code, and no user is
        // stored for the number.
        type(register, R.id.et_verify_code, "000000");
        tap(register, R.id.tv_register);
        assertTrue(lastToast(), lastToast().contains("验证码"));
        assertEquals(null, server.store().userByMobile(phone));

        AuthManager.getInstance(context).logout();
        String spaced = newPhone();
        RegisterActivity again = openRegister();
        // The number is typed as digits 0 to 2, 3 to 6 and 7 onward, split by spaces. Both the
        // stored user and the issued code are found under the unspaced number, so the spaces are
        // removed before the number is sent.
        type(again, R.id.et_phone, spaced.substring(0, 3) + " " + spaced.substring(3, 7) + " " + spaced.substring(7));
        tap(again, R.id.btn_next);
        tap(again, R.id.tv_resend);
        type(again, R.id.et_password, "123456");
        type(again, R.id.et_verify_code, code(spaced, SmsLogic.TYPE_REGISTER));
        tap(again, R.id.tv_register);
        assertNotNull(server.store().userByMobile(spaced));
    }

    @Test
    public void phoneLoginOpensHomeAndLaterStartsSkipLogin() {
        User me = registerAndLogin("secret1");
        AuthManager.getInstance(context).logout();
        LoginActivity login = openLoginForm();
        View button = login.findViewById(R.id.login_button);
        type(login, R.id.et_write_phone, me.mobile);
        // The login button stays disabled until both phone and password are filled.
        assertTrue(!button.isEnabled());
        type(login, R.id.password, "secret1");
        assertTrue(button.isEnabled());
        ((TextView) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(me.uid, AuthManager.getLoginedUserUid(context));
        // A successful login starts HomeActivity and finishes the login screen.
        followStartedActivity(login, HomeActivity.class);
        assertTrue(login.isFinishing());

        // A new SplashActivity finds the stored login and goes straight to HomeActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        HomeActivity home = followStartedActivity(splash, HomeActivity.class);
        ViewGroup tabs = home.findViewById(R.id.view_main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Tapping the last tab must not send the user to LoginActivity, and the home screen's text
        // must then include the nickname.
        assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(describe(home), describe(home).contains(me.nickName));
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheError() {
        User me = registerAndLogin("secret1");
        AuthManager.getInstance(context).logout();
        LoginActivity login = openLoginForm();
        type(login, R.id.et_write_phone, me.mobile);
        type(login, R.id.password, "wrong99");
        tap(login, R.id.login_button);
        // Only the presence of an error toast is checked here, not its wording.
        String wrong = lastToast();
        assertNotNull(wrong);
        // A phone that was never registered also gives a toast. After both failures nobody is
        // logged in, no screen has started and the button is enabled again.
        type(login, R.id.et_write_phone, newPhone());
        type(login, R.id.password, "secret1");
        tap(login, R.id.login_button);
        assertNotNull(lastToast());
        assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void thirdPartyButtonsSayTheAppIsNotInstalled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat or QQ app is installed in the Robolectric environment, so each login and
        // register button shows the not-installed toast.
        tap(login, R.id.vg_wechat_login);
        assertEquals("未安装微信", lastToast());
        tap(login, R.id.vg_QQ_login);
        assertEquals("未安装QQ", lastToast());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.vg_wechat_register);
        assertEquals("未安装微信", lastToast());
        tap(register, R.id.vg_QQ_register);
        assertEquals("未安装QQ", lastToast());
    }

    @Test
    public void resetPasswordRestartsAndOnlyTheNewPasswordLogsIn() {
        User me = registerAndLogin("secret1");
        AuthManager.getInstance(context).logout();
        LoginActivity login = openLoginForm();
        tap(login, R.id.text_forget_password);
        ForgetPasswordActivity reset = followStartedActivity(login, ForgetPasswordActivity.class);
        type(reset, R.id.et_write_phone, me.mobile);
        tap(reset, R.id.resend_phone_verify_code_button);
        // Sending the reset code turns the button into the resend countdown.
        assertTrue(((TextView) reset.findViewById(R.id.resend_phone_verify_code_button)).getText().toString().contains("秒后重发"));
        type(reset, R.id.et_write_password, "newpass1");
        type(reset, R.id.input_write_phone_code, code(me.mobile, SmsLogic.TYPE_RESET_PASSWORD));
        // Submitting with the reset-password code logs the user in and restarts the app at
        // SplashActivity, which is started from the application context.
        tap(reset, R.id.email_sign_in_button);
        assertEquals(me.uid, AuthManager.getLoginedUserUid(context));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // After a logout the old password no longer logs in, while the new one does.
        AuthManager.getInstance(context).logout();
        login = openLoginForm();
        type(login, R.id.et_write_phone, me.mobile);
        type(login, R.id.password, "secret1");
        tap(login, R.id.login_button);
        assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
        type(login, R.id.password, "newpass1");
        tap(login, R.id.login_button);
        assertEquals(me.uid, AuthManager.getLoginedUserUid(context));
    }

    @Test
    public void resetPasswordChecksItsInputs() {
        User me = registerAndLogin("secret1");
        AuthManager.getInstance(context).logout();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(reset, R.id.et_write_phone, "123");
        tap(reset, R.id.email_sign_in_button);
        // For "123" the submit button reports an invalid phone number, while the send-code button
        // gives its own message for the same input.
        assertEquals(reset.getString(R.string.error_invalid_telephone), lastToast());
        tap(reset, R.id.resend_phone_verify_code_button);
        assertEquals("请输入正确的手机号码", lastToast());
        type(reset, R.id.et_write_phone, me.mobile);
        // "short" has five characters, one below the six accepted elsewhere.
        type(reset, R.id.et_write_password, "short");
        tap(reset, R.id.email_sign_in_button);
        assertEquals(reset.getString(R.string.error_invalid_password), lastToast());
        type(reset, R.id.et_write_password, "newpass1");
        tap(reset, R.id.email_sign_in_button);
        assertEquals(reset.getString(R.string.error_invalid_verify_code), lastToast());
        type(reset, R.id.input_write_phone_code, "000000");
        tap(reset, R.id.email_sign_in_button);
        assertTrue(lastToast(), lastToast().contains("验证码"));
        // The server refuses the wrong code, so no reset happens and nothing is started on the
        // application.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theInviteCodeStepRefusesAnEmptyOrUnknownCode() {
        User me = registerAndLogin("secret1");
        // The screen is built directly, with the user that registerAndLogin left logged in.
        RegisterInputInviteCodeActivity invite = Robolectric.buildActivity(RegisterInputInviteCodeActivity.class).setup().get();
        settle();
        type(invite, R.id.et_code, "");
        tap(invite, R.id.iv_confirm);
        assertEquals("请输入邀请码", lastToast());
        type(invite, R.id.et_code, "NOSUCHCODE");
        // Moves the main looper's clock three seconds ahead, running any work delayed within that
        // span, before the unknown code is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(invite, R.id.iv_confirm);
        assertEquals("邀请码不存在", lastToast());
        // Neither refusal links the user to a master, so masterUid stays 0.
        assertEquals(0, me.masterUid);
    }
}
