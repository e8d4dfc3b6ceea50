/*
 * Covers a live room's deputy seat from both the listener's and the host's side. Each test sets up
 * a host with a live, enters the room as one user, taps buttons in the connect list, and drives
 * the other party through direct API calls. It then checks toasts, the audio role, the server's
 * pending applies and its deputy list. Dialog views are reached through the room's private
 * controller fields, looked up by name.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.server.User;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LiveDeputyTest extends LiveTestBase {

    {
        // Set in an instance initializer, which JUnit runs for each test's new instance, so every
        // test here starts with onMic true.
        onMic = true;
    }

    /**
     * Taps the connect button, then digs the connect list dialog's content view out of the deputy
     * controller. Tests call it again before each tap rather than reusing an earlier view.
     */
    private View connectList(LiveVoiceActivity room) {
        tap(view(room, R.id.vg_connect));
        return field(field(field(room, "mDeputyController"), "mConnectListDialog"), "contentView");
    }

    /**
     * Counts the applies the host sees, from data.list of the applies endpoint.
     */
    private int applies(User host) throws Exception {
        return api(host, "live/" + liveId + "/deputyHost/applies").getJSONObject("data").getJSONArray("list").size();
    }

    @Test
    public void aListenerAppliesIsAcceptedTakesTheSeatAndDisconnects() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();

        // The listener's first tap on the apply button applies, giving the host one pending apply.
        tap(view(connectList(room), R.id.btn_apply));
        assertEquals("已申请连麦，请等待主持人同意", lastToast());
        assertEquals(1, applies(host));

        // The host accepts over the API with the listener's uid, and the call must return status
        // 0.
        assertEquals(0, (int) api(host, "live/" + liveId + "/deputyHost/up", "targetId", String.valueOf(me.uid)).getInteger("status"));
        waitFor("the seat", () -> "你已上麦".equals(lastToast()));
        // agoraRole reads 1 once the listener holds the seat, and 2 after leaving it.
        assertEquals(1, agoraRole());
        assertTrue(describe(room), describe(room).contains(me.nickName));

        // The same button, tapped while seated, disconnects, and the server's deputyHostList is
        // empty afterwards.
        tap(view(connectList(room), R.id.btn_apply));
        waitFor("the disconnect", () -> "你已下麦".equals(lastToast()));
        assertEquals(2, agoraRole());
        JSONObject live = api(host, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live");
        assertEquals(0, live.getJSONArray("deputyHostList").size());
    }

    @Test
    public void aListenerCancelsAnApplyAndAcceptsTheHostsInvite() throws Exception {
        User host = hostWithLive();
        registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();

        tap(view(connectList(room), R.id.btn_apply));
        // A second tap while the apply is pending cancels it, leaving zero applies.
        tap(view(connectList(room), R.id.btn_apply));
        assertEquals("已取消连线", lastToast());
        assertEquals(0, applies(host));

        // The host invites with targetId 0. The listener's invite popup is read once and polled
        // until it shows, and confirming it applies again, so the host sees one apply.
        api(host, "live/" + liveId + "/inviteDeputyHost", "targetId", "0");
        Object invite = field(field(room, "mDeputyController"), "mInviteNotifyDialog");
        PopupWindow popup = field(invite, "popupWindow");
        waitFor("the invite", popup::isShowing);
        tap(view((View) field(invite, "contentView"), R.id.btn_confirm));
        assertEquals(1, applies(host));
    }

    @Test
    public void theHostAcceptsFromTheListAndInvitesTheRoom() throws Exception {
        User host = hostWithLive();
        User listener = registerAndLogin("secret2");
        // The listener joins and applies over the API before the host opens the room, so the
        // connect list already holds that apply.
        api(listener, "live/" + liveId + "/join");
        api(listener, "live/" + liveId + "/deputyHost/apply");
        loginAs(host, "secret1");
        LiveVoiceActivity room = enterRoom();

        View list = connectList(room);
        // The dialog is measured and laid out by hand at 720 by 1280, so its rows exist and
        // btn_connect can be found in them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        tap(view(list, R.id.btn_connect));
        waitFor("the deputy's seat", () -> describe(room).contains(listener.nickName));

        tap(view(connectList(room), R.id.btn_invite));
        assertEquals("已向直播间发出连麦邀请", lastToast());
    }

    @Test
    public void aDeputyWhoClosesTheRoomGivesUpTheSeatThenQuits() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();
        api(me, "live/" + liveId + "/deputyHost/apply");
        // The listener takes the seat over the API. Closing the room then asks for confirmation
        // with the disconnect text.
        api(host, "live/" + liveId + "/deputyHost/up", "targetId", String.valueOf(me.uid));
        waitFor("the seat", () -> "你已上麦".equals(lastToast()));

        tap(view(room, R.id.btn_close));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.live_tips_disconnect_confirm), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the room closed", room::isFinishing);
        // After the confirm, the server shows no deputies and no audience, and the live service
        // holds no current room.
        JSONObject live = api(host, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live");
        assertEquals(0, live.getJSONArray("deputyHostList").size());
        assertEquals(0, live.getIntValue("audienceCount"));
        assertEquals(null, LiveService.getInstance().getCurrentLiveRoomInfo());
    }
}
