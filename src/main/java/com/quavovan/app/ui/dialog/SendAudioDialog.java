/*
 * Drives a voice-message panel with a small state machine held in mState. Each tap on the action
 * button dispatches on the state, and every transition goes through updateState, which also
 * cancels the running timer and redraws the labels. Recording writes to a new temp .m4a file in
 * the cache dir and measures its length by wall-clock time; a take that is too short or fails is
 * discarded. Playback and sending both read that file, reset deletes it unless send has handed it
 * off, and hiding or cancelling always ends in reset.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.log.Logger;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Bottom panel that records a voice message, plays it back and hands it to the listener. One tap
 * button walks the states: record, stop, play, stop; "重录" starts over.
 */
public class SendAudioDialog extends Dialog {
    private static final String LOG_TAG = "[SendAudioDialog] ";
    /**
     * The timer stops a recording once it sees this many seconds, and the idle and recording
     * labels show it as the upper bound.
     */
    private static final int MAX_AUDIO_SECOND = 60;

    public enum SendAudioState {
        /**
         * Declared in the order the action button cycles through: idle, recording, kept take,
         * playing back.
         */
        LOADING, PREPAR_RECORD, RECORDING, PREPAR_PLAY, PLAYING
    }

    public interface ActionListener {
        /**
         * @param duration length in ms
         */
        void doSendRecord(String audioPath, Long duration);

        void doHide();
    }

    private final Activity mActivity;
    private final int mMinSecond;
    private final ActionListener mActionListener;
    private final TextView tvTime;
    private final TextView tvAction;
    private final View vgRecorded;
    private SendAudioState mState;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private File mAudioFile;
    /**
     * Wall-clock start of the current recording; both the ticker and stopRecord subtract from it.
     */
    private long mStartTime;
    /**
     * Length of the kept take in ms, 0 when there is none.
     */
    private long mDuration;
    /**
     * The one-second ticker, alive only during RECORDING because updateState disposes it on every
     * transition.
     */
    private Disposable mTimer;

    /**
     * @param minSecond shortest recording that may be sent
     */
    public SendAudioDialog(Activity activity, int minSecond, ActionListener actionListener) {
        super(activity, R.style.DialogFragment);
        mActivity = activity;
        mMinSecond = minSecond;
        mActionListener = actionListener;
        // Must precede the findViewById calls below, which look inside this layout.
        setContentView(R.layout.dialog_send_audio_panel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTime = (TextView) findViewById(R.id.tv_audio_time);
        tvAction = (TextView) findViewById(R.id.tv_audio_action);
        vgRecorded = findViewById(R.id.vg_audio_recorded);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction();
            }
        });
        findViewById(R.id.tv_audio_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        findViewById(R.id.tv_audio_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Draws the idle labels and hides the row of controls for a kept take before the first
        // show.
        updateState(SendAudioState.PREPAR_RECORD);
    }

    private void onClickAction() {
        switch (mState) {
            case PREPAR_RECORD:
                startRecord();
                break;
            case RECORDING:
                stopRecord();
                break;
            case PREPAR_PLAY:
                startPlay();
                break;
            case PLAYING:
                stopPlay();
                break;
            default:
                break;
        }
    }

    private void startRecord() {
        try {
            // MediaRecorder needs source, format, encoder and output file set before prepare, and
            // start only after prepare.
            mAudioFile = File.createTempFile("chat_audio", ".m4a", mActivity.getCacheDir());
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mAudioFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Logger.e(LOG_TAG, "start record failed", e);
            releaseRecorder();
            ToastUtils.showToast("无法录音，请检查录音权限");
            return;
        }
        mStartTime = System.currentTimeMillis();
        updateState(SendAudioState.RECORDING);
    }

    private void stopRecord() {
        mDuration = System.currentTimeMillis() - mStartTime;
        // stop throws when next to nothing was recorded. The duration is then zeroed so the length
        // check below discards the take.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Logger.e(LOG_TAG, "stop record failed", e);
            mDuration = 0;
        }
        releaseRecorder();
        // With a one-second minimum, a 700 ms take gives 700 < 1000, so the toast shows and reset
        // deletes the file.
        if (mDuration < mMinSecond * 1000L) {
            ToastUtils.showToast("录音时间太短");
            reset();
            return;
        }
        // The kept file now waits for play or send, and the extra controls appear.
        updateState(SendAudioState.PREPAR_PLAY);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void startPlay() {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mAudioFile.getPath());
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of playback the player is released and the button goes back to
                    // "播放".
                    stopPlay();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            updateState(SendAudioState.PLAYING);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "play failed", e);
            // A failed start also releases the player and returns to PREPAR_PLAY, so the take can
            // still be sent.
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        updateState(SendAudioState.PREPAR_PLAY);
    }

    /**
     * Drops the recording and waits for a new one.
     */
    private void reset() {
        // Only a live recording needs stopping. A failing stop is ignored because the file is
        // deleted just below anyway.
        if (mState == SendAudioState.RECORDING) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            releaseRecorder();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mAudioFile != null) {
            // This delete is what discards a take; send clears mAudioFile beforehand to keep its
            // file.
            mAudioFile.delete();
            mAudioFile = null;
        }
        mDuration = 0;
        updateState(SendAudioState.PREPAR_RECORD);
    }

    private void send() {
        // Sending works only once a take is kept; taps while idle or recording do nothing.
        if (mState != SendAudioState.PREPAR_PLAY && mState != SendAudioState.PLAYING) {
            return;
        }
        String path = mAudioFile.getPath();
        long duration = mDuration;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The file now belongs to the listener, so the reset must not delete it.
        mAudioFile = null;
        // The path and duration are copied before reset clears them. The panel is already idle
        // when the listener runs.
        reset();
        mActionListener.doSendRecord(path, duration);
    }

    private void updateState(SendAudioState state) {
        mState = state;
        // Disposing on every change keeps the ticker alive only during RECORDING.
        RxUtil.destroyDisposable(mTimer);
        vgRecorded.setVisibility(state == SendAudioState.PREPAR_PLAY || state == SendAudioState.PLAYING ? View.VISIBLE : View.GONE);
        switch (state) {
            case RECORDING:
                tvAction.setText("停止录音");
                mTimer = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // Elapsed time is recomputed from mStartTime on each tick instead of
                        // counting ticks. The recording is stopped on the first tick at or past 60
                        // seconds.
                        long second = (System.currentTimeMillis() - mStartTime) / 1000;
                        tvTime.setText(TimeUtils.formatSecond(second) + "|" + TimeUtils.formatSecond(MAX_AUDIO_SECOND));
                        // The state check keeps a tick that arrives after the recording already
                        // stopped from stopping it twice.
                        if (second >= MAX_AUDIO_SECOND && mState == SendAudioState.RECORDING) {
                            stopRecord();
                        }
                    }
                });
                break;
            case PREPAR_PLAY:
                tvAction.setText("播放");
                // The kept length goes in as whole seconds, e.g. 12345 ms as 12.
                tvTime.setText(TimeUtils.formatSecond(mDuration / 1000));
                break;
            case PLAYING:
                tvAction.setText("停止播放");
                break;
            default:
                tvAction.setText("开始录音");
                tvTime.setText(TimeUtils.formatSecond(0) + "|" + TimeUtils.formatSecond(MAX_AUDIO_SECOND));
                break;
        }
    }

    /**
     * Hiding drops an unsent recording and tells the listener.
     */
    @Override
    public void hide() {
        // reset runs first so the recorder, the player and any unsent file are released before the
        // panel goes. doHide is called on every hide.
        reset();
        super.hide();
        mActionListener.doHide();
    }

    @Override
    public void cancel() {
        // Routing cancel to hide lets the back key go through the same cleanup, and it keeps the
        // dialog hidden rather than dismissed.
        hide();
    }
}
