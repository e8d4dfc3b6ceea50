/*
 * Queues voice-engine requests from any thread as messages to its own looper thread, where
 * handleMessage turns each into a call on one RtcEngine that ensureEngine creates on the first
 * message. The public methods only pack their arguments into a message's arg1, arg2 and obj, so
 * they return at once and the engine gets requests in the order they were queued. mChannel and
 * mLocalAudioMuted change on the caller's thread before the message is sent, so they show what was
 * requested, not yet what the engine did. Engine events go to the nested EngineEventHandler, which
 * passes them to the registered IEngineEventCallback listeners.
 */
package com.quavovan.app.agora;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quavovan.app.R;
import com.quavovan.app.log.Logger;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's voice engine: one {@link RtcEngine}, created on first use and driven from this thread,
 * so the callers' requests never block the main thread. Role 1 speaks (host, deputy), role 2 only
 * listens. Call {@link #start()} once before use.
 */
public class AgoraWorkerThread extends HandlerThread implements Handler.Callback {
    private static final String LOG_TAG = "[AgoraWorkerThread] ";

    /**
     * Message codes that handleMessage switches on, one per public request; each must stay unique.
     */
    private static final int MSG_CONFIG_ENGINE = 1;
    private static final int MSG_SET_LOG = 2;
    private static final int MSG_JOIN_CHANNEL = 3;
    private static final int MSG_LEAVE_CHANNEL = 4;
    private static final int MSG_SET_CLIENT_ROLE = 5;
    private static final int MSG_MUTE_LOCAL_AUDIO = 6;
    private static final int MSG_RECORDING_VOLUME = 7;
    private static final int MSG_MIXING_START = 8;
    private static final int MSG_MIXING_STOP = 9;
    private static final int MSG_MIXING_PAUSE = 10;
    private static final int MSG_MIXING_RESUME = 11;
    private static final int MSG_MIXING_VOLUME = 12;

    private final Context mContext;
    /**
     * Created with the thread and passed to RtcEngine.create, so listeners can register before the
     * engine exists.
     */
    private final EngineEventHandler mEventHandler = new EngineEventHandler();
    /**
     * Null until start() runs, so every request method needs start() first.
     */
    private Handler mHandler;
    private RtcEngine mRtcEngine;
    /** The channel joined or being joined, null when none. */
    private volatile String mChannel;
    /**
     * The muted state last requested through this class; joinChannel resets it to false, matching
     * the unmute that the join message performs.
     */
    private volatile boolean mLocalAudioMuted;

    public AgoraWorkerThread(Context context) {
        super("AgoraWorkerThread");
        mContext = context.getApplicationContext();
    }

    @Override
    public synchronized void start() {
        // super.start() must come first: getLooper() waits until the new thread has prepared its
        // looper, and the handler binds to that looper so its messages run on this thread.
        super.start();
        mHandler = new Handler(getLooper(), this);
    }

    public EngineEventHandler eventHandler() {
        return mEventHandler;
    }

    /** Live broadcasting profile with the given client role, and speaker volume reports. */
    public void configEngine(int role) {
        mHandler.obtainMessage(MSG_CONFIG_ENGINE, role, 0).sendToTarget();
    }

    /** Writes the engine log of this live to its own file. */
    public void setLog(long liveId, long uid) {
        File dir = new File(mContext.getFilesDir(), "agora");
        // For example, liveId 12 and uid 34 give agora/live_12_34.log under the app's files
        // folder; the folder is made later on the worker thread.
        String path = new File(dir, "live_" + liveId + "_" + uid + ".log").getPath();
        mHandler.obtainMessage(MSG_SET_LOG, path).sendToTarget();
    }

    /** True when the engine is already in this channel, so joining again is not needed. */
    public boolean checkIfNoNeedRejoinChannel(String channel) {
        // mChannel is set by joinChannel before the engine has actually joined, so a pending join
        // also counts; a null channel always gives false.
        return channel != null && channel.equals(mChannel);
    }

    public void joinChannel(String channel, int uid) {
        // Recorded at once, so a leaveChannel or rejoin check made before the worker runs already
        // sees this channel.
        mChannel = channel;
        mLocalAudioMuted = false;
        mHandler.obtainMessage(MSG_JOIN_CHANNEL, uid, 0, channel).sendToTarget();
    }

    /** Leaves the channel; a channel other than the one joined is ignored. */
    public void leaveChannel(String channel) {
        String current = mChannel;
        // With no channel recorded, the leave is always sent; with one recorded, a different or
        // null channel name is ignored.
        if (current != null && !current.equals(channel)) {
            Logger.dl(LOG_TAG, "[leaveChannel] not in channel=" + channel + ", current=" + current);
            return;
        }
        mChannel = null;
        mHandler.sendEmptyMessage(MSG_LEAVE_CHANNEL);
    }

    public void setClientRole(int role) {
        mHandler.obtainMessage(MSG_SET_CLIENT_ROLE, role, 0).sendToTarget();
    }

    public void enableLocalAudioStream() {
        mLocalAudioMuted = false;
        mHandler.obtainMessage(MSG_MUTE_LOCAL_AUDIO, 0, 0).sendToTarget();
    }

    /** Mutes the local microphone if open, opens it if muted; returns true when now muted. */
    public boolean switchMuteLocalAudioStream() {
        mLocalAudioMuted = !mLocalAudioMuted;
        // arg1 of 1 means mute, since handleMessage compares arg1 with 1.
        mHandler.obtainMessage(MSG_MUTE_LOCAL_AUDIO, mLocalAudioMuted ? 1 : 0, 0).sendToTarget();
        return mLocalAudioMuted;
    }

    /** @param volume 0 to 400, 100 being the original volume */
    public void adjustRecordingSignalVolume(int volume) {
        mHandler.obtainMessage(MSG_RECORDING_VOLUME, volume, 0).sendToTarget();
    }

    /**
     * Plays the file into the channel.
     *
     * @param loopback true to play it only locally
     * @param replace  true to send the file instead of the microphone
     * @param cycle    times to play, -1 for ever
     */
    public void startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // Packs both booleans into arg1 as bits, loopback as 1 and replace as 2; for example,
        // loopback false and replace true give 2. cycle travels in arg2.
        int flags = (loopback ? 1 : 0) | (replace ? 2 : 0);
        mHandler.obtainMessage(MSG_MIXING_START, flags, cycle, filePath).sendToTarget();
    }

    public void stopAudioMixing() {
        mHandler.sendEmptyMessage(MSG_MIXING_STOP);
    }

    public void pauseAudioMixing() {
        mHandler.sendEmptyMessage(MSG_MIXING_PAUSE);
    }

    public void resumeAudioMixing() {
        mHandler.sendEmptyMessage(MSG_MIXING_RESUME);
    }

    /** @param volume 0 to 100 */
    public void adjustAudioMixingVolume(int volume) {
        mHandler.obtainMessage(MSG_MIXING_VOLUME, volume, 0).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the engine cannot be created, the message is consumed and dropped, and the next
        // message tries to create the engine again.
        RtcEngine engine = ensureEngine();
        if (engine == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_CONFIG_ENGINE:
                engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                engine.setClientRole(msg.arg1);
                // Asks for volume reports every 300 ms, smoothed by a factor of 3, which arrive
                // through onAudioVolumeIndication.
                engine.enableAudioVolumeIndication(300, 3);
                break;
            case MSG_SET_LOG:
                File log = new File((String) msg.obj);
                // The folder is made here, off the caller's thread, before the engine is pointed
                // at the file.
                log.getParentFile().mkdirs();
                engine.setLogFile(log.getPath());
                break;
            case MSG_JOIN_CHANNEL:
                // Unmuted before joining to match mLocalAudioMuted, which joinChannel reset to
                // false.
                engine.muteLocalAudioStream(false);
                // No token and empty optional info are passed, and the uid is the one packed into
                // arg1; the return code is only logged.
                int result = engine.joinChannel(null, (String) msg.obj, "", msg.arg1);
                Logger.dl(LOG_TAG, "[joinChannel] channel=" + msg.obj + ", uid=" + msg.arg1 + ", result=" + result);
                break;
            case MSG_LEAVE_CHANNEL:
                // Mixing is stopped first, so a leave also ends any file playback.
                engine.stopAudioMixing();
                engine.leaveChannel();
                break;
            case MSG_SET_CLIENT_ROLE:
                engine.setClientRole(msg.arg1);
                break;
            case MSG_MUTE_LOCAL_AUDIO:
                engine.muteLocalAudioStream(msg.arg1 == 1);
                break;
            case MSG_RECORDING_VOLUME:
                engine.adjustRecordingSignalVolume(msg.arg1);
                break;
            case MSG_MIXING_START:
                // With arg1 of 2, 2 & 1 gives loopback false and 2 & 2 gives replace true.
                engine.startAudioMixing((String) msg.obj, (msg.arg1 & 1) != 0, (msg.arg1 & 2) != 0, msg.arg2);
                break;
            case MSG_MIXING_STOP:
                engine.stopAudioMixing();
                break;
            case MSG_MIXING_PAUSE:
                engine.pauseAudioMixing();
                break;
            case MSG_MIXING_RESUME:
                engine.resumeAudioMixing();
                break;
            case MSG_MIXING_VOLUME:
                engine.adjustAudioMixingVolume(msg.arg1);
                break;
        }
        // Always true, so every message counts as handled, known or not.
        return true;
    }

    private RtcEngine ensureEngine() {
        if (mRtcEngine == null) {
            try {
                // The app id comes from the agora_app_id string resource; a failure is logged and
                // leaves mRtcEngine null for the next attempt.
                mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEventHandler);
            } catch (Exception e) {
                Logger.e(LOG_TAG, "cannot create the engine", e);
            }
        }
        return mRtcEngine;
    }

    /** Passes the engine's events on to every callback added. */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * Copy-on-write, so callbacks can be added or removed while an event is being delivered
         * without disturbing the loop over them.
         */
        private final List<IEngineEventCallback> mCallbacks = new CopyOnWriteArrayList<>();

        public void addEventHandler(IEngineEventCallback callback) {
            // Adding the same callback twice keeps one entry, so it is not called twice per event.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        public void removeEventHandler(IEngineEventCallback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Callbacks are called in the order they were added; the other overrides below follow
            // the same pattern.
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onLeaveChannel(stats);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            for (IEngineEventCallback callback : mCallbacks) {
                callback.onAudioMixingFinished();
            }
        }
    }
}
