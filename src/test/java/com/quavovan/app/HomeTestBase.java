package com.quavovan.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.List;

/** Helpers shared by the wallet, task and apprentice tests: reach Home's "我的" tab, tap, answer dialogs. */
public abstract class HomeTestBase extends AppTestBase {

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

    /** The shown window (a popup) that holds a view with this id. */
    protected static View shownWindowWith(int id) {
        View window = windowWith(id);
        if (window == null) {
            throw new AssertionError("no window shows the view");
        }
        return window;
    }

    /** The shown window that holds a view with this id, or null. */
    protected static View windowWith(int id) {
        return windowWith(null, id);
    }

    /** The shown window over this activity (any activity when null) that holds a view with this id, or null. */
    @SuppressWarnings("unchecked")
    protected static View windowWith(Activity over, int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            List<View> views = (List<View>) global.getMethod("getWindowViews").invoke(instance);
            for (int i = views.size() - 1; i >= 0; i--) {
                View view = views.get(i);
                boolean overIt = over == null || (view.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) view.getLayoutParams()).token == over.getWindow().getDecorView().getWindowToken());
                if (overIt && view.findViewById(id) != null) {
                    return views.get(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The row of the task with this title, scrolled into view. */
    protected View row(Activity tasks, String title) {
        RecyclerView list = tasks.findViewById(R.id.rv_task_list);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            TextView text = holder == null ? null : holder.itemView.findViewById(R.id.tv_title);
            if (text != null && text.getText().toString().contains(title)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no task " + title + " in " + describe(tasks));
    }

}
