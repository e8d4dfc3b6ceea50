/*
 * One app-wide wrapper around AudioManager that switches voice output between loudspeaker and
 * earpiece and remembers which one it chose. It posts an EventBus event after each switch and on
 * each real headset plug or unplug.
 */
package com.quavovan.app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.quavovan.app.MyApplication;
import com.quavovan.app.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * Switches voice playback between the loudspeaker and the earpiece, and reports headset changes.
 */
public class AudioController {

    private static final String LOG_TAG = "[AudioController] ";

    private static AudioController instance;

    private final AudioManager mAudioManager;

    /**
     * Tracks only the switches made through this class and starts as speaker; it is not read back
     * from AudioManager.
     */
    private boolean mSpeakerOn = true;

    private AudioController(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Registered once, when the singleton is created, on the application context it was given.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The sticky broadcast delivered on registration is not a change.
                if (!isInitialStickyBroadcast()) {
                    // The state extra is only logged; subscribers get no headset state in the
                    // event.
                    Logger.d2(LOG_TAG, "headset state=" + intent.getIntExtra("state", 0));
                    EventBus.getDefault().post(new HeadsetPlugEvent());
                }
            }
        }, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public static synchronized AudioController getInstance() {
        if (instance == null) {
            // The application context is used so the singleton holds no activity.
            instance = new AudioController(MyApplication.getContext().getApplicationContext());
        }
        return instance;
    }

    public boolean isSpeakerPhoneOn() {
        return mSpeakerOn;
    }

    /** Plays through the earpiece, as in a phone call. */
    public void changeToInCallMode() {
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(false);
        changed(false);
    }

    /** Plays through the loudspeaker. */
    public void changeToSpeakerMode() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
        changed(true);
    }

    private void changed(boolean speakerOn) {
        // Updated before posting, so a subscriber that reads isSpeakerPhoneOn gets the new output.
        mSpeakerOn = speakerOn;
        Logger.d2(LOG_TAG, "speakerOn=" + speakerOn);
        EventBus.getDefault().post(new ChangeAudioModeEvent());
    }
}
