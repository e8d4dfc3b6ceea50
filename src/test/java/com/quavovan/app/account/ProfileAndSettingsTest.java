/*
 * Drives the settings and profile screens from HomeActivity and checks every change on both sides:
 * on the server's User record, which the test reads directly as me, and in the local Account from
 * the user logic. openSettings builds Home, throws away whatever Home started on launch and
 * navigates to SettingActivity. It keeps home in a field so tapMineTab can use it later. The
 * input, toggle and tap helpers each end with settle, so a dialog or activity that a step opens is
 * ready for the next step.
 */
package com.quavovan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.AboutActivity;
import com.quavovan.app.ui.activity.AccountSettingActivity;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.user.BlackListActivity;
import com.quavovan.app.ui.activity.location.LocationActivity;
import com.quavovan.app.ui.activity.SystemSettingActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.util.DateUtil;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings, logging out, editing the profile and the API switch. */
public class ProfileAndSettingsTest extends AppTestBase {

    /**
     * performClick must report a handled click, so an id whose view has no listener fails the test
     * here.
     */
    private void tap(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        settle();
    }

    private HomeActivity home;

    private SettingActivity openSettings() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Home's own launch start is consumed, so followStartedActivity next sees the settings
        // screen.
        shadowOf(home).getNextStartedActivity();
        Navigator.getInstance().gotoMyProfileSetting(home);
        return followStartedActivity(home, SettingActivity.class);
    }

    private void toggle(View view) {
        ((CompoundButton) view).toggle();
        settle();
    }

    /** Types into the input dialog that is showing and confirms it. */
    private void input(String text) {
        // The latest dialog must be a MaterialDialog with an input field, or the cast or
        // getInputEditText fails.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    private void tapMineTab() {
        ViewGroup tabs = home.findViewById(R.id.view_main_tabs);
        // The "我的" tab is taken to be the last child of the tab view.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        settle();
    }

    private Account local() {
        return LogicFactory.getUserLogic(context).loadLocalAccount();
    }

    @Test
    public void settingsShowCacheAndAboutThenLogoutClearsTheAccount() {
        User me = registerAndLogin("secret1");
        SettingActivity setting = openSettings();
        TextView cache = setting.findViewById(R.id.tv_appCacheSize);
        // The cache size text fills in only after a later update, so the test polls until it is
        // non-empty.
        waitFor("cache size", () -> cache.getText().length() > 0);
        tap(setting, R.id.ll_clear_cache);
        waitFor("cache cleared", () -> "0KB".equals(cache.getText().toString()));
        tap(setting, R.id.ll_my_black_list);
        followStartedActivity(setting, BlackListActivity.class);
        tap(setting, R.id.ll_about);
        AboutActivity about = followStartedActivity(setting, AboutActivity.class);
        assertTrue(describe(about), ((TextView) about.findViewById(R.id.build_version)).getText().length() > 0);

        tap(setting, R.id.btn_logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
        assertTrue(setting.isFinishing());
        // No token on the server maps to this uid any more, so logout ended the session on the
        // server as well.
        assertTrue(server.store().tokens.values().stream().noneMatch(uid -> uid == me.uid));
        tapMineTab();
        followStartedActivity(home, LoginActivity.class);
    }

    @Test
    public void profileEditsAreSavedOnTheServerAndInTheLocalAccount() {
        User me = registerAndLogin("secret1");
        SettingActivity setting = openSettings();
        tap(setting, R.id.ll_profile);
        AccountSettingActivity edit = followStartedActivity(setting, AccountSettingActivity.class);

        tap(edit, R.id.account_setting_nickname);
        input("新昵称");
        tap(edit, R.id.account_setting_wechat);
        input("wx_2026");
        tap(edit, R.id.account_setting_signature);
        input("你好世界");
        tap(edit, R.id.account_setting_sex);
        RegisterAndLoginTest.chooseItem(1);
        settle();
        tap(edit, R.id.account_setting_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2000, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The birthday is computed from the same year, month and day passed to the picker, so the
        // expected value is correct whatever the month base.
        long birthday = DateUtil.getDateTimeInMillis(2000, 4, 6);
        assertEquals("新昵称", me.nickName);
        assertEquals("wx_2026", me.wechat);
        assertEquals("你好世界", me.sign);
        assertEquals(0, me.sex);
        assertEquals(Long.valueOf(birthday), me.birthday);
        Account account = local();
        assertEquals("wx_2026", account.getWechat());
        assertEquals(Long.valueOf(birthday), account.getBirthday());
        assertEquals("新昵称", account.getNickName());
        assertEquals("你好世界", ((TextView) edit.findViewById(R.id.account_signature)).getText().toString());
        tapMineTab();
        assertTrue(describe(home), describe(home).contains("新昵称"));
    }

    @Test
    public void profileInputsOutsideTheirLengthsOnlyToast() {
        User me = registerAndLogin("secret1");
        String nick = me.nickName;
        SettingActivity setting = openSettings();
        tap(setting, R.id.ll_profile);
        AccountSettingActivity edit = followStartedActivity(setting, AccountSettingActivity.class);
        tap(edit, R.id.account_setting_nickname);
        input("");
        // An empty nickname is refused with its own toast, and nothing is sent.
        assertEquals(edit.getString(R.string.error_nickname_required), lastToast());
        tap(edit, R.id.account_setting_nickname);
        // Seventeen characters is one more than the 16 that the toast cites as the limit.
        input("一二三四五六七八九十一二三四五六七");
        assertEquals(edit.getString(R.string.error_nickname_too_long, 16), lastToast());
        tap(edit, R.id.account_setting_wechat);
        input("");
        assertEquals(edit.getString(R.string.error_wechat_required), lastToast());
        tap(edit, R.id.account_setting_signature);
        // The signature is 65 characters long, and it must also be refused with a toast.
        input(new String(new char[65]).replace('\0', 'x'));
        assertNotNull(lastToast());
        // None of the four refused inputs reached the server: the nickname is unchanged, and
        // wechat and sign stay null.
        assertEquals(nick, me.nickName);
        assertEquals(null, me.wechat);
        assertEquals(null, me.sign);
    }

    @Test
    public void aboutCopiesTheWechatIdsAndItsHiddenTapsSwitchTheApi() {
        User me = registerAndLogin("secret1");
        SettingActivity setting = openSettings();
        assertEquals("测试分享 shows in debug mode only", View.GONE, setting.findViewById(R.id.ll_test_share).getVisibility());
        tap(setting, R.id.ll_about);
        AboutActivity about = followStartedActivity(setting, AboutActivity.class);
        tap(about, R.id.vg_wechat_public);
        assertEquals("已复制到剪贴板", lastToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
        // Ten taps on main_content open SystemSettingActivity.
        for (int i = 0; i < 10; i++) {
            tap(about, R.id.main_content);
        }
        SystemSettingActivity system = followStartedActivity(about, SystemSettingActivity.class);
        try {
            toggle(system.findViewById(R.id.sbtn_api));
            assertTrue(ApiLogic.isApiDebug);
            // Switching on the API toggle sets the static debug flag, points RestClient at that
            // address and logs the user out.
            assertEquals("http://127.0.0.1:8081/", RestClient.getBaseUrl(context));
            assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
            followStartedActivity(system, LoginActivity.class);
            assertTrue(system.isFinishing());
            assertEquals(View.VISIBLE, Robolectric.buildActivity(SettingActivity.class).setup().get()
                    .findViewById(R.id.ll_test_share).getVisibility());
        } finally {
            // isApiDebug is static, so it is reset even after a failure. Otherwise later tests
            // would run against the debug address.
            ApiLogic.isApiDebug = false;
        }
    }

    @Test
    public void aLocationPickedOnTheLocationScreenIsSaved() {
        User me = registerAndLogin("secret1");
        SettingActivity setting = openSettings();
        tap(setting, R.id.ll_profile);
        AccountSettingActivity edit = followStartedActivity(setting, AccountSettingActivity.class);
        tap(edit, R.id.account_location);
        LocationActivity location = followStartedActivity(edit, LocationActivity.class);
        // The first tap on row 1 and the second on row 0 end with LocationActivity finishing.
        tapRow(location.findViewById(R.id.rv_location_list), 1);
        tapRow(location.findViewById(R.id.rv_location_list), 0);
        assertTrue(location.isFinishing());
        // Robolectric does not deliver activity results by itself, so the location screen's result
        // is handed to the edit screen by hand.
        shadowOf(edit).receiveResult(new Intent(context, LocationActivity.class),
                shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        settle();
        assertNotNull(me.province);
        assertEquals(me.province, shadowOf(location).getResultIntent().getStringExtra("prov_name"));
        assertEquals(me.city, local().getCity());
        assertEquals(me.province, local().getProvince());
    }

    private void tapRow(RecyclerView list, int position) {
        // Measuring and laying out the list at 1000 × 4000 px creates view holders for the
        // requested positions, which a list never laid out would lack.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndSaved() throws Exception {
        User me = registerAndLogin("secret1");
        SettingActivity setting = openSettings();
        tap(setting, R.id.ll_profile);
        AccountSettingActivity edit = followStartedActivity(setting, AccountSettingActivity.class);
        tap(edit, R.id.account_setting_avatar);
        RegisterAndLoginTest.pickAvatar(this, edit);
        // The upload completes later, so the test waits for the server record to gain an avatar
        // URL.
        waitFor("avatar saved", () -> me.avatarUrl != null);
        settle();
        // The saved URL points at a file under the server's files/ path.
        assertTrue(me.avatarUrl, me.avatarUrl.startsWith(server.baseUrl() + "files/"));
        assertEquals(me.avatarUrl, local().getAvatarUrl());
    }
}
