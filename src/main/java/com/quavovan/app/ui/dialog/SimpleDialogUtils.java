/*
 * Builds MaterialDialogs from one light-themed builder that takes an optional title and the
 * content; the public methods differ in buttons, cancelability and callback. The
 * showCustomConfirmDialog overloads chain down to the seven-argument one, filling default texts
 * and cancelable true. The two coin dialogs reuse that one with a recharge button whose positive
 * callback opens the wallet page and logs an event.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;

import java.util.Calendar;

/**
 * The app's message and confirm dialogs. A null title shows none; the callback hears the buttons
 * (positive "确定", negative "取消" unless named).
 */
public class SimpleDialogUtils {

    private static MaterialDialog.Builder builder(Activity activity, String title, String content) {
        // The builder is returned unshown so each caller adds its own buttons before show.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).theme(Theme.LIGHT).content(content);
        if (title != null) {
            builder.title(title);
        }
        return builder;
    }

    public static void showSimpleMessageDialog(Activity activity, String content) {
        // There is no callback, so the button only closes the dialog.
        builder(activity, null, content).positiveText(R.string.dialog_confirm).show();
    }

    public static void showFriendlySimpleMessageDialog(Activity activity, String content) {
        // Has a fixed friendly title and its own button text, and no callback.
        builder(activity, "温馨提示", content).positiveText("我知道了").show();
    }

    /**
     * Only a positive button.
     */
    public static void showSimpleConfirmDialog(Activity activity, String content, MaterialDialog.ButtonCallback callback) {
        builder(activity, null, content).positiveText(R.string.dialog_confirm).callback(callback).show();
    }

    /**
     * Only a positive button; back and outside touches do not close it. onDismiss hears the close.
     */
    public static void showSimpleConfirmModalDialog(Activity activity, String content, MaterialDialog.ButtonCallback callback,
                                                    DialogInterface.OnDismissListener onDismissListener) {
        builder(activity, null, content).positiveText(R.string.dialog_confirm).callback(callback)
                .cancelable(false).dismissListener(onDismissListener).show();
    }

    public static void showCustomConfirmDialog(Activity activity, String content, MaterialDialog.ButtonCallback callback) {
        // Uses a null title and the default confirm and cancel texts.
        showCustomConfirmDialog(activity, null, content, callback);
    }

    public static void showCustomConfirmDialog(Activity activity, String title, String content, MaterialDialog.ButtonCallback callback) {
        // The positive text comes from R.string.dialog_confirm, while the negative one is the
        // fixed "取消".
        showCustomConfirmDialog(activity, title, content, activity.getString(R.string.dialog_confirm), "取消", callback);
    }

    public static void showCustomConfirmDialog(Activity activity, String title, String content, String positiveText,
                                               String negativeText, MaterialDialog.ButtonCallback callback) {
        // Defaults to cancelable, so back or an outside touch closes the dialog without calling
        // onPositive or onNegative.
        showCustomConfirmDialog(activity, title, content, positiveText, negativeText, true, callback);
    }

    public static void showCustomConfirmDialog(Activity activity, String title, String content, String positiveText,
                                               String negativeText, boolean cancelable, MaterialDialog.ButtonCallback callback) {
        // With cancelable false, only the buttons close the dialog.
        builder(activity, title, content).positiveText(positiveText).negativeText(negativeText)
                .cancelable(cancelable).callback(callback).show();
    }

    /**
     * A date picker opened on timeMillis; the caller shows it.
     */
    public static DatePickerDialog showDateDialog(Activity activity, long timeMillis, DatePickerDialog.OnDateSetListener listener) {
        // Calendar.getInstance uses the device time zone, so the picker opens on the local date of
        // timeMillis. Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Offers the recharge page; source names the feature that ran short in the report.
     */
    public static void showCoinNotEnoughDialog(final Activity activity, final String source) {
        // The negative button has no handler. Only a tap on "去充值" opens recharge and reports
        // source under coin_not_enough_recharge.
        showCustomConfirmDialog(activity, null, activity.getString(R.string.gift_donate_tips_not_enough_coin),
                "去充值", "取消", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Navigator.getInstance().gotoWalletRecharge(activity, 0);
                        ReportUtil.reportEventAndSrc(activity, "coin_not_enough_recharge", source);
                    }
                });
    }

    /**
     * The same offer when a private message to otherUid needs coins.
     */
    public static void showPrivateChatCoinNotEnoughDialog(final Activity activity, final long otherUid) {
        // Same flow with a fixed message. The report carries the other user's id as a string under
        // otherUid.
        showCustomConfirmDialog(activity, null, "麻花币不足，充值后才能继续私聊", "去充值", "取消",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Navigator.getInstance().gotoWalletRecharge(activity, 0);
                        ReportUtil.reportEvent(activity, "chat_recharge_click", "otherUid", String.valueOf(otherUid));
                    }
                });
    }
}
