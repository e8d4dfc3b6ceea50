package com.quavovan.app.newer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.Issue12TestBase;
import com.quavovan.app.R;
import com.quavovan.app.message.CloudMessageHandler;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.server.AccountRoutes;
import com.quavovan.server.Json;
import com.quavovan.server.User;
import com.timmy.tdialog.TDialog;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class NewerRewardTest extends Issue12TestBase {

    /** Hands the server's latest push to the app, as the push channel does, and returns its step. */
    private int deliverLatestPush(User u) {
        List<JSONObject> pushes = server.pushesTo(u.uid);
        JSONObject latest = pushes.get(pushes.size() - 1);
        assertTrue(CloudMessageHandler.getInstance().handleMessage(JSON.toJSONString(latest)));
        settle();
        return latest.getJSONObject("data").getIntValue("curStep");
    }

    /** Android's task list with Home on top (the newcomer dialogs show only then). */
    private void foreground(HomeActivity home) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = home.getComponentName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private static View shownTDialogView(HomeActivity home, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View view = ((DialogFragment) f).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError("no newcomer dialog with that view");
    }

    @Test
    public void newcomerFlowConfirmsSharesAndCompletesStepByStep() {
        User me = registerAndLogin("secret1");
        HomeActivity home = openHome();
        foreground(home);
        server.group(AccountRoutes.class).startNewerProcess(me);
        assertEquals(3, deliverLatestPush(me));
        assertEquals("1", ((TextView) shownTDialogView(home, R.id.tv_money)).getText().toString());
        tap(shownTDialogView(home, R.id.iv_confirm));
        assertTrue(me.newerSteps.contains(3));
        assertEquals(100, me.money);

        assertEquals(4, deliverLatestPush(me));
        tap(shownTDialogView(home, R.id.vg_share_wechat));
        assertTrue(me.newerSteps.contains(4));
        assertEquals(150, me.money);

        assertEquals(5, deliverLatestPush(me));
        PreferenceUtils.putString("show_sign_in_latest_date", "");
        View complete = shownWindowWith(R.id.btn_action);
        tap(complete.findViewById(R.id.btn_action));
        assertEquals(TaskListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.newerSteps.contains(5));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("sign_in") != null);
    }

    @Test
    public void loggedOutListenerIsAskedToLogInWithWechat() {
        HomeActivity home = openHome();
        foreground(home);
        String step2 = JSON.toJSONString(Json.obj("type", 15, "data", Json.obj("curStep", 2, "rewardMoney", 100, "lowestVersion", "0")));
        CloudMessageHandler.getInstance().handleMessage(step2);
        settle();
        CloudMessageHandler.getInstance().handleMessage(step2);
        settle();
        assertTrue(windowWith(home, R.id.btn_action) != null);
    }
}
