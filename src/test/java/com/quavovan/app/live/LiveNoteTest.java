package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.server.LiveRoutes;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Voice notes (留言) left in a room. */
public class LiveNoteTest extends LiveTestBase {

    @Test
    public void aListenerRecordsAVoiceNoteWhichIsUploadedAsAudioAndLeftInTheRoom() throws Exception {
        hostWithLive();
        User me = registerAndLogin("secret2");
        LiveVoiceActivity room = enterRoom();

        tap(view(room, R.id.vg_note));
        SendAudioDialog panel = (SendAudioDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.tv_audio_action).performClick();
        idle(1200);
        panel.findViewById(R.id.tv_audio_action).performClick();
        panel.findViewById(R.id.tv_audio_send).performClick();

        waitFor("the note on the server", () -> !server.group(LiveRoutes.class).notes(roomId).isEmpty());
        waitFor("the sent toast", () -> "留言发送成功".equals(lastToast()));
        List<JSONObject> notes = server.group(LiveRoutes.class).notes(roomId);
        assertEquals(me.uid, notes.get(0).getLongValue("uid"));
        assertEquals(2, notes.get(0).getIntValue("type"));
        JSONObject resource = notes.get(0).getJSONObject("resource");
        assertEquals(2, resource.getIntValue("resourceType"));
        assertTrue(resource.getString("resourceUrl"), resource.getString("resourceUrl").startsWith(server.baseUrl() + "files/"));
        assertTrue(resource.getLongValue("resourceDuration") >= 1000);
    }

    @Test
    public void noNoteFromTheMic() throws Exception {
        onMic = true;
        User host = hostWithLive();
        registerAndLogin("secret2");
        loginAs(host, "secret1");
        LiveVoiceActivity room = enterRoom();

        tap(view(room, R.id.vg_note));
        assertEquals("当前在麦上，不能留言", lastToast());
        assertTrue(server.group(LiveRoutes.class).notes(roomId).isEmpty());
    }
}
