/*
 * Tests the host's prepare screen. A user the server lets host opens it from the room list, enters
 * a title, uploads a cover through the gallery chooser and records a voice intro, and the start
 * opens the voice room as host. The microphone is a Robolectric AudioRecord source that yields a
 * 200 Hz tone at 16 kHz, paced by the main looper clock. heard and micOpenedAt are the pacing
 * state it shares with record, which resets them for each take. Checks cover the forbidden toast,
 * the required title, cover and take, the 1 s and 20 s limits, and the started room as the server
 * stores it.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.activity.live.LiveRoomListActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoicePrepareActivity;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.server.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Live rooms part 1: preparing a live as host. */
public class LivePrepareTest extends LiveTestBase {

    /** Samples the microphone has handed out; it hands out as many as the main looper's clock has run. */
    private final long[] heard = {0};
    /**
     * Looper uptime at the start of the current take; the fake microphone owes 16 samples for each
     * millisecond since then.
     */
    private long micOpenedAt;
    /**
     * Kept so the last test can destroy the prepare screen once the room has opened.
     */
    private ActivityController<LiveVoicePrepareActivity> prepareScreen;

    @After
    public void dropTheMicrophone() {
        // The audio source and the media info provider are static, so both are cleared to keep
        // this class's fake microphone out of later tests.
        ShadowAudioRecord.clearSource();
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * A 16 kHz microphone hearing a voiced tone, which keeps pace with the main looper's clock. As on
     * a device, a read waits for a full buffer until the screen stops recording.
     */
    private void speak(LiveVoicePrepareActivity prepare) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // due is the count of samples owed so far, at 16 per millisecond: 100 ms after the
                // take opened, 1600 are due, and with 1000 already heard a read of 1024 keeps
                // waiting while the screen still records.
                long due;
                while ((due = (SystemClock.uptimeMillis() - micOpenedAt) * 16) - heard[0] < size
                        && field(prepare, "currentState") == SendAudioDialog.SendAudioState.RECORDING) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                // Once recording has stopped the loop exits early, so n is what is owed, clamped
                // to 0..size: with 1600 due and 1000 heard it returns 600.
                int n = (int) Math.max(0, Math.min(size, due - heard[0]));
                for (int i = 0; i < n; i++, heard[0]++) {
                    // heard doubles as the running sample index, so a 200 Hz sine at amplitude
                    // 12000 stays in phase from one read to the next.
                    data[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 200 * heard[0] / 16000.0));
                }
                return n;
            }
        });
        // the media system reads an MP3's length from its size at the encoder's 32 kbit/s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) (new File((String) field(source, "dataSource")).length() * 8 / 32), 0));
    }

    /** Records a take of the given length on the clock, then stops it and lets its WAV be written. */
    private void record(LiveVoicePrepareActivity prepare, long millis) {
        prepare.findViewById(R.id.send_audio_button).performClick();
        settle();
        // Both are reset after the start click has settled, so the samples count from the moment
        // the screen is recording.
        micOpenedAt = SystemClock.uptimeMillis();
        heard[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // 8000 samples is half a second at 16 kHz, so a take may end up to that much short: for
        // 21000 ms the wait ends once heard passes 328000.
        waitFor("the microphone to catch up", () -> heard[0] + 8000 > millis * 16);
        prepare.findViewById(R.id.send_audio_button).performClick();
        settle();
    }

    /**
     * A 60 by 40 JPEG of one color in a temp file, handed back as the gallery's pick.
     */
    private static File image() throws Exception {
        File file = File.createTempFile("cover", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF993366);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks a cover from the gallery and waits for the upload's tip. */
    private void pickCover(LiveVoicePrepareActivity prepare) throws Exception {
        prepare.findViewById(R.id.iv_img_add).performClick();
        settle();
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((MaterialDialog.ListCallback) field(field(choose, "builder"), "listCallback")).onSelection(choose, null, 1, "从相册选择");
        Intent pick = shadowOf(prepare).getNextStartedActivityForResult().intent;
        // The start for result is also queued as a plain started activity, so it is taken off that
        // queue too and later reads of it see only what comes after.
        shadowOf(prepare).getNextStartedActivity();
        shadowOf(prepare).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        String uploaded = context.getString(R.string.live_prepare_tips_upload_success);
        // Done once the latest dialog is a MaterialDialog whose text is the upload-success tip;
        // that dialog is then dismissed so later dialog checks start fresh.
        waitFor("the cover uploaded", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && uploaded.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The user becomes one the server lets host, and opens the prepare screen from the room list. */
    private LiveVoicePrepareActivity openPrepare(User user, LiveRoomListActivity list) {
        // The server's user is edited in place: the nickname becomes part of the live title
        // checked in the last test, and status 1 is what lets the room list open the prepare
        // screen.
        user.nickName = "主播戊";
        user.status = 1;
        AtomicReference<Object> result = new AtomicReference<>();
        // The app sees the change only after it refreshes the user info; the callback fills result
        // when the call returns.
        LogicFactory.getUserLogic(context).refreshUserInfo(callback(result));
        waitFor("user info", () -> result.get() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list.findViewById(R.id.tv_toolbar_action).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveVoicePrepareActivity.class.getName(), next.getComponent().getClassName());
        prepareScreen = Robolectric.buildActivity(LiveVoicePrepareActivity.class, next).setup();
        settle();
        return prepareScreen.get();
    }

    /** The prepare screen of a new host, with a title, an uploaded cover and a voice at the microphone. */
    private LiveVoicePrepareActivity titledWithCover(User user) throws Exception {
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        LiveVoicePrepareActivity prepare = openPrepare(user, list);
        ((EditText) prepare.findViewById(R.id.et_title_input)).setText("午夜茶话会");
        pickCover(prepare);
        speak(prepare);
        return prepare;
    }

    private void start(LiveVoicePrepareActivity prepare) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
    }

    @Test
    public void onlyAUserTheServerLetsHostReachesThePrepareScreenWhichChecksTitleThenCover() {
        User user = registerAndLogin("secret1");
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        list.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        // This tap comes before openPrepare grants hosting, so the room list refuses with the
        // forbidden toast.
        assertEquals(context.getString(R.string.live_forbidden_live), lastToast());

        LiveVoicePrepareActivity prepare = openPrepare(user, list);
        assertNotNull("the screen got the user's room", server.store().user(user.uid).roomId);

        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        assertEquals(context.getString(R.string.live_prepare_tips_require_title), lastToast());
        ((EditText) prepare.findViewById(R.id.et_title_input)).setText("午夜茶话会");
        start(prepare);
        assertEquals(context.getString(R.string.live_prepare_tips_require_cover_img), lastToast());
    }

    @Test
    public void theVoiceIntroMustLastASecondToKeepAndTwentyToStart() throws Exception {
        User user = registerAndLogin("secret1");
        LiveVoicePrepareActivity prepare = titledWithCover(user);
        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        assertEquals("请先完成录音", lastToast());

        record(prepare, 600);
        // A 600 ms take is under the one-second floor and is thrown away, so starting afterwards
        // still reports that no take exists.
        assertEquals(context.getString(R.string.record_time_too_short), lastToast());
        start(prepare);
        assertEquals("a discarded take is no take", "请先完成录音", lastToast());

        record(prepare, 5000);
        start(prepare);
        assertEquals("录音长度不能小于20秒", lastToast());
    }

    @Test
    public void aRecordedIntroAndAnUploadedCoverStartTheLiveAndTheRoomOpensAsHost() throws Exception {
        User user = registerAndLogin("secret1");
        LiveVoicePrepareActivity prepare = titledWithCover(user);
        record(prepare, 21000);

        prepare.findViewById(R.id.tv_toolbar_action).performClick();
        // The room opens only after the start's server calls return, so the test polls for the
        // started activity.
        waitFor("the room opened", () -> shadowOf(prepare).peekNextStartedActivity() != null);
        assertTrue(prepare.isFinishing());
        LiveVoiceActivity room = Robolectric.buildActivity(LiveVoiceActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient.isConnected()
                && describe(room).contains("午夜茶话会"));

        long roomId = server.store().user(user.uid).roomId;
        prepareScreen.destroy();
        idle(1500);
        RoomEntity shown = RestClient.getInstance(context).roomJoin(roomId, 0).blockingFirst().room;
        assertEquals("午夜茶话会", shown.title);
        assertTrue(shown.coverUrl, shown.coverUrl.startsWith(server.baseUrl() + "files/"));
        assertEquals("主播戊的语音房间", shown.recentlyLive.title);
        assertEquals("the room opened as this live's host", shown.recentlyLive.id, LiveService.getInstance().getCurrentHostLiveId());
        assertTrue(shown.voiceNotice, shown.voiceNotice.startsWith(server.baseUrl() + "files/"));
        // A take that may stop up to half a second short of 21 s, at 32 kbit/s, still leaves well
        // over 19000 ms.
        assertTrue("~21 s at 32 kbit/s: " + shown.voiceNoticeDuration, shown.voiceNoticeDuration > 19000);
        try (InputStream mp3 = new URL(shown.voiceNotice).openStream()) {
            int b0 = mp3.read();
            int b1 = mp3.read();
            // An MP3 frame opens with an 11-bit sync word: the first byte is all ones, and the
            // 0xE0 mask checks the top three bits of the second.
            assertTrue("an MP3 frame", b0 == 0xFF && (b1 & 0xE0) == 0xE0);
        }
        ((com.quavovan.app.ui.activity.live.controller.LiveTimeController) field(room, "mTimeController")).stopTimer();
    }
}
