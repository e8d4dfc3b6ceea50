package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.server.User;

import io.agora.rtc.RtcEngine;

import org.junit.Test;

public class LiveHostTransferTest extends LiveTestBase {

    static int agoraRole() throws Exception {
        java.lang.reflect.Field f = RtcEngine.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        return field(f.get(null), "mClientRole");
    }

    @Test
    public void theHostHandsTheLiveToAListenerWhoTakesTheMic() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();
        assertEquals(2, agoraRole());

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
        JSONObject live = api(me, "live/" + liveId + "/join").getJSONObject("data").getJSONObject("live");
        assertEquals(me.uid, live.getLongValue("uid"));
        assertEquals(true, live.getJSONArray("audiences").toJSONString().contains(String.valueOf(host.uid)));

        // only the host may hand the live on, and only to someone in it
        assertEquals(-1, (int) api(host, "live/" + liveId + "/setHost", "targetId", String.valueOf(me.uid)).getInteger("status"));
        User stranger = registerAndLogin("secret3");
        assertEquals(-1, (int) api(me, "live/" + liveId + "/setHost", "targetId", String.valueOf(stranger.uid)).getInteger("status"));
    }
}
