package com.quavovan.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.view.custom.MainTabsView;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.preference.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Helpers shared by the wallet, task and apprentice tests: reach Home's "我的" tab, tap, answer dialogs. */
public abstract class Issue12TestBase extends AppTestBase {

    /** Home as the app opens it, with today's sign-in popup already seen. */
    protected HomeActivity openHome() {
        PreferenceUtils.putString("show_sign_in_latest_date", DateUtil.formatDate(new Date()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** Home's "我的" tab. */
    protected HomeActivity openMine() {
        HomeActivity home = openHome();
        ((MainTabsView) home.findViewById(R.id.view_main_tabs)).changeTabByIndex(MainTabsView.TAB_MINE);
        settle();
        return home;
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        tap(view);
    }

    protected void tap(View view) {
        assertTrue(view.performClick());
        settle();
    }

    protected static MaterialDialog latestMaterialDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    protected static String dialogText(MaterialDialog dialog) {
        TextView content = dialog.getContentView();
        return content == null ? "" : content.getText().toString();
    }

    protected void confirm(MaterialDialog dialog) {
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }
}
