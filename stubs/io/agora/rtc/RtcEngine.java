/*
 * Stand-in for the Agora voice SDK (io.agora.rtc, not served by Maven Central; the real engine runs
 * only on a device). It keeps the engine's state and fires its callbacks on its own thread as the
 * engine would: joining and leaving a channel, the local speaker's volume reports and
 * the end of audio mixing, timed from the mixed file's length. No audio is captured, sent or played.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {

    private static final int ERR_FAILED = -1;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** Bit rate assumed for a file whose length the media metadata does not give. */
    private static final int ASSUMED_BYTES_PER_SECOND = 128000 / 8;

    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler mHandler;
    private final ScheduledExecutorService mCallbacks = Executors.newSingleThreadScheduledExecutor();
    /** 1 speaks, 2 only listens (the app's live-broadcasting roles). */
    private int mClientRole = 1;
    private boolean mLocalAudioMuted;
    private int mRecordingVolume = 100;
    private String mLogFile;

    private String mChannel;
    private long mJoinTime;
    private ScheduledFuture<?> mVolumeReports;
    private int mVolumeIntervalMs;

    private boolean mMixing;
    private boolean mMixingPaused;
    private int mMixingVolume = 100;
    private long mMixingRemainingMs;
    private long mMixingResumedAt;
    private ScheduledFuture<?> mMixingEnd;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    /** The one engine of the process; the first call's handler receives every callback. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("the Agora app id is empty");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        }
        return sInstance;
    }

    /** The app always broadcasts live, where the client role says who speaks. */
    public synchronized int setChannelProfile(int profile) {
        return 0;
    }

    /** Role 1 speaks, role 2 only listens. */
    public synchronized int setClientRole(int role) {
        mClientRole = role;
        log("setClientRole " + role);
        return 0;
    }

    /** Reports the speakers' volume every intervalMs while in a channel; 0 or less turns it off. */
    public synchronized int enableAudioVolumeIndication(int intervalMs, int smooth) {
        mVolumeIntervalMs = intervalMs;
        if (mChannel != null) {
            startVolumeReports();
        }
        return 0;
    }

    /** Appends the engine's events to this file. */
    public synchronized int setLogFile(String filePath) {
        mLogFile = filePath;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
        return 0;
    }

    /** @param volume 0 to 400, 100 being the original volume */
    public synchronized int adjustRecordingSignalVolume(int volume) {
        mRecordingVolume = Math.max(0, Math.min(400, volume));
        return 0;
    }

    /** Joins a channel; a uid of 0 lets the engine choose one. Only one channel at a time. */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (mChannel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        mChannel = channelName;
        mJoinTime = System.currentTimeMillis();
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        log("joinChannel " + channelName + " uid=" + uid);
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channelName, uid, (int) (System.currentTimeMillis() - mJoinTime));
            }
        });
        startVolumeReports();
        return 0;
    }

    /** Leaves the channel, ending any audio mixing; the call's statistics are reported. */
    public synchronized int leaveChannel() {
        if (mChannel == null) {
            return 0;
        }
        stopAudioMixing();
        if (mVolumeReports != null) {
            mVolumeReports.cancel(false);
            mVolumeReports = null;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        log("leaveChannel " + mChannel + " after " + (System.currentTimeMillis() - mJoinTime) / 1000 + "s");
        mChannel = null;
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /**
     * Mixes a local file into the channel. It ends after its length times cycle (-1 for ever), and
     * then onAudioMixingFinished is called. loopback and replace only choose where the sound goes.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        File file = filePath == null ? null : new File(filePath);
        // a URL streams: its length is not known here, so it plays until stopped or replaced
        boolean remote = filePath != null && filePath.startsWith("http");
        if (!remote && (file == null || !file.isFile())) {
            log("startAudioMixing: no file " + filePath);
            return ERR_FAILED;
        }
        stopAudioMixing();
        mMixing = true;
        mMixingPaused = false;
        mMixingRemainingMs = cycle < 0 || remote ? -1 : durationMs(file) * Math.max(1, cycle);
        log("startAudioMixing " + filePath + " cycle=" + cycle);
        scheduleMixingEnd();
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mMixingEnd != null) {
            mMixingEnd.cancel(false);
            mMixingEnd = null;
        }
        mMixing = false;
        mMixingPaused = false;
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mMixing && !mMixingPaused) {
            mMixingPaused = true;
            if (mMixingEnd != null) {
                mMixingEnd.cancel(false);
                mMixingEnd = null;
                mMixingRemainingMs -= System.currentTimeMillis() - mMixingResumedAt;
            }
        }
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mMixing && mMixingPaused) {
            mMixingPaused = false;
            scheduleMixingEnd();
        }
        return 0;
    }

    /** @param volume 0 to 100 */
    public synchronized int adjustAudioMixingVolume(int volume) {
        mMixingVolume = Math.max(0, Math.min(100, volume));
        return 0;
    }

    private void scheduleMixingEnd() {
        mMixingResumedAt = System.currentTimeMillis();
        if (mMixingRemainingMs < 0) {
            return;
        }
        mMixingEnd = mCallbacks.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (RtcEngine.this) {
                    mMixing = false;
                    mMixingEnd = null;
                }
                mHandler.onAudioMixingFinished();
            }
        }, Math.max(0, mMixingRemainingMs), TimeUnit.MILLISECONDS);
    }

    private static long durationMs(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                return Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            // not a media file the platform can read: fall back to its size
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return file.length() * 1000 / ASSUMED_BYTES_PER_SECOND;
    }

    private void startVolumeReports() {
        if (mVolumeReports != null) {
            mVolumeReports.cancel(false);
            mVolumeReports = null;
        }
        if (mVolumeIntervalMs <= 0) {
            return;
        }
        mVolumeReports = mCallbacks.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reportVolume();
            }
        }, mVolumeIntervalMs, mVolumeIntervalMs, TimeUnit.MILLISECONDS);
    }

    /** The local user (uid 0) speaks when allowed to; what it sends here is the mixed music. */
    private void reportVolume() {
        IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
        int total;
        synchronized (this) {
            if (mClientRole != 1) {
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[0];
                total = 0;
            } else {
                IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
                local.uid = 0;
                boolean sounding = mMixing && !mMixingPaused && !mLocalAudioMuted;
                local.volume = sounding ? Math.min(255, 255 * mMixingVolume / 100 * mRecordingVolume / 100) : 0;
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[]{local};
                total = local.volume;
            }
        }
        mHandler.onAudioVolumeIndication(speakers, total);
    }

    private void post(Runnable callback) {
        mCallbacks.execute(callback);
    }

    private void log(String event) {
        if (mLogFile == null) {
            return;
        }
        try (Writer writer = new FileWriter(mLogFile, true)) {
            writer.write(System.currentTimeMillis() + " " + event + "\n");
        } catch (IOException ignored) {
            // the log is best effort, as the engine's own
        }
    }
}
