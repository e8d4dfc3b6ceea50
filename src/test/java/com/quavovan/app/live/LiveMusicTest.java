/*
 * Drives the host's music panel in a voice room. Tracks go straight into the repository, the
 * panel's buttons and mode switch choose what plays, and the Agora engine's mixing fields, read by
 * reflection, show what reaches the mixer. The chosen volume goes to the mixer and, once the panel
 * is closed, into preferences.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.server.User;

import io.agora.rtc.RtcEngine;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class LiveMusicTest extends LiveTestBase {

    /** A track the Agora stand-in plays for about three seconds (it counts 16000 bytes a second). */
    private void addTrack(long id, String name) throws Exception {
        // Status 1 puts the track straight into the room's list. The current time plus id gives
        // each track a distinct time value.
        File file = new File(context.getFilesDir(), name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[48000]);
        }
        RepositoryFactory.createMusicRepository().insertOrReplace(
                new Music(id, name, file.getPath(), file.length(), 3000, 1, System.currentTimeMillis() + id));
    }

    /**
     * Reads RtcEngine's static sInstance by reflection (get(null) works because the field is
     * static), then the named field of that instance.
     */
    private static Object agora(String name) throws Exception {
        java.lang.reflect.Field f = RtcEngine.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        return field(f.get(null), name);
    }

    /**
     * The listener's registration logs the app in as that listener, so the host logs back in
     * before entering and the app user ends up as host.
     */
    private LiveVoiceActivity hostInRoom() throws Exception {
        onMic = true;
        User host = hostWithLive();
        registerAndLogin("secret2");
        loginAs(host, "secret1");
        return enterRoom();
    }

    @Test
    public void theHostPlaysTracksThroughTheMixerByModeAndKeepsTheVolume() throws Exception {
        addTrack(1, "第一首");
        addTrack(2, "第二首");
        addTrack(3, "第三首");
        LiveVoiceActivity room = hostInRoom();
        tap(view(room, R.id.vg_music));
        View panel = field(field(field(room, "mProcessController"), "mMusicDialog"), "rootView");
        TextView name = view(panel, R.id.tv_name);

        // Play starts the first track and next moves to the second. Two taps of last step back
        // through the first and wrap to the third.
        tap(view(panel, R.id.iv_play));
        assertEquals("第一首", name.getText().toString());
        assertEquals(true, agora("mMixing"));
        tap(view(panel, R.id.iv_next));
        assertEquals("第二首", name.getText().toString());
        tap(view(panel, R.id.iv_last));
        tap(view(panel, R.id.iv_last));
        assertEquals("第三首", name.getText().toString());

        // The mode cycles shuffle, single-track loop, then sequential. After 3500 ms, longer than
        // the 3 s track, single loop is still on the third. In sequential order the third is
        // followed by the first.
        TextView mode = view(panel, R.id.tv_mode);
        tap(mode);
        assertEquals("随机播放 >", mode.getText().toString());
        tap(mode);
        assertEquals("单曲循环 >", mode.getText().toString());
        idle(3500);
        assertEquals("第三首", name.getText().toString());
        tap(mode);
        assertEquals("顺序播放 >", mode.getText().toString());
        waitFor("the next track", () -> "第一首".equals(name.getText().toString()));

        ((SeekBar) view(panel, R.id.sb_volume)).setProgress(40);
        waitFor("the mixer's volume", () -> {
            try {
                return Integer.valueOf(40).equals(agora("mMixingVolume"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        tap(view(panel, R.id.ll_empty));
        assertEquals(40, PreferenceUtils.getInt("live_last_music_volume", 100));
    }

    @Test
    public void playWithoutTracksAsksForOne() throws Exception {
        // With no tracks in the repository, play only shows the no-music tip and mixing never
        // starts.
        LiveVoiceActivity room = hostInRoom();
        tap(view(room, R.id.vg_music));
        View panel = field(field(field(room, "mProcessController"), "mMusicDialog"), "rootView");
        tap(view(panel, R.id.iv_play));
        assertEquals(room.getString(R.string.live_tips_no_music_selected), lastToast());
        assertEquals(false, agora("mMixing"));
    }
}
