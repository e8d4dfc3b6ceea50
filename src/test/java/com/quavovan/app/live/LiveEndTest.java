/*
 * Checks what follows when a live ends. In the first test the host ends it from the room with back
 * and a confirm. In the second the host ends it over the API; the listener sees the end popup,
 * stays in the emptied room, and is then led into the host's next live. State is read from the
 * room's private controllers and dialogs by field name. The listener's test waits for a connected
 * MQTT client before the host ends the live.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LiveEndTest extends LiveTestBase {

    @Test
    public void theHostEndsTheLiveAndSeesTheEndPopup() throws Exception {
        onMic = true;
        User host = hostWithLive();
        registerAndLogin("secret2");
        loginAs(host, "secret1");
        LiveVoiceActivity room = enterRoom();

        // Back asks for a confirm. idle waits 300 before the latest dialog is read.
        room.onBackPressed();
        idle(300);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Object end = field(room, "mEndController");
        waitFor("the end popup", () -> field(end, "mEndDialog") != null);
        Object dialog = field(end, "mEndDialog");
        assertTrue(((PopupWindow) field(dialog, "popupWindow")).isShowing());
        View popup = field(dialog, "rootView");
        assertEquals(host.nickName, ((TextView) view(popup, R.id.tv_nickname)).getText().toString());
        assertEquals("0", ((TextView) view(popup, R.id.tv_audience_count)).getText().toString());
        // After ending, keepAlive on that live returns status -404.
        assertEquals(-404, (int) api(host, "live/" + liveId + "/keepAlive").getInteger("status"));
    }

    @Test
    public void aListenerSeesTheEndPopupStaysInTheRoomAndJoinsTheHostsNextLive() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient != null
                && MqttManager.getInstance().mqClient.isConnected());
        idle(300);

        assertEquals(0, (int) api(host, "live/" + liveId + "/over").getInteger("status"));
        Object end = field(room, "mEndController");
        waitFor("the end popup", () -> field(end, "mEndDialog") != null);
        Object dialog = field(end, "mEndDialog");
        assertTrue(((PopupWindow) field(dialog, "popupWindow")).isShowing());
        View popup = field(dialog, "rootView");
        assertEquals(host.nickName, ((TextView) view(popup, R.id.tv_nickname)).getText().toString());
        LiveVoicePresenter presenter = field(room, "mPresenter");
        // The presenter's live id drops to 0 once the room has let go of the ended live. The room
        // itself stays open.
        waitFor("the room without its live", () -> presenter.getLiveId() == 0);
        settle();
        assertFalse(room.isFinishing());
        assertEquals("a listener is no member: no 开始直播", View.GONE, view(room, R.id.tv_start_live).getVisibility());
        assertTrue(((PopupWindow) field(dialog, "popupWindow")).isShowing());
        // Closing the end popup hides it without finishing the room.
        view(popup, R.id.btn_close).performClick();
        assertFalse(((PopupWindow) field(dialog, "popupWindow")).isShowing());
        assertFalse(room.isFinishing());

        // the host's next live starts (12): the room joins it through the join screen, for result
        long next = api(host, "live", "title", "第二场").getJSONObject("data").getJSONObject("live").getLongValue("id");
        // A one-element array lets the lambda keep the intent it takes, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the join screen", () -> {
            started[0] = shadowOf(room).getNextStartedActivityForResult();
            // getNextStartedActivityForResult removes each start it returns, so starts with other
            // request codes are used up while the wait looks for 8015.
            return started[0] != null && started[0].requestCode == 8015;
        });
        ShadowActivity.IntentForResult join = started[0];
        // The join screen is built from the captured intent and finishes on its own with
        // RESULT_OK. Its result intent is then handed back to the room with receiveResult.
        LiveVoiceInputPwdActivity pwd = Robolectric.buildActivity(LiveVoiceInputPwdActivity.class, join.intent).setup().get();
        waitFor("the join", pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        shadowOf(room).receiveResult(join.intent, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
        waitFor("the next live in the room", () -> presenter.getLiveId() == next);
        // The listener's uid in the next live's audiences shows the room really joined it.
        assertTrue(api(host, "live/" + next + "/join").getJSONObject("data").getJSONObject("live")
                .getJSONArray("audiences").toJSONString().contains(String.valueOf(me.uid)));
    }
}
