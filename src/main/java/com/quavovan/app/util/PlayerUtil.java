package com.quavovan.app.util;

import android.content.Context;
import android.content.Intent;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.service.PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the player actions to PlayerService (extra player_action, see its onStartCommand).
 * source is one of PlayerService.PLAYER_SOURCE_*.
 */
public class PlayerUtil {

    private static final String LOG_TAG = "[PlayerUtil] ";

    public static void play(List<PostEntity> list, int source) {
        play(list, source, 0);
    }

    public static void play(List<PostEntity> list, int source, int position) {
        Intent intent = intent(PlayerService.PLAYER_ACTION_PLAY_WITH_LIST, source);
        intent.putExtra("post_list", new ArrayList<>(list));
        intent.putExtra("position", position);
        send(intent);
    }

    public static void playOrPause() {
        send(intent(PlayerService.PLAYER_ACTION_PLAY_OR_PAUSE, 0));
    }

    public static void pause() {
        send(intent(PlayerService.PLAYER_ACTION_PAUSE, 0));
    }

    /** Pauses and hands the player a new list without playing it. */
    public static void pause(List<PostEntity> list, int source) {
        Intent intent = intent(PlayerService.PLAYER_ACTION_PAUSE_WITH_LIST, source);
        intent.putExtra("post_list", new ArrayList<>(list));
        send(intent);
    }

    public static void next() {
        send(intent(PlayerService.PLAYER_ACTION_NEXT, 0));
    }

    /** Asks the player to post its current progress. */
    public static void progress() {
        send(intent(PlayerService.PLAYER_ACTION_PROGRESS, 0));
    }

    /** Stops and empties the list, if the list belongs to this source. */
    public static void clear(int source) {
        send(intent(PlayerService.PLAYER_ACTION_CLEAR, source));
    }

    /** Plays the item at this position of the current list, if the list belongs to this source. */
    public static void playNext(int position, int source) {
        Intent intent = intent(PlayerService.PLAYER_ACTION_PLAY_NEXT, source);
        intent.putExtra("position", position);
        send(intent);
    }

    public static void appendList(List<PostEntity> list, int source) {
        Intent intent = intent(PlayerService.PLAYER_ACTION_APPEND_LIST, source);
        intent.putExtra("post_list", new ArrayList<>(list));
        send(intent);
    }

    private static Intent intent(int action, int source) {
        Intent intent = new Intent(MyApplication.getContext(), PlayerService.class);
        intent.putExtra("player_action", action);
        intent.putExtra("player_source", source);
        return intent;
    }

    private static void send(Intent intent) {
        Context context = MyApplication.getContext();
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Android 8 refuses to start a service while the app is in the background.
            Logger.e(LOG_TAG, e);
        }
    }
}
