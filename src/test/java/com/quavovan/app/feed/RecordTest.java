/*
 * Tests of the voice recorder screen, from taking a recording to publishing it through
 * PostAudioSaveActivity, with the stored post then checked on the test server. speak() installs a
 * paced microphone source, and hold() moves the looper clock and real time forward together so the
 * recording thread and the screen's timers agree. Other tests cover the refusals for an empty, too
 * short or unfinished take, for an account without a phone, and for an account with a failed post;
 * the last two end at the task list. The rest check that a reply recorded from a post's detail
 * appears under it, and that timers stop on reset and on close.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.channel.ChannelDetailActivity;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.channel.PostAudioSaveActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.app.ui.activity.voice.VoiceDetailActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Recording under Robolectric: the microphone is a 16 kHz source of a voiced tone rising and falling
 * by syllable, read in real time; the recorder's timers run on the main looper's clock, which the
 * test advances with the real time.
 */
public class RecordTest extends AppTestBase {

    @After
    public void dropTheMicrophone() {
        // The microphone source is static on the shadow, so it is cleared after each test before
        // it can leak into the next.
        ShadowAudioRecord.clearSource();
    }

    private static void speak() {
        // A one-element array holds the running sample index, because the anonymous source can
        // only capture effectively final locals; the index carries on across reads.
        final long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // At most 1600 samples are produced per read, which is 100 ms at 16 kHz.
                int n = Math.min(size, 1600);
                for (int i = 0; i < n; i++, at[0]++) {
                    // The envelope swings between 0 and 1 four times a second and shapes a 200 Hz
                    // tone peaking at 20000, which stays within the short range.
                    double syllable = 0.5 + 0.5 * Math.sin(2 * Math.PI * 4 * at[0] / 16000.0);
                    data[offset + i] = (short) (20000 * syllable * Math.sin(2 * Math.PI * 200 * at[0] / 16000.0));
                }
                try {
                    // The read sleeps for the audio it returned, for example 1600 samples take 100
                    // ms, so input arrives in real time; an interrupt returns 0 samples.
                    Thread.sleep(n * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                return n;
            }
        });
    }

    /** Lets the recorder run for the given time, on the clock and in real time. */
    private void hold(long millis) throws InterruptedException {
        // The wait runs in 100 ms steps, each advancing the looper and then sleeping, so the total
        // rounds up to a multiple of 100; hold(2150) takes 22 steps, or 2200 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * A channel entity carrying only an id and a title is enough for the detail screen, whose add
     * button leads to the recorder.
     */
    private PostAudioActivity openRecorderFromChannel(long channelId) {
        ChannelEntity channel = new ChannelEntity();
        channel.id = channelId;
        channel.title = "树洞";
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(context, ChannelDetailActivity.class).putExtra("channel_entity", channel)).setup().get();
        settle();
        detail.findViewById(R.id.iv_post_add).performClick();
        return followStartedActivity(detail, PostAudioActivity.class);
    }

    private void record(PostAudioActivity recorder, long millis) throws InterruptedException {
        // The first tap starts a take and the second stops it; 600 ms more on both clocks pass
        // before the caller checks the result.
        recorder.findViewById(R.id.send_audio_button).performClick();
        settle();
        hold(millis);
        recorder.findViewById(R.id.send_audio_button).performClick();
        hold(600);
        settle();
    }

    @Test
    public void aRecordedVoicePostIsPublishedIntoItsChannel() throws Exception {
        User me = registerAndLogin("secret1");
        speak();
        PostAudioActivity recorder = openRecorderFromChannel(4);
        // A 3600 ms take is long enough to publish; the server then holds a duration of at least 3
        // s and at least 30 characters of wave data.
        record(recorder, 3600);

        Post post = publish(recorder, "我的第一段录音");
        assertEquals(4, post.channelId);
        assertEquals(me.uid, post.uid);
        assertTrue(post.resourceDuration >= 3);
        assertTrue(post.waveData.length() >= 30);
    }

    @Test
    public void tooShortOrUnfinishedTakesAreRefused() throws Exception {
        registerAndLogin("secret1");
        speak();
        PostAudioActivity recorder = openRecorderFromChannel(4);

        // Publishing before any take is refused with a prompt to finish recording first.
        recorder.findViewById(R.id.rl_publish).performClick();
        assertEquals("请先完成录音", lastToast());

        // A 500 ms take is refused as too short, and even 2100 ms later there is still no take to
        // publish.
        record(recorder, 500);
        assertEquals("录音时间太短", lastToast());
        hold(2100);
        recorder.findViewById(R.id.rl_publish).performClick();
        assertEquals("请先完成录音", lastToast());

        // A 1600 ms take is kept as a take, but publishing refuses it for being under 3 s, the
        // same minimum the tips line states.
        record(recorder, 1600);
        hold(2100);
        recorder.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals("录音长度不能小于3秒", lastToast());
        assertEquals("the tips tell the same minimum", "录音时长需在3秒以上",
                ((TextView) recorder.findViewById(R.id.tv_tips)).getText().toString());
    }

    /** The refusal comes back at each record tap, until its confirm leads to the task list. */
    private TaskListActivity blockedUntilTheTaskList(PostAudioActivity recorder, MaterialDialog dialog) {
        // The first refusal is dismissed and record is tapped again; a new dialog instance must
        // show, and only its positive button leads to the task list.
        dialog.dismiss();
        recorder.findViewById(R.id.send_audio_button).performClick();
        settle();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue("recording stays blocked", again != dialog && again.isShowing());
        again.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        return followStartedActivity(recorder, TaskListActivity.class);
    }

    @Test
    public void withoutABoundPhoneRecordingLeadsToTheTaskList() throws Exception {
        User me = registerAndLogin("secret1");
        // Clearing the server user's phone makes the recorder show its refusal as soon as it
        // opens.
        me.mobile = null;
        speak();
        PostAudioActivity recorder = openRecorderFromChannel(4);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TaskListActivity tasks = blockedUntilTheTaskList(recorder, dialog);
        // Without a phone, the task list is opened on task 12, and it immediately opens the
        // task_publish page in a WebPageActivity.
        assertEquals(12, tasks.getIntent().getLongExtra("extra_show_task_id", -1));
        assertTrue(recorder.isFinishing());
        Intent page = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.fileUrl("task_publish.html"), page.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aReplyRecordedFromTheDetailIsListedUnderItsPost() throws Exception {
        // The root post belongs to a second account; the recording account registers afterwards
        // and is the one logged in.
        registerAndLogin("secret2");
        Post root = publish("求回复的帖", 3, 0);
        User me = registerAndLogin("secret1");
        speak();
        VoiceDetailActivity detail = Robolectric.buildActivity(VoiceDetailActivity.class,
                new Intent(context, VoiceDetailActivity.class).putExtra("extra_postId", root.postId)).setup().get();
        settle();
        detail.findViewById(R.id.iv_top_post_add).performClick();
        PostAudioActivity recorder = followStartedActivity(detail, PostAudioActivity.class);
        record(recorder, 3600);

        Post reply = publish(recorder, "我录的回复");
        assertEquals(root.postId, reply.parentPostId);
        assertEquals(me.uid, reply.uid);
        settle();
        String replies = AppTestBaseAccess.texts(detail.findViewById(R.id.rv_item_list));
        // The reply must appear directly under the latest-replies header, followed by the
        // recorder's nickname.
        assertTrue(replies, replies.contains("最新回复\n" + me.nickName));
    }

    @Test
    public void theTimersStopOnResetAndWhenTheRecorderCloses() throws Exception {
        registerAndLogin("secret1");
        speak();
        // Every media source reports 1600 ms, the same length as the takes recorded below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
        ChannelEntity channel = new ChannelEntity();
        channel.id = 4;
        ActivityController<PostAudioActivity> controller = Robolectric.buildActivity(PostAudioActivity.class,
                new Intent(context, PostAudioActivity.class).putExtra("channel_entity", channel)).setup();
        PostAudioActivity recorder = controller.get();
        settle();
        TextView time = recorder.findViewById(R.id.send_audio_title);

        record(recorder, 1600);
        hold(2100);
        // A further tap on the record button follows the finished take; the reset then comes 300
        // ms into it.
        recorder.findViewById(R.id.send_audio_button).performClick();
        hold(300);
        recorder.findViewById(R.id.iv_reset).performClick();
        // The time label is captured right after the reset; a second later it must be unchanged
        // and no task may be due within the next second.
        String shown = time.getText().toString();
        hold(1000);
        assertEquals(shown, time.getText().toString());
        assertTrue("no timer ticks after a reset", noTickWithinASecond());
        // No log under the "[RxUtil] " tag means no timer ended with an error.
        assertTrue("no timer failed", ShadowLog.getLogsForTag("[RxUtil] ").isEmpty());

        record(recorder, 1600);
        hold(2100);
        recorder.findViewById(R.id.send_audio_button).performClick();
        hold(300);
        // The recorder is taken down through pause, stop and destroy while the same tap sequence
        // is in progress, and its timers must stop with it.
        controller.pause().stop().destroy();
        hold(1000);
        assertTrue("no timer ticks after leaving", noTickWithinASecond());
    }

    @Test
    public void aPosterWithAFailedPostIsSentToTheTaskListAtLarge() throws Exception {
        registerAndLogin("secret1");
        // Marking an earlier post illegal on the server is what makes the recorder refuse and send
        // the poster to the whole task list, with no task id.
        publish("未通过审核的帖", 3, 0).illegal = true;
        speak();
        PostAudioActivity recorder = openRecorderFromChannel(4);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("你有动态未通过审核，完成任务后才能继续发布", dialog.getContentView().getText().toString());
        TaskListActivity tasks = blockedUntilTheTaskList(recorder, dialog);
        assertTrue(!tasks.getIntent().hasExtra("extra_show_task_id"));
    }

    private static boolean noTickWithinASecond() {
        // The next scheduled task time is 0 when nothing is queued, which passes; otherwise it
        // must lie more than 1000 ms past uptime, so a task due 1500 ms ahead passes and one due
        // 800 ms ahead fails.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next == 0 || next - SystemClock.uptimeMillis() > 1000;
    }

    /** Publishes the recorded take under the title and returns the post the server then holds. */
    private Post publish(PostAudioActivity recorder, String title) {
        // Publishing leads to the save screen, where the title is entered and the toolbar action
        // sends the post.
        recorder.findViewById(R.id.rl_publish).performClick();
        PostAudioSaveActivity save = followStartedActivity(recorder, PostAudioSaveActivity.class);
        ((EditText) save.findViewById(R.id.et_title)).setText(title);
        save.findViewById(R.id.tv_toolbar_action).performClick();
        waitFor("the post on the server", () -> find(title) != null);
        return find(title);
    }

    /**
     * Recorded posts are matched by title, not content; this returns null if none matches, or the
     * first in the store's order if several do.
     */
    private Post find(String title) {
        for (Post p : server.store().posts.values()) {
            if (title.equals(p.title)) {
                return p;
            }
        }
        return null;
    }
}
