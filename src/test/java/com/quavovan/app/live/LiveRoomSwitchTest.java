/*
 * Checks what happens when a room link is opened from inside a room. openRoomFrom routes the link
 * through DouHuaClientApi and builds the join screen from the started intent. It then hands the
 * resulting room intent back to the open room through performNewIntent, the way a singleTask
 * activity would get it. A listener must confirm the quit and then lands in room B, and the
 * server's audience lists show the move. A room whose live has ended is left without a prompt, and
 * a host on the mic gets a dialog and stays.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Opening another room from inside a room (the room screen is singleTask: it gets the new intent). */
public class LiveRoomSwitchTest extends LiveTestBase {

    /** A chatliveroom link opened in room A: the join screen, then the room screen for B. */
    private Intent openRoomFrom(LiveVoiceActivity a, long otherRoomId) {
        // The link goes through the client API's URI handler with room B's id in the query, as a
        // tapped link would.
        DouHuaClientApi.getInstance().handlePreUri(a, "quavovan://chatliveroom?roomId=" + otherRoomId);
        waitFor("the join screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        LiveVoiceInputPwdActivity pwd = Robolectric.buildActivity(LiveVoiceInputPwdActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The join screen starts the room screen by itself once it has joined, which the test
        // waits for.
        waitFor("the join", () -> shadowOf(pwd).peekNextStartedActivity() != null);
        Intent toRoom = shadowOf(pwd).getNextStartedActivity();
        assertEquals(LiveVoiceActivity.class.getName(), toRoom.getComponent().getClassName());
        // the host's part: the room screen already in the task gets the intent
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, toRoom));
        return toRoom;
    }

    @Test
    public void aListenerOpensAnotherRoomAndTheAppQuitsThisOneAndOpensIt() throws Exception {
        User hostB = hostWithLive();
        // roomId and liveId hold the latest live made, so B's are copied before the second
        // hostWithLive; after it they refer to A's, which the audience check below relies on.
        long roomB = roomId;
        long liveB = liveId;
        User hostA = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity a = enterRoom();

        openRoomFrom(a, roomB);
        settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.live_tips_quit_live), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the quit finishes room A before room B is started from it.
        waitFor("room A to quit", a::isFinishing);
        waitFor("room B to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        LiveVoiceActivity b = Robolectric.buildActivity(LiveVoiceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        settle();
        LiveVoicePresenter presenter = field(b, "mPresenter");
        assertEquals(roomB, presenter.getRoomId());
        assertEquals(liveB, presenter.getLiveId());
        ((com.quavovan.app.ui.activity.live.controller.LiveTimeController) field(b, "mTimeController")).stopTimer();
        String me2 = String.valueOf(me.uid);
        // Each host's join call returns its live, whose audience JSON must no longer name the
        // listener in A and must name it in B.
        assertFalse(api(hostA, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live")
                .getJSONArray("audiences").toJSONString().contains(me2));
        assertTrue(api(hostB, "live/" + liveB + "/join").getJSONObject("data").getJSONObject("live")
                .getJSONArray("audiences").toJSONString().contains(me2));
    }

    @Test
    public void aRoomWithoutALiveIsLeftAtOnce() throws Exception {
        hostWithLive();
        long roomB = roomId;
        User hostA = hostWithLive();
        registerAndLogin("secret2");
        LiveVoiceActivity a = enterRoom();
        // The end of the live reaches the room over MQTT, so the client must be subscribed first.
        waitFor("MQTT subscription", () -> com.quavovan.app.ui.activity.live.mq.MqttManager.getInstance().mqClient != null
                && com.quavovan.app.ui.activity.live.mq.MqttManager.getInstance().mqClient.isConnected());
        idle(300);
        api(hostA, "live/" + liveId + "/over");
        LiveVoicePresenter presenter = field(a, "mPresenter");
        waitFor("room A without its live", () -> presenter.getLiveId() == 0);
        settle();

        openRoomFrom(a, roomB);
        // With no live to quit there is no confirm: room A is already finishing when openRoomFrom
        // returns.
        assertTrue(a.isFinishing());
        waitFor("room B to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        LiveVoiceActivity b = Robolectric.buildActivity(LiveVoiceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(roomB, ((LiveVoicePresenter) field(b, "mPresenter")).getRoomId());
        ((com.quavovan.app.ui.activity.live.controller.LiveTimeController) field(b, "mTimeController")).stopTimer();
    }

    @Test
    public void aHostWhoIsBroadcastingStaysInTheRoom() throws Exception {
        onMic = true;
        hostWithLive();
        long roomB = roomId;
        User hostA = hostWithLive();
        registerAndLogin("secret2");
        // The listener account is made, then the host logs back in, so room A is entered by its
        // own host with onMic set.
        loginAs(hostA, "secret1");
        LiveVoiceActivity a = enterRoom();

        openRoomFrom(a, roomB);
        idle(600);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("当前正在开播，不能跳转房间！", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(a.isFinishing());
        // The open room shows the refusal and neither finishes nor starts another screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
