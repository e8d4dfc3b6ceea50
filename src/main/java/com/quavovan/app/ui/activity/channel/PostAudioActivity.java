/*
 * Records a voice clip for a new post or a reply and lets the user play it back or record it
 * again. It then hands the WAV file and a waveform string to the next posting screen. The field
 * currentState drives both the UI and the work: updateState switches buttons and timers,
 * doRecordWav acts on each click according to the state, and the background RecordingThread keeps
 * reading microphone samples only while the state is RECORDING. During recording, raw PCM goes to
 * a cache file and one peak value per 100 ms goes into mWaveBuf. That buffer feeds the live wave
 * view, the playback wave view and the final waveform string. Recording is allowed only after the
 * server check in checkPostPubAuth has answered, and that check can also set the time limit.
 */
package com.quavovan.app.ui.activity.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.doufan.common.audio.VoiceChecker;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.PostPublishAuthEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.view.custom.RecordWaveSurfaceView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.AudioUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.PostUtils;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@NeedLogin
public class PostAudioActivity extends BaseToolbarSwipBackActivity {

    public static final int MIN_AUDIO_SECOND = 3;
    /**
     * Upper limit of a take in seconds. It is 60 by default and is replaced when the publish check
     * returns a positive recordDuration, which is in milliseconds (90000 gives 90).
     */
    private int MAX_AUDIO_SECOND = 60;

    @BindView(R.id.rl_publish)
    ViewGroup vgPublish;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @BindView(R.id.iv_record_tips)
    ImageView ivRecordTips;

    @BindView(R.id.send_audio_title)
    TextView textViewTitle;

    @BindView(R.id.send_audio_button)
    ImageView imageViewRecord;

    @BindView(R.id.tv_action_tips)
    TextView tvActionTips;

    @BindView(R.id.iv_reset)
    ImageView ivRest;

    @BindView(R.id.tv_reset_tips)
    TextView tvResetTips;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.sv_wave)
    RecordWaveSurfaceView recordWaveSurfaceView;

    @BindView(R.id.vg_top_select_channel)
    ViewGroup vgTopSelectChannel;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_channel_desc)
    TextView tvChannelDesc;

    private long currentSecond;  //当前计时
    private long totalSecond;  //总的录音时间

    private Activity mActivity;
    /**
     * Every click branches on this field: doRecordWav, onClickReset, finishConfirm and the
     * recording loop all read it. Only updateState and onDestroy write it.
     */
    private SendAudioDialog.SendAudioState currentState;
    private String wavPath;   //wav文件路径
    private String rawPath; //pcm文件路径
    private String tempWavPath;   //临时WAV文件路径（用于语音校验的文件）

    private MediaPlayer mediaPlayer;
    private Disposable scriptRecordTimer;  //录音裁判
    private Disposable scriptPlayTimer;  //播放裁判
    private Disposable scriptTipsTimer;

    private AudioRecord mWavRecorder;//录音对象

    /**
     * Holds one peak amplitude per 100 ms of recording, each from 0 to 100. The recording thread
     * writes it under its own lock. The UI thread reads it for playback and for the waveform
     * string.
     */
    private List<Integer> mWaveBuf;
    /**
     * Set from AudioRecord.getMinBufferSize before each take. It serves both as the recorder's
     * byte buffer size and as the length of the short array that each read fills.
     */
    private int bufferSizeInBytes = 0;

    private int audioSource = MediaRecorder.AudioSource.MIC;// 音频获取源
    /**
     * At 16000 samples per second, 1600 samples make up one 100 ms waveform entry.
     */
    private int sampleRateInHz = 16000;// 采样率

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;// 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 音频录制格式

    private boolean mIsComment;
    /**
     * 1 when the voice check rejected the clip and 0 when it passed. The value is passed on to the
     * save screen.
     */
    private int mIsRubbish = 0;

    private long mParentPostId;
    private long mRootPostId;
    public boolean mAnonymous = false;
    private int mPostLevel = 1; // 1: post, 2: regular reply, 3: reply of reply(comment)

    private VoiceChecker mVoiceChecker;
    /**
     * Stays false until the publish check answers. While it is false, a record click repeats the
     * check instead of recording.
     */
    private boolean allowRecord = false;

    /**
     * True while RecordingThread converts a finished take. Meanwhile record and reset clicks only
     * show the waiting dialog.
     */
    private boolean isProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_audio);

        // Runs after setContentView (which binds the views) because it touches them. Starting in
        // PREPAR_RECORD also lets back close the screen without a prompt.
        updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);

        setTitle("语音");
        tvPublish.setText("下一步");

        mAnonymous = getIntent().getBooleanExtra("anonymous", false);

        mParentPostId = getIntent().getLongExtra("parentPostId", 0);
        mRootPostId = getIntent().getLongExtra("rootPostId", 0);
        mChannelEntity = (ChannelEntity) getIntent().getSerializableExtra("channel_entity");

        mPostLevel = PostUtils.decideLevel(mParentPostId, mRootPostId);
        mIsComment = mPostLevel == 3;

        // The check runs asynchronously, so record clicks made before it answers only re-run it.
        checkPostPubAuth();

        initViews();

        mActivity = this;
        mWaveBuf = new ArrayList<>();

        // The publish and channel rows are wired here rather than by @OnClick in the binder.
        RxUtil.setupClicks(vgPublish, 2, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClickPublish();
            }
        });

        RxUtil.setupClicks(vgTopSelectChannel, 2, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClickChannel();
            }
        });

        // 停止当前的语音播放
        PlayerUtil.pause();

        // The checker is used only in onClickPublish.
        mVoiceChecker = new VoiceChecker();
        ReportUtil.reportEvent(mActivity, "record_page_show");
    }

    private void initViews() {
        // The toolbar's back arrow goes through the same confirmation as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishConfirm();
            }
        });

        updateTopChannel();

        tvTips.setText(Html.fromHtml(getString(R.string.post_audio_tips)));

        //添加，录音提示
        long addTipsShowCount = PrefUtil.getLong("count_post_add_tips", 0);
        // The hint appears on the first three visits only. Counts 0, 1 and 2 pass this test and
        // are stored as 1, 2 and 3, so the fourth visit reads 3 and skips it.
        if (addTipsShowCount < 3) {
            PrefUtil.setLong("count_post_add_tips", addTipsShowCount + 1);

            ivRecordTips.setVisibility(View.VISIBLE);
            // A one-shot timer hides the hint after 5 seconds, and onDestroy disposes it if the
            // screen closes first.
            scriptTipsTimer = RxUtil.createTimer(5, TimeUnit.SECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    ivRecordTips.setVisibility(View.GONE);
                }
            });
        }
    }

    private void updateTopChannel() {
        // The row is hidden only for a reply (parent id above 0) with no channel. Otherwise it
        // shows, but title and description are filled only when a channel is known, and an empty
        // description hides its line.
        if (mParentPostId > 0 && mChannelEntity == null) {
            //楼中楼，频道为空时不显示
            vgTopSelectChannel.setVisibility(View.GONE);
            tvChannelDesc.setVisibility(View.GONE);

        } else {
            vgTopSelectChannel.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);

            if (mChannelEntity != null) {
                tvChannel.setText(StringUtils.ensureNotEmpty(mChannelEntity.title));

                if (StringUtils.isNotEmpty(mChannelEntity.description)) {
                    tvChannelDesc.setText(mChannelEntity.description);
                    tvChannelDesc.setVisibility(View.VISIBLE);
                } else {
                    tvChannelDesc.setVisibility(View.GONE);
                }
            }
        }

    }

    private void checkPostPubAuth() {
        // The first argument is 1 for a new post (no parent id) and 0 for a reply. Every path
        // through the callback hides the loading dialog.
        LogicFactory.getPostLogic(this).checkPostPubAuth(mParentPostId == 0 ? 1 : 0, new LogicCallback() {
            @Override
            public void onError(int errorCode, String message) {
                hideLoadingDialog();
                // Codes -10011 and -10012 show the task dialog and keep recording blocked. Any
                // other error only toasts the message and still lets the user record.
                switch (errorCode) {
                    case -10011:
                    case -10012:
                        showNewUserConfirm(errorCode, message);
                        allowRecord = false;
                        break;

                    default:
                        ToastUtils.showLongToast(message);
                        allowRecord = true;
                        break;
                }
            }

            @Override
            public void onFinish(Object data) {
                onAuthResult((PostPublishAuthEntity) data);
            }

            public void onAuthResult(PostPublishAuthEntity auth) {
                PostAudioActivity.this.hideLoadingDialog();
                allowRecord = true;

                // A non-positive duration keeps the current limit. A positive one is in
                // milliseconds and is truncated to whole seconds (45500 gives 45), and the title
                // is redrawn to show the new limit.
                if (auth.recordDuration > 0) {
                    MAX_AUDIO_SECOND = (int) (auth.recordDuration / 1000);
                    updateTimeText();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only stops and releases the recorder while recording. Leaving RECORDING ends the loop in
        // writeDataToFile.
        if (mWavRecorder != null &&
                currentState == SendAudioDialog.SendAudioState.RECORDING) {
            currentState = SendAudioDialog.SendAudioState.PREPAR_RECORD;
            mWavRecorder.stop();
            mWavRecorder.release();
            mWavRecorder = null;
        }

        // The player is stopped and released whatever the state, unlike the recorder above.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // All three timers are disposed so that their callbacks stop touching the views after
        // destroy.
        RxUtil.destroyDisposable(scriptRecordTimer);
        RxUtil.destroyDisposable(scriptPlayTimer);
        RxUtil.destroyDisposable(scriptTipsTimer);

        // Only the voice-check copy is deleted. wavPath is left in place because
        // onClickPublishInteral hands that path to the next screen just before finishing.
        clearTempWavFile();
    }

    /**
     * Does nothing when no temp path has been set. Deletion failures are ignored, and the field
     * keeps its path.
     */
    private void clearTempWavFile() {
        if (StringUtils.isNotEmpty(tempWavPath)) {
            try {
                File f = new File(tempWavPath);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception ex) {
            }
        }
    }

    private ChannelEntity mChannelEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picker started by onClickChannel replaces the channel,
        // so cancelling keeps the previous one.
        if (requestCode == CommonIntentExtra.SELECT_CHANNEL && resultCode == RESULT_OK) {
            mChannelEntity = (ChannelEntity) data.getSerializableExtra("channel_entity");
            updateTopChannel();
        }
    }

    @Override
    public void onBackPressed() {
        finishConfirm();
    }

    private void showNewUserConfirm(final int errorCode, final String message) {
        // The event is reported even when the screen is not visible and no dialog appears.
        ReportUtil.reportEvent(MyApplication.getContext(), mParentPostId == 0
                ? "post_no_permission" : "reply_no_permission");

        // Both buttons close this screen. The positive one first opens the task list, passing 12
        // only for code -10012.
        if (isActivityVisible) {
            SimpleDialogUtils.showCustomConfirmDialog(
                    mActivity,
                    "提示",
                    message,
                    "立即前往",
                    "取消",
                    false,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            if (errorCode == -10012) {
                                Navigator.getInstance().gotoTaskList(mActivity, 12);
                            } else {
                                Navigator.getInstance().gotoTaskList(mActivity);
                            }
                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            finish();
                        }

                    });
        }
    }

    private void finishConfirm() {
        // In PREPAR_RECORD nothing is recorded, so the screen closes at once. In any other state
        // the user must confirm, and cancelling keeps the screen open. If the screen is not
        // visible, nothing happens.
        if (currentState == SendAudioDialog.SendAudioState.PREPAR_RECORD) {
            finish();
        } else {
            if (isActivityVisible) {
                SimpleDialogUtils.showCustomConfirmDialog(
                        this,
                        null,
                        "确认放弃当前录音？",
                        "确定",
                        "取消",
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        });
            }
        }
    }

    /**
     * 验证音频结束后, 才可进行发帖
     * 如果不通过，再询问一次：继续发帖、重录音
     */
    public void onClickPublish() {
        // 顺道，停止播放音频
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing here moves the state to PREPAR_PLAY, so the RECORDING test below concerns
            // only an unfinished take.
            mediaPlayer.pause();
            updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);
        }

        // 1. 该发布音频了
        if (wavPath == null || currentState == SendAudioDialog.SendAudioState.RECORDING) {
            ToastUtils.showToast("请先完成录音");
            return;
        }

        // 2. 检测音频，检测异常时按通过处理
        int check = 1;
        try {
            // The checker gets the WAV and the temp path. Only a return of 1 counts as valid, and
            // mIsRubbish stores the opposite.
            check = mVoiceChecker.checkVoiceForWav(this.wavPath, this.tempWavPath);
        } catch (Exception e) {
        }
        mIsRubbish = check == 1 ? 0 : 1;

        // For a rejected clip the user chooses. Continue publishes with mIsRubbish set to 1, while
        // re-record only dismisses the dialog and leaves the reset button to the user. The show
        // event is reported once per dialog.
        if (mIsRubbish == 1) {
            SimpleDialogUtils.showCustomConfirmDialog(
                    mActivity,
                    mActivity.getString(R.string.dialog_title_common),
                    mActivity.getString(R.string.dialog_content_voice_invalid),
                    mActivity.getString(R.string.dialog_action_continue_publish),
                    mActivity.getString(R.string.dialog_action_re_record),
                    new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            onClickPublishInteral();
                            dialog.dismiss();

                            if (mPostLevel == 1) {
                                ReportUtil.reportEvent(mActivity, "post_valid_continue");
                            } else {
                                ReportUtil.reportEvent(mActivity, "subpost_valid_continue");
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();

                            if (mPostLevel == 1) {
                                ReportUtil.reportEvent(mActivity, "post_valid_cancel");
                            } else {
                                ReportUtil.reportEvent(mActivity, "subpost_valid_cancel");
                            }
                        }
                    });

            if (mPostLevel == 1) {
                ReportUtil.reportEvent(mActivity, "post_valid_show");
            } else {
                ReportUtil.reportEvent(mActivity, "subpost_valid_show");
            }
        } else {
            onClickPublishInteral();
        }
    }

    /** 进入附加信息填写 */
    public void onClickPublishInteral() {
        // 生成声波字符串
        String waveCode = null;
        // Each peak is scaled against the loudest one to a value from 0 to 50 and offset by 65, so
        // every character lies between codes 65 and 115. For example, peaks [20, 40] give 90 and
        // 115.
        if (mWaveBuf != null && !mWaveBuf.isEmpty()) {
            char[] waves = new char[mWaveBuf.size()];

            long waveMax = 0;
            for (int i = 0; i < mWaveBuf.size(); ++i) {
                waveMax = Math.max(mWaveBuf.get(i), waveMax);
            }
            for (int i = 0; i < mWaveBuf.size(); ++i) {
                double amp = mWaveBuf.get(i) * 50.0 / waveMax;
                waves[i] = (char) (int) (65 + amp);
            }
            waveCode = new String(waves);
        }
        // There is one character per 100 ms, so fewer than 30 characters means less than 3
        // seconds. With an empty buffer waveCode stays null and this check is skipped.
        if (waveCode != null && waveCode.length() < 30) { // 录音长度不能小于3s
            ToastUtils.showToast("录音长度不能小于3秒");
            return;
        }

        // The save screen receives the WAV path, the waveform string and the rubbish flag, and
        // this screen then finishes.
        Navigator.getInstance().gotoPostChannelAudioSave(this,
                            mParentPostId, mRootPostId, mChannelEntity, wavPath, waveCode, mIsRubbish);
        finish();
    }


    /**
     * 根据类型来更新状态
     * 准备录音 -> 录音中  -  录音完毕
     * ｜
     * 可重新录音
     * ｜
     * 准备播放 -> 播放中-
     * ｜  ｜
     * ｜  重新录音
     * ｜
     * 发送语音
     *
     * @param state 新状态
     */
    private void updateState(SendAudioDialog.SendAudioState state) {
        // Any loading dialog is dismissed first, so only LOADING leaves one showing.
        hideLoadingDialog();

        currentState = state;
        switch (currentState) {
            case LOADING:  //loading过程
                showLoadingDialog();
                break;
            // The counters are reset and both timers stopped. The grey reset icon and empty label
            // show that reset does nothing in this state.
            case PREPAR_RECORD: // 初始状态
                imageViewRecord.setImageResource(R.drawable.record_icon);
                tvActionTips.setText("开始录音");

                ivRest.setImageResource(R.drawable.record_reset_gray);
                tvResetTips.setText("");

                currentSecond = 0;
                totalSecond = 0;
                updateTimeText();

                RxUtil.destroyDisposable(scriptRecordTimer);
                RxUtil.destroyDisposable(scriptPlayTimer);
                break;

            case RECORDING:  //录音过程中
                imageViewRecord.setImageResource(R.drawable.record_stop_icon);
                tvActionTips.setText("停止录音");

                updateTimeText();

                // The earlier record timer is disposed first so that two tickers never run at
                // once.
                RxUtil.destroyDisposable(scriptRecordTimer);
                Logger.d3(LOG_TAG, "[updateState] create scriptRecordTimer--------");
                scriptRecordTimer = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        currentSecond++;
                        updateTimeText();

                        // At the limit it goes through the same path as a user tap. With the state
                        // still RECORDING, doRecordWav stops the take. With the default limit of
                        // 60 this happens on the 60th tick.
                        if (currentSecond >= MAX_AUDIO_SECOND) {
                            onClickRecord();
                        }
                    }
                });
                break;

            case PREPAR_PLAY: //准备播放
                imageViewRecord.setImageResource(R.drawable.record_play_icon);
                tvActionTips.setText("开始播放");
                ivRest.setImageResource(R.drawable.record_reset);
                tvResetTips.setText("重录");

                RxUtil.destroyDisposable(scriptRecordTimer);
                RxUtil.destroyDisposable(scriptPlayTimer);
                break;

            case PLAYING: //播放过程中
                imageViewRecord.setImageResource(R.drawable.record_stop_icon);
                tvActionTips.setText("停止播放");
                RxUtil.destroyDisposable(scriptRecordTimer);
                RxUtil.destroyDisposable(scriptPlayTimer);

                Logger.d3(LOG_TAG, "[updateState] create scriptPlayTimer...");
                // Every 100 ms the wave view shows one entry per 100 ms already played. At 2350 ms
                // it shows the first 23, capped at the buffer size.
                scriptPlayTimer = RxUtil.createInterval(100, TimeUnit.MILLISECONDS, new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int index = Math.min(mediaPlayer.getCurrentPosition() / 100, mWaveBuf.size());
                        recordWaveSurfaceView.updateBuf(mWaveBuf.subList(0, index));
                    }
                });
                break;
        }
    }

    private void updateTimeText() {
        // Shows elapsed and maximum seconds separated by "|".
        textViewTitle.setText(TimeUtils.formatSecond(currentSecond) + "|" + TimeUtils.formatSecond(MAX_AUDIO_SECOND));
    }

    @OnClick(R.id.iv_record_tips)
    public void onClickRecordTips() {
        ivRecordTips.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_tips)
    public void onClickTips() {
        Navigator.getInstance().gotoWebPageForCommunity(mActivity);
    }

    public void onClickChannel() {
        // The request code lets onActivityResult recognise the picker's answer.
        Navigator.getInstance().gotoSelectChannel(mActivity, CommonIntentExtra.SELECT_CHANNEL);

        ReportUtil.reportEvent(mActivity, "record_page_choose_channel");
    }

    /**
     * 录音处理
     */

    @OnClick(R.id.send_audio_button)
    void onClickRecord() {
        // 0. 检测音频处理状态
        if (isProcessing) {
            // The click only shows the waiting dialog and changes no state.
            showLoadingDialog("音频处理中，请稍候...");
            return;
        }
        // Blocked until the publish check passes; asking again shows its dialog once more.
        if (!allowRecord) {
            checkPostPubAuth();
            return;
        }

        // 1. 判断录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the microphone permission is requested at runtime. A denial
            // opens this app's settings page and nothing is recorded, while a grant continues into
            // doRecordWav. Below that level doRecordWav runs directly.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.
                    request(Manifest.permission.RECORD_AUDIO).
                    subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            onPermissionResult(result);
                        }

                        void onPermissionResult(Boolean result) {
                            if (!result) {
                                AndroidUtil.gotoApplicationDetail(mActivity, getPackageName());
                            } else {
                                doRecordWav();
                            }
                        }
                    });
            return;
        } else {
            doRecordWav();
        }
    }

    @OnClick(R.id.iv_reset)
    void onClickReset() {
        // 0. 尚未录完时不处理
        if (currentState == SendAudioDialog.SendAudioState.PREPAR_RECORD ||
                currentState == SendAudioDialog.SendAudioState.RECORDING) {
            // Reset works only after a take has finished, in PREPAR_PLAY or PLAYING.
            return;
        }

        if (isProcessing) {
            showLoadingDialog("音频处理中，请稍候...");
            return;
        }

        // 1. 停止播放
        if (mediaPlayer != null) {
            // The field is cleared even when it was already null, so the next play click creates a
            // fresh player for the next take.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;

        // 2. 删除wav
        try {
            // wavPath is cleared in finally, so publish refuses until a new take has been
            // converted.
            File f = new File(this.wavPath);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.wavPath = null;
        }

        // 3. 数据清空
        mWaveBuf.clear();
        // The view is redrawn from the now empty list, which erases the old waveform.
        recordWaveSurfaceView.updateBuf(mWaveBuf);

        // 切回去
        updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);
    }

    /**
     * 语音处理
     */
    private void doRecordWav() {

        switch (currentState) {
            case PREPAR_RECORD:
                // 根据参数获取需要buffer缓冲区
                bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                Logger.d(LOG_TAG, "creatAudioRecord-->bufferSizeInBytes=" + bufferSizeInBytes);
                // 根据获取的参数创建一个录音对象
                mWavRecorder = new AudioRecord(audioSource, sampleRateInHz,
                        channelConfig, audioFormat, bufferSizeInBytes);

                // The state is set to RECORDING before starting, so the thread's loop condition
                // holds from its first check. The thread itself starts only after startRecording
                // succeeds.
                updateState(SendAudioDialog.SendAudioState.RECORDING); //更新为正在录音界面

                // 开始录音
                try {
                    mWavRecorder.startRecording();
                } catch (Exception ex) {
                    // On failure the recorder is released and the state returns to PREPAR_RECORD.
                    // break skips both the thread and the event.
                    Logger.i(LOG_TAG, "fail to record audio! ex=" + ex.getMessage());
                    ToastUtils.showToast(R.string.error_record_malfunction);
                    mWavRecorder.release();
                    mWavRecorder = null;
                    updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);
                    break;
                }
                new RecordingThread().start();

                if (mPostLevel == 1) {
                    ReportUtil.reportEvent(mActivity, "begin_record_click");
                } else if (mPostLevel == 2) {
                    ReportUtil.reportEvent(mActivity, "begin_reply_click");
                } else if (mPostLevel == 3) {
                    ReportUtil.reportEvent(mActivity, "begin_comment_click");
                }
                break;

            case RECORDING: // 正在录音，点击后停止
                // totalSecond is the number of whole one-second ticks counted so far.
                totalSecond = currentSecond; // 录音的总时间可以在此时确定
                // Leaving RECORDING before stop() ends the loop in writeDataToFile after its
                // current read, and the thread then converts the PCM.
                updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);

                mWavRecorder.stop();
                mWavRecorder.release();
                mWavRecorder = null;

                // Stopping before the first tick counts as too short, and the take is reset.
                // Because the state is PREPAR_PLAY at this point, onClickReset does not ignore the
                // call.
                if (totalSecond <= 0) {
                    ToastUtils.showToast(getResources().getString(R.string.record_time_too_short));
                    onClickReset();
                }

                if (mPostLevel == 1) {
                    ReportUtil.reportEvent(mActivity, "end_record_click");
                } else if (mPostLevel == 2) {
                    ReportUtil.reportEvent(mActivity, "end_reply_click");
                } else if (mPostLevel == 3) {
                    ReportUtil.reportEvent(mActivity, "end_comment_click");
                }
                break;

            case PREPAR_PLAY: //准备播放
                // One player is created per take and reused for replays. Its completion callback
                // returns to PREPAR_PLAY, which stops the wave timer.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);
                        }
                    });
                    try {
                        mediaPlayer.setDataSource(wavPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("语音录制失败，请退出重新录制");
                        mediaPlayer.release();
                        mediaPlayer = null;
                        break;
                    }
                } else {
                    // A replay always starts from the beginning, even after a pause.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                //切换到播放状态
                updateState(SendAudioDialog.SendAudioState.PLAYING);
                break;

            case PLAYING: //正在播放
                // After a pause the position is kept, but the next play click seeks back to 0.
                mediaPlayer.pause();
                updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);
                break;
        }

    }

    /**
     * Handles one take on a background thread, from the first microphone read to the WAV file.
     */
    class RecordingThread extends Thread {
        @Override
        public void run() {
            super.run();
            // One raw file is created per activity and reused by every take, and writeDataToFile
            // deletes it before each write.
            if (rawPath == null) {
                rawPath = Storage.createNewCacheRAWFile().getPath();
            }
            // Blocks until the state leaves RECORDING.
            writeDataToFile(rawPath);

            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The processing flag is set on the UI thread, where the click handlers read
                    // it.
                    PostAudioActivity.this.showLoadingDialog("音频处理中，请稍候...");
                    isProcessing = true;
                }
            });

            // Each take gets a new WAV path. The previous temp file is deleted before a new temp
            // path is taken, so only the latest one remains.
            wavPath = Storage.createNewCacheWavFile("1").getPath();
            clearTempWavFile();
            tempWavPath = Storage.createNewCacheTempWavFile("1").getPath();
            // AudioUtil.copyWaveFile receives the raw path, the WAV path, the sample rate and the
            // buffer size.
            AudioUtil.copyWaveFile(rawPath, wavPath, sampleRateInHz, bufferSizeInBytes);

            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PostAudioActivity.this.hideLoadingDialog();
                    isProcessing = false;
                    // A take reset while it was converted (e.g. one under 1 s) leaves no recording.
                    if (currentState == SendAudioDialog.SendAudioState.PREPAR_RECORD) {
                        wavPath = null;
                    }
                }
            });
        }
    }

    /**
     * 这里将数据写入文件，但是并不能播放，因为AudioRecord获得的音频是原始的裸音频，
     * 如果需要播放就必须加入一些格式或者编码的头信息。但是这样的好处就是你可以对音频的 裸数据进行处理，比如你要做一个爱说话的TOM
     * 猫在这里就进行音频的处理，然后重新封装 所以说这样得到的音频比较容易做一些音频的处理。
     *
     * @param path 录音文件的路径
     */
    private void writeDataToFile(String path) {
        // new一个short数组用来存一些采样数据，大小为缓冲区大小
        short[] audiodata = new short[bufferSizeInBytes];
        List<Short> resultSoundDataList = new ArrayList<Short>();
        // Clearing the list makes the waveform cover only this take.
        mWaveBuf.clear();
        File file = new File(path);
        // The old raw data is deleted so that the file holds only this take.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);// 建立一个可存取字节的文件
        } catch (FileNotFoundException e) {
            Logger.e(LOG_TAG, e);
        }

        double ef = 0;
        int count = 0;

        // The loop exits when the state changes or when onDestroy nulls the recorder.
        while (currentState == SendAudioDialog.SendAudioState.RECORDING && mWavRecorder != null) {
            // The field is copied so that the read below uses one recorder even if the UI thread
            // nulls the field meanwhile.
            AudioRecord recorder = mWavRecorder;
            if (recorder == null) {
                break;
            }
            // read returns the number of shorts read or a negative error code. A negative result
            // makes both the inner loop and the write skip.
            int readsize = recorder.read(audiodata, 0, bufferSizeInBytes);
            synchronized (mWaveBuf) {
                for (int i = 0; i < readsize; i++) {
                    byte[] datas = getBytes(audiodata[i]);
                    // Rebuilds the same 16-bit sample from its two bytes. Dividing its magnitude
                    // by 327.675 maps 0–32767 onto 0–100, so 16384 gives about 50.
                    short maxSound = (short) (datas[1] << 8 | (datas[0] & 0xff));
                    double value = Math.abs(maxSound) / 327.675;

                    count += 1;
                    ef = Math.max(ef, value);

                    // 每 1/10 秒记录一次最大振幅
                    if (count == sampleRateInHz / 10) {
                        mWaveBuf.add((int) ef);
                        // The view is handed the live list from this background thread while the
                        // lock is held.
                        recordWaveSurfaceView.updateBuf(mWaveBuf);
                        ef = 0;
                        count = 0;
                    }
                }
            }

            // Each sample is written as two bytes, low byte first, so 100 samples give 200 bytes.
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize && readsize > 0) {
                try {
                    byte[] bytes = new byte[readsize * 2];
                    for (int i = 0; i < readsize; i++) { // 将short数据转换成byte数据（一个short16位 两个字节）
                        byte[] in = getBytes(audiodata[i]);
                        bytes[i * 2] = in[0];
                        bytes[i * 2 + 1] = in[1];
                    }
                    fos.write(bytes);
                } catch (Exception e) {
                    Logger.e(LOG_TAG, e);
                }
            }
        }
        try {
            // The stream is closed only after the state has left RECORDING, so the raw file is
            // complete when conversion starts.
            fos.close();// 关闭写入流
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
        }
    }

    /**
     * 此方法将short的数据转换为byte数据 short是16位的整型
     *
     * @param s short
     * @return byte[] 长度为2
     */
    private byte[] getBytes(short s) {
        // Little-endian: the first byte holds the low 8 bits and the second the high 8. For
        // example, 0x1234 gives {0x34, 0x12}.
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (s & 0x00ff);// byte 是8位的整型表示范围从-128到127
            s >>= 8;
        }
        return buf;
    }
}
