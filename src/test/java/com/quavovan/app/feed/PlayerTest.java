/*
 * Robolectric tests of the audio player service, driven through PlayerUtil calls, through start
 * intents that carry a "player_action" extra, and through clicks on the player notification's
 * inflated views. Each test publishes posts on the test server and turns them into PostEntity
 * objects whose audio points at local temp files. It starts a list with PlayerUtil.play and then
 * checks PlayerService's position, its playing state and each server post's playedCount. settle()
 * follows every step so that queued work has run before an assertion reads state.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.service.PlayerService;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PlayerTest extends AppTestBase {


    /** The posts as the app holds them, each with its audio already in the app's cache. */
    private List<PostEntity> entities(Post... posts) throws Exception {
        // Every media source reports a 5000 ms duration and no preparation delay, so a track ends
        // after five seconds of looper time; the six-second idles in the run-on test rely on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<PostEntity> list = new ArrayList<>();
        for (Post post : posts) {
            // An empty temp file replaces the server URL, so the entity's resource is a local path
            // rather than something to download.
            File audio = File.createTempFile("voice", ".mp3");
            // The entity is built from the same JSON the test server produces for the post, parsed
            // by fastjson, so its fields carry what the app would receive.
            PostEntity entity = JSON.parseObject(server.store().postJson(post, 0).toString(), PostEntity.class);
            entity.resourceUrl = audio.getPath();
            list.add(entity);
        }
        return list;
    }

    private void send(int action) {
        // PREV is sent this way because the path under test is the service reading the action code
        // from its start intent.
        context.startService(new Intent(context, PlayerService.class).putExtra("player_action", action));
        settle();
    }

    /** Taps a button of the player's notification, as the status bar would. */
    private void tapNotification(int buttonId) {
        // The notification's RemoteViews are inflated into a real view tree so a button can be
        // clicked and its action reach the service.
        View shown = notification().contentView.apply(context, null);
        shown.findViewById(buttonId).performClick();
        settle();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification is looked up under id 100; once it is cancelled this returns
        // null, which the close step asserts.
        return shadowOf(manager).getNotification(100);
    }

    @Test
    public void aListPlaysPausesContinuesAndSteps() throws Exception {
        User me = registerAndLogin("secret1");
        Post a = publish("第一段", 3, 0);
        Post b = publish("第二段", 3, 0);
        Post c = publish("第三段", 3, 0);
        // Starting the list plays the first post, and the server counts one play of it.
        PlayerUtil.play(entities(a, b, c), PlayerService.PLAYER_SOURCE_USER);
        settle();
        PlayerService player = player();
        assertTrue(player.isPlaying());
        assertEquals(1, a.playedCount);

        PlayerUtil.pause();
        settle();
        assertFalse(player.isPlaying());
        // Resuming after a pause must continue the same track; a restart would raise a's
        // playedCount to 2.
        PlayerUtil.playOrPause();
        settle();
        assertTrue(player.isPlaying());
        assertEquals("continued, not replayed", 1, a.playedCount);

        // PREV at position 0 has nothing to go back to, so the position stays 0.
        send(PlayerService.PLAYER_ACTION_PREV);
        assertEquals("nothing before the first", 0, player.getPosition());
        PlayerUtil.next();
        settle();
        assertEquals(1, player.getPosition());
        assertEquals(1, b.playedCount);
        // Stepping back from position 1 replays the first post, which is why a's count reaches 2.
        send(PlayerService.PLAYER_ACTION_PREV);
        assertEquals(0, player.getPosition());
        assertEquals(2, a.playedCount);

        // The notification buttons go through the same actions: next steps forward, and play
        // toggles between pause and resume.
        tapNotification(R.id.iv_next);
        assertEquals(1, player.getPosition());
        tapNotification(R.id.iv_play);
        assertFalse(player.isPlaying());
        tapNotification(R.id.iv_play);
        assertTrue(player.isPlaying());
        // Close must stop playback, remove the notification and take the service out of the
        // foreground, all in one tap.
        tapNotification(R.id.iv_close);
        assertFalse(player.isPlaying());
        assertNull(notification());
        assertTrue("no longer in the foreground", shadowOf(player).isForegroundStopped());
    }

    @Test
    public void aResumeAfterANewPausedListOrAClearDoesNotStartTheOldTrack() throws Exception {
        registerAndLogin("secret1");
        Post a = publish("第一段", 3, 0);
        Post b = publish("第二段", 3, 0);
        PlayerUtil.play(entities(a), PlayerService.PLAYER_SOURCE_USER);
        settle();
        PlayerService player = player();
        // pause(list) swaps in b's list without playing, so the following resume has to start b
        // and not continue a.
        PlayerUtil.pause(entities(b), PlayerService.PLAYER_SOURCE_USER);
        settle();
        PlayerUtil.playOrPause();
        settle();
        assertTrue(player.isPlaying());
        waitFor("the new list's post to play", () -> b.playedCount == 1);

        // After a clear the list is empty, so the notification's play button has nothing to
        // resume.
        PlayerUtil.clear(PlayerService.PLAYER_SOURCE_USER);
        settle();
        tapNotification(R.id.iv_play);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aDownloadThatEndsAfterAPauseDoesNotPlayAndAResumePlaysItsPost() throws Exception {
        registerAndLogin("secret1");
        Post a = publish("第一段", 3, 0);
        Post b = publish("第二段", 3, 0);
        List<PostEntity> list = entities(a, b);
        // The second post's audio becomes a server URL with a nanoTime query, so it is unique and
        // the player must download it.
        list.get(1).resourceUrl = server.fileUrl("task_publish.html?b=" + System.nanoTime());
        PlayerUtil.play(list, PlayerService.PLAYER_SOURCE_USER);
        settle();
        PlayerService player = player();
        PlayerUtil.next();
        // Started services run between next and pause, so the download of the second track can end
        // after the pause has been asked for.
        runStartedServices();
        PlayerUtil.pause();
        runStartedServices();
        settle();
        assertFalse("the pause holds", player.isPlaying());
        PlayerUtil.playOrPause();
        settle();
        assertTrue(player.isPlaying());
        // The player's MediaPlayer is private, so reflection reads it to reach its shadow's data
        // source.
        Field field = PlayerService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        String source = shadowOf((MediaPlayer) field.get(player)).getDataSource().toString();
        assertFalse("not the first post's track: " + source, source.contains(list.get(0).resourceUrl));
    }

    @Test
    public void theListRunsOnToItsEndAndOnlyItsOwnScreenClearsIt() throws Exception {
        registerAndLogin("secret1");
        Post a = publish("第一段", 3, 0);
        Post b = publish("第二段", 3, 0);
        PlayerUtil.play(entities(a, b), PlayerService.PLAYER_SOURCE_USER);
        settle();
        PlayerService player = player();
        // Six seconds of looper time outlast the 5000 ms track, so the first post finishes and the
        // player moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertEquals("the next one follows on its own", 1, player.getPosition());
        assertEquals(1, b.playedCount);

        // At the last position, both the notification's next and PlayerUtil.next leave the
        // position at 1 and do not replay b.
        tapNotification(R.id.iv_next);
        PlayerUtil.next();
        settle();
        assertEquals(1, player.getPosition());
        assertEquals("the last one is not replayed", 1, b.playedCount);
        // Letting the last track run out leaves the player paused, with b's count still at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertFalse("the list ends paused", player.isPlaying());
        assertEquals(1, b.playedCount);

        // A clear from the channel source leaves a list started from the user source alone; only
        // the user source's clear empties it.
        PlayerUtil.clear(PlayerService.PLAYER_SOURCE_CHANNEL);
        settle();
        assertEquals(2, player.getPostList().size());
        PlayerUtil.clear(PlayerService.PLAYER_SOURCE_USER);
        settle();
        assertTrue(player.getPostList().isEmpty());
    }
}
