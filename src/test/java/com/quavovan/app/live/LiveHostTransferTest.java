/*
 * Drives host handover in a voice live room end to end, then checks the Agora role, the
 * presenter's host flag and the live record that a server join returns. The handover starts either
 * from the server API or from the room's close button. The first test makes the app user the
 * receiver. The other two use hostWithADeputy to make the app user the host with a seated deputy,
 * then go through the transfer dialog, which the server accepts once and refuses once.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.server.User;


import org.junit.Test;

public class LiveHostTransferTest extends LiveTestBase {

    @Test
    public void theHostHandsTheLiveToAListenerWhoTakesTheMic() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();
        // The app user starts with role 2. The wait below treats role 1 as being on the mic, as
        // its label says.
        assertEquals(2, agoraRole());

        // Status 0 means the server accepted the handover. The app learns of it asynchronously,
        // which is why the role is polled.
        assertEquals(0, (int) api(host, "live/" + liveId + "/setHost", "targetId", String.valueOf(me.uid)).getInteger("status"));
        waitFor("the new host's mic", () -> {
            try {
                return agoraRole() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        com.quavovan.app.live.LiveVoicePresenter presenter = field(room, "mPresenter");
        assertEquals(true, presenter.isHost());
        // Joining again as the new host returns the live as the server now holds it: its uid is
        // the new host's and the old host is among the audiences.
        JSONObject live = api(me, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live");
        assertEquals(me.uid, live.getLongValue("uid"));
        assertEquals(true, live.getJSONArray("audiences").toJSONString().contains(String.valueOf(host.uid)));

        // only the host may hand the live on, and only to someone in it
        assertEquals(-1, (int) api(host, "live/" + liveId + "/setHost", "targetId", String.valueOf(me.uid)).getInteger("status"));
        // The stranger is registered but never joins the live.
        User stranger = registerAndLogin("secret3");
        assertEquals(-1, (int) api(me, "live/" + liveId + "/setHost", "targetId", String.valueOf(stranger.uid)).getInteger("status"));
    }

    /**
     * Wraps agoraRole's checked exception in an AssertionError so the check fits a waitFor
     * condition, the same wrapping the first test writes inline.
     */
    static boolean role(int role) {
        try {
            return agoraRole() == role;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Set by hostWithADeputy and read by the tests. JUnit makes a fresh instance for each test, so
     * these values never carry over between tests.
     */
    private User host;
    private User deputy;
    private LiveVoiceActivity room;
    private com.quavovan.app.live.LiveVoicePresenter presenter;

    /** The app user hosts; a member of the room comes in after the host and is seated. */
    private void hostWithADeputy() throws Exception {
        onMic = true;
        host = hostWithLive();
        deputy = registerAndLogin("secret2");
        // Makes the deputy a member of the room before the app enters it.
        members(roomId).add(deputy.uid);
        // registerAndLogin left the app logged in as the deputy. Logging back in as the host makes
        // the app user the host.
        loginAs(host, "secret1");
        room = enterRoom();
        // The deputy's join, apply and seating go through the server, so the app only hears of
        // them over MQTT. This wait makes sure the client is connected before those calls are
        // sent.
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient != null
                && MqttManager.getInstance().mqClient.isConnected());
        idle(300);
        api(deputy, "live/" + liveId + "/join");
        api(deputy, "live/" + liveId + "/deputyHost/apply");
        api(host, "live/" + liveId + "/deputyHost/up", "targetId", String.valueOf(deputy.uid));
        presenter = field(room, "mPresenter");
        // The presenter sees the seating only after the MQTT message is handled, so its deputy
        // list is polled.
        waitFor("the deputy on the mic", () -> presenter.containDeputyHostUid(deputy.uid));
        assertEquals(1, agoraRole());
    }

    @Test
    public void theHostPicksTheDeputyOnTheMicWhenStoppingAndTheRolesSwap() throws Exception {
        hostWithADeputy();

        // With a deputy seated, the host's close button opens the transfer dialog instead of
        // ending the live.
        tap(view(room, R.id.btn_close));
        Object dialog = field(field(room, "mMemberController"), "mTransferHostDialog");
        PopupWindow popup = field(dialog, "popupWindow");
        assertTrue(popup.isShowing());
        ListView list = field(dialog, "lvMembers");
        // The dialog lists exactly one candidate, the seated deputy.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(deputy.uid, ((UserSimpleInfoEntity) list.getAdapter().getItem(0)).uid);
        tap(view((View) field(dialog, "rootView"), R.id.tv_transfer));

        // The app's side of the swap: role 2 and a cleared host flag, the popup closed, and the
        // presenter naming the deputy as host.
        waitFor("the old host a listener", () -> role(2) && !presenter.isHost());
        assertFalse(popup.isShowing());
        assertEquals(deputy.uid, presenter.getHostUid());
        // The server's side: the deputy owns the live and the old host stays in it as audience.
        JSONObject live = api(deputy, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live");
        assertEquals(deputy.uid, live.getLongValue("uid"));
        assertTrue(live.getJSONArray("audiences").toJSONString().contains(String.valueOf(host.uid)));
    }

    @Test
    public void aTransferTheServerRefusesKeepsTheDialogWhoseQuitStopsTheLive() throws Exception {
        hostWithADeputy();

        tap(view(room, R.id.btn_close));
        Object dialog = field(field(room, "mMemberController"), "mTransferHostDialog");
        PopupWindow popup = field(dialog, "popupWindow");
        // The deputy leaves before the transfer is tapped, so the server refuses to hand the live
        // to them.
        api(deputy, "live/" + liveId + "/quit");
        tap(view((View) field(dialog, "rootView"), R.id.tv_transfer));
        // After the refusal the dialog stays open and the app user is still host, so the quit
        // choice is still available.
        waitFor("the refusal", () -> context.getString(R.string.live_tips_fail_transfer_host).equals(lastToast()));
        assertTrue(popup.isShowing());
        assertTrue(presenter.isHost());

        // Quitting from the same dialog stops the live: the activity finishes and the server
        // answers keepAlive for this live with -404.
        tap(view((View) field(dialog, "rootView"), R.id.tv_quit));
        assertFalse(popup.isShowing());
        waitFor("the live over", room::isFinishing);
        assertEquals(-404, (int) api(host, "live/" + liveId + "/keepAlive").getInteger("status"));
    }
}
