/*
 * Drives the note flow of a voice room against the test server. A listener opens the note book
 * popup, records a take in the audio dialog and sends it. The test then checks the stored note,
 * the toast, the book's row and playback in turn. Playback is seen through the Agora engine
 * singleton, which agora reads by reflection, and through the music dialog being inactive. The
 * second test enters as the host with onMic set and checks that recording is refused before
 * anything reaches the server.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.dialog.PopupNoteBook;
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
        PopupNoteBook book = field(field(room, "mNoteController"), "popupNoteBook");
        assertTrue(book.isShowing());
        ListView notesList = (ListView) book.getContentView().findViewById(R.id.lv_notes);
        assertEquals(0, notesList.getAdapter().getCount());
        tap(book.getContentView().findViewById(R.id.tv_record));
        SendAudioDialog panel = (SendAudioDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The first click starts the take and the second, after idle(1200), stops it, so the take
        // lasts past the one-second floor asserted on resourceDuration below.
        panel.findViewById(R.id.tv_audio_action).performClick();
        idle(1200);
        panel.findViewById(R.id.tv_audio_action).performClick();
        panel.findViewById(R.id.tv_audio_send).performClick();

        // The upload and the note request finish off the main thread, so the test polls the server
        // before it reads the toast or the note.
        waitFor("the note on the server", () -> !server.group(LiveRoutes.class).notes(roomId).isEmpty());
        waitFor("the sent toast", () -> "留言发送成功".equals(lastToast()));
        List<JSONObject> notes = server.group(LiveRoutes.class).notes(roomId);
        assertEquals(me.uid, notes.get(0).getLongValue("uid"));
        assertEquals(2, notes.get(0).getIntValue("type"));
        JSONObject resource = notes.get(0).getJSONObject("resource");
        assertEquals(2, resource.getIntValue("resourceType"));
        assertTrue(resource.getString("resourceUrl"), resource.getString("resourceUrl").startsWith(server.baseUrl() + "files/"));
        assertTrue(resource.getLongValue("resourceDuration") >= 1000);

        // the book lists it; a tap plays it through the engine's mixing, in place of the music
        waitFor("the note in the book", () -> notesList.getAdapter().getCount() == 1);
        TextView row = (TextView) notesList.getAdapter().getView(0, null, notesList);
        // The row text is the nickname, two spaces and the length in whole seconds, so the take of
        // about 1.2 s shows as 1″.
        assertEquals(me.nickName + "  1″", row.getText().toString());
        notesList.performItemClick(row, 0, 0);
        waitFor("the note playing", () -> Boolean.TRUE.equals(agora("mMixing")));
        assertEquals(false, field(field(field(room, "mProcessController"), "mMusicDialog"), "isActive"));
    }

    /**
     * Reads the static sInstance of RtcEngine, then the named field on it through the base class's
     * field helper; a reflection failure becomes an AssertionError, so the calling test fails with
     * the cause.
     */
    static Object agora(String name) {
        try {
            java.lang.reflect.Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            return field(f.get(null), name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noNoteFromTheMic() throws Exception {
        // onMic is set before hostWithLive builds the live; the listener account is made, but the
        // host logs back in, so the room is entered by the host.
        onMic = true;
        User host = hostWithLive();
        registerAndLogin("secret2");
        loginAs(host, "secret1");
        LiveVoiceActivity room = enterRoom();

        tap(view(room, R.id.vg_note));
        PopupNoteBook book = field(field(room, "mNoteController"), "popupNoteBook");
        tap(book.getContentView().findViewById(R.id.tv_record));
        assertEquals("当前在麦上，不能留言", lastToast());
        assertTrue(server.group(LiveRoutes.class).notes(roomId).isEmpty());
    }
}
