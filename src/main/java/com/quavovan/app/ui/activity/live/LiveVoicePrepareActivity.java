/*
 * Prepares a voice live room: it resolves a room (joining it unless one is passed in), records up
 * to 60 seconds of microphone audio with replay and redo, uploads a cover image, then starts the
 * live. The record button steps currentState through doRecordWav and updateState. A RecordThread
 * reads PCM until currentState leaves RECORDING, stores it in a raw file and 100 ms peaks in
 * mWaveBuf, then writes the WAV. Starting checks title, cover URL and length, then converts WAV to
 * MP3 in Wav2Mp3Task. Its completion runs uploadRecordVoice and then pubContent, which opens the
 * live screen and finishes.
 */
package com.quavovan.app.ui.activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.czt.mp3recorder.util.LameUtil;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.RecentlyLiveResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.live.RoomIdEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.logic.upload.MediaUploadLogic;
import com.quavovan.app.logic.upload.UploadCallback;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.AudioUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveVoicePrepareActivity extends BaseToolbarSwipBackActivity {


    /**
     * Minimum take length in seconds. onClickStartLive checks it against the waveform list, which
     * gains ten entries per second, so 20 seconds means 200 entries.
     */
    public static final int MIN_AUDIO_SECOND = 20;


    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;

    @BindView(R.id.et_title_input)
    EditText etTitleInput;
    @BindView(R.id.send_audio_title)
    TextView tvSendAudioTitle;
    @BindView(R.id.send_audio_button)
    ImageView ivAudioButton;

    @BindView(R.id.tv_action_tips)
    TextView tvActionTips;

    @BindView(R.id.iv_reset)
    ImageView ivReset;

    @BindView(R.id.tv_reset_tips)
    TextView tvResetTips;

    @BindView(R.id.vg_location)
    LinearLayout vgLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.switch_show_location)
    Switch switchShowLocation;

    @BindView(R.id.iv_img_add)
    ImageView ivImgAdd;
    @BindView(R.id.iv_img_select)
    ImageView ivImgSelect;
    @BindView(R.id.iv_img_close)
    ImageView ivImgClose;

    private Activity mActivity;
    private LiveLogic mLiveLogic;
    private UserLogic mUserLogic;
    private FileUploadLogic mFileUploadLogic;
    private MediaUploadLogic mediaUploadLogic;
    private MediaPlayer mediaPlayer;
    private MediaPicker mMediaPicker;
    private Account localAccount;

    /**
     * Created fresh for each take in doRecordWav and released when recording stops; RecordThread
     * reads from it through a local copy.
     */
    private AudioRecord mWavRecorder;


    /**
     * MP3 output path, reused across start attempts; the old file is deleted before each new
     * conversion.
     */
    private String recordPath;
    /**
     * WAV of the current take. It stays null until RecordThread writes a take longer than zero
     * ticks, and onClickReset sets it back to null, so start live treats it as the sign that a
     * take exists.
     */
    private String wavPath;
    /**
     * Peak amplitude of the current take for each 100 ms, each value 0 to 100. RecordThread writes
     * it inside synchronized(mWaveBuf), and the UI thread reads it when starting the live.
     */
    private List<Integer> mWaveBuf;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    //音频采样率
    private int sampleRateInHz = 16000;
    //录音通道数目:AudioFormat.CHANNEL_IN_MONO(单通道)
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Stays 0 until doRecordWav asks AudioRecord for its minimum buffer. The read size, the WAV
     * step and the MP3 conversion buffers all derive from it, so a take must be recorded first.
     */
    private int bufferSizeInBytes = 0;

    /**
     * currentSecond counts timer ticks, one per second, while recording; totalSecond copies it
     * when the take is stopped.
     */
    private long totalSecond;
    private long currentSecond;


    /**
     * State of the record button, set through updateState; RecordThread also polls it to know when
     * to stop reading.
     */
    private SendAudioDialog.SendAudioState currentState;
    private Disposable scriptRecordTimer;
    private Disposable scriptPlayTimer;

    /**
     * The room id being prepared, with the room data from joinRoom or the intent kept beside it;
     * pubContent hands that data on to the live screen.
     */
    private Long roomId;
    private RoomEntity roomOnlyInfo;
    private boolean isForResult = false;
    /**
     * hasEnterRoom is set once joinRoom succeeds and hasJoinLive once the live starts; together
     * they decide in quitPrepare whether the room is left on destroy.
     */
    private boolean hasEnterRoom, hasJoinLive;
    /**
     * mCoverUrl is the uploaded cover address that starting requires, mCoverLocalPath only drives
     * the thumbnail, and mRecordFileUrl is set once the audio upload finishes.
     */
    private String mRecordFileUrl, mCoverUrl, mCoverLocalPath;

    /**
     * Recording stops by itself when currentSecond reaches this many ticks.
     */
    private int MAX_AUDIO_SECOND = 60;


    /**
     * True while a WAV or MP3 is being written; record and reset taps then only show the waiting
     * dialog.
     */
    private boolean isProcessing;
    private String rawPath;

    /**
     * Temp WAV path; each new take deletes the previous file before a new path is made.
     */
    private String tempWavPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_voice_prepare);


        mActivity = this;
        // Each logic object is registered with the base activity through addLogic right after it
        // is created.
        mLiveLogic = LogicFactory.getLiveLogic(mActivity);
        addLogic(mLiveLogic);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        addLogic(mUserLogic);

        mFileUploadLogic = LogicFactory.getFileUploadLogic(mActivity);
        addLogic(mFileUploadLogic);

        mediaUploadLogic = LogicFactory.getMediaUploadLogic(mActivity);
        addLogic(mediaUploadLogic);

        // The local account is loaded before loadDate and doPrepareEnterRoom, which both read its
        // room id.
        localAccount = mUserLogic.loadLocalAccount();

        initViews();
        loadDate();

        doPrepareEnterRoom();
        PlayerUtil.pause();
    }

    /**
     * Prefills the form from the last live of the account's own room. Without a positive room id
     * on the account nothing is requested, and a failed request leaves the form empty.
     */
    private void loadDate() {
        Long roomId = localAccount.getRoomId();
        if (roomId == null || roomId <= 0) {
            return;
        }
        mLiveLogic.roomRecentlyLive(roomId, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                fillRecentlyLive((RecentlyLiveResultEntity) result);

            }

            @Override
            public void onError(int errCode, String errInfo) {

            }
        });
    }

    /**
     * Setting mCoverUrl here lets the user start again with the previous cover without picking
     * one; the close button is shown so it can be removed.
     */
    private void fillRecentlyLive(RecentlyLiveResultEntity recentlyLive) {
        LiveEntity liveEntity = recentlyLive.live;
        etTitleInput.setText(StringUtils.ensureNotEmpty(liveEntity.roomTitle));
        mCoverUrl = liveEntity.coverUrl;
        ImageViewUtils.displayImg(liveEntity.coverUrl, ivImgSelect);
        ivImgClose.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(getString(R.string.action_start_live));
        // PREPAR_RECORD also zeroes both counters and writes the time text, so the screen opens at
        // zero.
        updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);
        setTitle("添加房间信息");

        mWaveBuf = new ArrayList<>();
        mMediaPicker = new MediaPicker(mActivity);

        tvLocation.setText(UserCacheManager.getInstance().getLocationInfo());
        // The switch starts on, so pubContent sends 1 unless the user turns it off.
        switchShowLocation.setChecked(true);


        // This is the only place in the shown code where onClickStartLive is wired to a view.
        RxUtil.setupClicks(tvToolbarAction, 5L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClickStartLive();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Leaving RECORDING ends the read loop in writeDataToFile, which polls currentState,
        // before the recorder is stopped and released below.
        if (currentState == SendAudioDialog.SendAudioState.RECORDING) {
            currentState = SendAudioDialog.SendAudioState.PREPAR_RECORD;
        }
        RxUtil.destroyDisposable(scriptRecordTimer);
        if (mWavRecorder != null) {
            mWavRecorder.stop();
            mWavRecorder.release();
            mWavRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        // quitPrepare runs after super.onDestroy() and only reaches the server when the room was
        // joined but the live never started.
        quitPrepare();
    }

    private void quitPrepare() {
        if (hasEnterRoom) {
            // After pubContent starts the live, hasJoinLive is true and the room is kept, since
            // this activity finishes right after opening the live screen.
            if (!hasJoinLive) {
                mLiveLogic.quitRoom(roomId, 0L, null);
                hasEnterRoom = false;
            }
        }
    }

    private void doPrepareEnterRoom() {
        // Room ids are tried in order: the extra_room_id extra, then the account's room id, then a
        // new id from the server; zero or negative counts as absent. Example: with an extra of 0
        // and an account room of 42, roomId becomes 42 and the room is joined directly.
        isForResult = getIntent().getBooleanExtra("extra_for_result", false);
        hasEnterRoom = false;
        hasJoinLive = false;
        if (isForResult) {
            startLiveDirectly();
        } else {
            if (getIntent().hasExtra("extra_room_id")) {
                roomId = getIntent().getLongExtra("extra_room_id", 0L);
            }
            if (roomId == null || roomId <= 0) {
                roomId = localAccount.getRoomId();
            }
            if (roomId == null || roomId <= 0) {
                mLiveLogic.getRoomId(new LogicCallback() {
                    @Override
                    public void onFinish(Object result) {
                        onRoomIdGot((RoomIdEntity) result);
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtils.showToast(mActivity, StringUtils.ensureNotEmpty(errInfo));
                    }

                    private void onRoomIdGot(RoomIdEntity roomIdEntity) {
                        if (roomIdEntity != null && roomIdEntity.roomId > 0) {
                            roomId = roomIdEntity.roomId;
                            // A newly issued id is saved on the local account only when it
                            // differs, so the next visit finds it in the account and skips the
                            // server call.
                            if (!roomId.equals(localAccount.getRoomId())) {
                                localAccount.setRoomId(roomId);
                                UserLogic.saveLocalAccount(localAccount);
                            }
                            enterRoom();
                        }
                    }
                });
            } else {
                enterRoom();
            }
        }
    }

    /**
     * Used when the caller already holds the room: its RoomEntity comes in the intent and joinRoom
     * is not called, so hasEnterRoom stays false and quitPrepare will not leave the room. With no
     * entity the user is told, and the screen closes on confirm.
     */
    private void startLiveDirectly() {
        roomOnlyInfo = (RoomEntity) getIntent().getSerializableExtra("extra_live_voice_room_only_info");
        Logger.dl(LOG_TAG, "[startLiveDirectly] roomOnlyInfo=" + roomOnlyInfo);
        if (roomOnlyInfo == null) {
            SimpleDialogUtils.showSimpleConfirmDialog(mActivity, mActivity.getString(R.string.live_tips_fail_start_live), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
        } else {
            roomId = roomOnlyInfo.id;
            hasEnterRoom = false;
        }
    }

    private void enterRoom() {
        Logger.dl(LOG_TAG, "[enterRoom] roomId=" + roomId);
        // A non-positive id ends the screen once the dialog is confirmed.
        if (roomId <= 0) {
            Logger.dl(LOG_TAG, "[enterRoom] unable to start live due to no roomId");
            SimpleDialogUtils.showSimpleConfirmDialog(mActivity, mActivity.getString(R.string.live_tips_fail_start_live), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    mActivity.finish();
                }
            });
        } else {
            // Cleared before joining, so a failed join leaves no earlier room data for pubContent
            // to pass on.
            roomOnlyInfo = null;
            mLiveLogic.joinRoom(roomId, 0, new LogicCallback() {
                @Override
                public void onFinish(Object result) {
                    onRoomJoined((RoomResultEntity) result);
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    ToastUtils.showToast(mActivity, errInfo);
                }

                private void onRoomJoined(RoomResultEntity roomResultEntity) {
                    if (roomResultEntity != null && roomResultEntity.room != null) {
                        roomOnlyInfo = roomResultEntity.room;
                        hasEnterRoom = true;
                    } else {
                        ToastUtils.showToast(mActivity, R.string.live_tips_fail_start_live);
                    }
                }
            });
        }
    }


    //文本校验
    public void onClickStartLive() {

        // Checks run in order: title, then uploaded cover URL, then a finished take. Only then is
        // the waveform built and the MP3 conversion started, and its completion leads to the
        // upload and the live start.
        String liveTitle = etTitleInput.getText().toString();
        if (StringUtils.isEmpty(liveTitle)) {
            ToastUtils.showToast(R.string.live_prepare_tips_require_title);
        } else if (StringUtils.isEmpty(mCoverUrl)) {
            ToastUtils.showToast(R.string.live_prepare_tips_require_cover_img);
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);
            }
            // wavPath is null until RecordThread has written the WAV, and during RECORDING the raw
            // data is still being filled.
            if (wavPath == null || currentState == SendAudioDialog.SendAudioState.RECORDING) {
                ToastUtils.showToast("请先完成录音");
                return ;
            }
            String waveForm = null;
            // Peaks are scaled against the loudest one into chars 65 to 115. With peaks 10, 40 and
            // 80, max is 80 and the chars are 71, 90 and 115. Only the string's length is checked
            // here.
            if (mWaveBuf != null && !mWaveBuf.isEmpty()) {
                char[] shorts = new char[mWaveBuf.size()];
                long max = 0;
                for (int i = 0; i < mWaveBuf.size(); i++) {// 取最大值
                    max = Math.max(mWaveBuf.get(i), max);
                }

                for (int i = 0; i < mWaveBuf.size(); i++) {// 限制音频最大值为50
                    shorts[i] = (char) (int) (mWaveBuf.get(i) * 50.0 / max + 65.0);

                }
                waveForm = new String(shorts);// 将数据转换为字符串
            }
            // The list gains ten entries per second, so 20 seconds needs 200; an empty list skips
            // this check.
            if (waveForm != null && waveForm.length() < MIN_AUDIO_SECOND * 10) {
                ToastUtils.showToast("录音长度不能小于20秒");
                return;
            }

            // An MP3 from an earlier attempt is deleted and its path reused; otherwise a new cache
            // file is created.
            if (recordPath != null && new File(recordPath).exists()) {
                new File(recordPath).delete();

            } else {
                recordPath = Storage.createNewCacheMp3File().getPath();
            }

            // Conversion runs off the UI thread, and the task's onPostExecute calls
            // uploadRecordVoice.
            new Wav2Mp3Task(wavPath, recordPath).execute();


        }

    }

    protected void uploadRecordVoice() {

        // Reads the MP3 length with a MediaPlayer, then uploads the file. On success the returned
        // media path becomes mRecordFileUrl and pubContent is called.
        MediaFile mediaFile = new MediaFile();
        mediaFile.setPath(recordPath);
        mediaFile.setType(2);

        showLoadingDialog("音频上传中，请稍候...");

        // The preview player is reused only to read the duration and is then released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }

        try {
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.prepare();

            // getDuration is in milliseconds. A zero or negative value, or a failed prepare, keeps
            // the earlier duration, which is 0 on a first attempt.
            int duration1 = mediaPlayer.getDuration();
            if (duration1 > 0) {
                duration = duration1;
            }
            mediaPlayer.stop();
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
        }
        mediaPlayer.release();
        mediaPlayer = null;

        mediaUploadLogic.upload(mediaFile, new UploadCallback<Object>() {
            @Override
            public void onFinish(UploadEntity<Object> entity) {
                mRecordFileUrl = entity.getMediaFile().getPath();
                pubContent();

            }

            @Override
            public void onProgress(UploadEntity<Object> entity) {

            }
        });
    }


    /**
     * Length of the recorded MP3 in milliseconds, set by uploadRecordVoice and sent to startLive.
     */
    int duration = 0;

    protected void pubContent() {

        String title = etTitleInput.getText().toString();
        // The subject is built from the account nickname, while the title the user typed is sent
        // as a separate argument.
        String subject = localAccount.getNickName() + "的语音房间";
        // 1 when the location switch is on, 0 when it is off.
        int showAreaFlag = switchShowLocation.isChecked() ? 1 : 0;

        mLiveLogic.startLive(subject, "", mCoverUrl, roomId, title, mRecordFileUrl, showAreaFlag, duration,
                new LogicCallback() {
                    @Override
                    public void onFinish(Object result) {
                        onLiveStarted((LiveResultEntity) result);
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtils.showToast(errInfo);
                    }

                    private void onLiveStarted(LiveResultEntity liveResultEntity) {
                        LiveVoiceRoomInfoVO roomInfoVO = new LiveVoiceRoomInfoVO();
                        roomInfoVO.updateFromLive(roomOnlyInfo, liveResultEntity);
                        roomInfoVO.role = 1;
                        // Set before finishing so that quitPrepare in onDestroy keeps the room for
                        // the live screen.
                        hasJoinLive = true;
                        Navigator.getInstance().gotoLiveVoice(mActivity, roomInfoVO);
                        ReportUtil.reportEvent(mActivity, "room_open_action");
                        mActivity.finish();
                    }
                }
        );

    }

    @OnClick(R.id.iv_img_add)
    public void onClickImgSelect() {
        mMediaPicker.showPhotoDialog();
    }

    @OnClick(R.id.iv_img_close)
    public void onClickImgClose() {
        // Clearing both the local path and the URL means start live is refused until a new cover
        // is uploaded.
        this.mCoverLocalPath = null;
        this.mCoverUrl = null;
        updateCoverUrl();
    }

    /////////////////录音部分------------------------------------
    @OnClick(R.id.send_audio_button)
    public void onClickRecord() {

        // While a WAV or MP3 is being written, a tap only shows the wait dialog. Otherwise, on API
        // 23 and up, microphone permission is requested on every tap, and a denial opens the app's
        // settings page instead of recording. The timer also calls this at the time limit, so an
        // automatic stop takes the same path.
        if (isProcessing) {
            showLoadingDialog("音频处理中，请稍候...");
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object result) throws Exception {
                                onPermissionResult((Boolean) result);
                            }

                            private void onPermissionResult(Boolean permitted) {
                                if (!permitted) {
                                    AndroidUtil.gotoApplicationDetail(mActivity, getPackageName());
                                } else {
                                    doRecordWav();
                                }
                            }

                        });
            } else {
                doRecordWav();
            }

        }

    }


    @OnClick(R.id.iv_reset)
    public void onClickReset() {
        // Reset only acts once a take exists: in PREPAR_RECORD there is nothing to clear, and in
        // RECORDING the take must be stopped first.
        if (currentState != SendAudioDialog.SendAudioState.PREPAR_RECORD && currentState != SendAudioDialog.SendAudioState.RECORDING) {

            if (isProcessing) {
                showLoadingDialog("音频处理中，请稍候...");
            } else {
                // The player is released so the next play opens the new WAV rather than the old
                // one.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                try {
                    // 录音刚停止时wav文件可能尚未生成
                    if (wavPath != null) {
                        File waveFile = new File(wavPath);
                        if (waveFile.exists()) {
                            waveFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    wavPath = null;
                }

                // Clearing the peaks and returning to PREPAR_RECORD, which zeroes both counters,
                // leaves the screen as before the first take.
                mWaveBuf.clear();

                updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);

            }
        }

    }


    private void doRecordWav() {

        // Each tap advances one step: PREPAR_RECORD starts a take, RECORDING stops it, PREPAR_PLAY
        // plays the WAV, and PLAYING pauses it.
        switch (currentState) {

            case PREPAR_RECORD:

                bufferSizeInBytes = AudioRecord.getMinBufferSize(
                        sampleRateInHz, channelConfig, audioFormat);

                mWavRecorder = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
                        bufferSizeInBytes);
                // The state becomes RECORDING before startRecording so that RecordThread's loop
                // condition already holds when it starts; a failed start releases the recorder and
                // goes back.
                updateState(SendAudioDialog.SendAudioState.RECORDING);

                try {
                    mWavRecorder.startRecording();
                } catch (Exception e) {
                    Logger.i(LOG_TAG, "fail to record audio! ex=" + e.getMessage());
                    ToastUtils.showToast(R.string.error_record_malfunction);
                    mWavRecorder.release();
                    mWavRecorder = null;
                    updateState(SendAudioDialog.SendAudioState.PREPAR_RECORD);
                    break;
                }


                new RecordThread().start();


                break;

            case RECORDING:
                // totalSecond is saved before updateState. Leaving RECORDING here also ends
                // RecordThread's read loop, after which it checks totalSecond.
                totalSecond = currentSecond;
                updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);

                mWavRecorder.stop();
                mWavRecorder.release();
                mWavRecorder = null;

                // A take stopped before the first tick counts as zero seconds and is reset at
                // once.
                if (totalSecond <= 0) {
                    ToastUtils.showToast(getResources().getString(R.string.record_time_too_short));
                    onClickReset();
                }
                break;
            case PREPAR_PLAY:

                // One player serves all plays of a take: later plays only seek to the start, and
                // completion returns the button to PREPAR_PLAY.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);

                        }
                    });
                    try {
                        mediaPlayer.setDataSource(wavPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // On failure the break skips updateState, so the state stays PREPAR_PLAY
                        // and the user can tap again.
                        break;
                    }

                } else {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

                updateState(SendAudioDialog.SendAudioState.PLAYING);
                break;
            case PLAYING:
                mediaPlayer.pause();
                updateState(SendAudioDialog.SendAudioState.PREPAR_PLAY);
                break;
            default:
                break;

        }
    }

    /**
     * Background part of a take. It fills the raw file until recording stops. If the take lasted
     * at least one tick, it then wraps the data as a WAV while the UI shows the wait dialog and
     * isProcessing blocks record and reset taps.
     */
    class RecordThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (rawPath == null) {
                rawPath = Storage.createNewCacheRAWFile().getPath();
            }

            writeDataToFile(rawPath);
            // A take under one second was already discarded on stop: it gets no WAV.
            if (totalSecond <= 0) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("音频处理中，请稍候...");
                    isProcessing = true;
                }
            });

            wavPath = Storage.createNewCacheWavFile("1").getPath();
            clearTempWavFile();
            tempWavPath= Storage.createNewCacheTempWavFile("1").getPath();

            // Turns the raw PCM at rawPath into the WAV at wavPath, given the 16000 Hz rate and
            // the buffer size used while reading.
            AudioUtil.copyWaveFile(rawPath, wavPath, sampleRateInHz, bufferSizeInBytes);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    isProcessing = false;
                }
            });
        }
    }


    private void updateState(SendAudioDialog.SendAudioState state) {
        // Every state change first hides the loading dialog, so entering any state also ends a
        // wait shown earlier.
        hideLoadingDialog();
        currentState = state;


        switch (currentState) {
            case PREPAR_RECORD:
                ivAudioButton.setImageResource(R.drawable.record_icon);
                tvActionTips.setText("开始录音");
                ivReset.setImageResource(R.drawable.record_reset_gray);
                tvResetTips.setText("");
                currentSecond = 0;
                totalSecond = 0;

                updateTimeText();
                RxUtil.destroyDisposable(scriptRecordTimer);

                break;
            case RECORDING:

                ivAudioButton.setImageResource(R.drawable.record_stop_icon);
                tvActionTips.setText("停止录音");

                updateTimeText();
                RxUtil.destroyDisposable(scriptRecordTimer);

                Logger.d3(LOG_TAG, "[updateState] create scriptRecordTimer--------");

                // A one-second interval drives the shown time. Once currentSecond reaches
                // MAX_AUDIO_SECOND, it calls onClickRecord, which stops the take as a tap would;
                // after the 60th tick currentSecond is 60 and the stop fires.
                scriptRecordTimer = RxUtil.createInterval(1L, TimeUnit.SECONDS, new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        onRecordTick((Long) result);
                    }

                    public void onRecordTick(Long tickValue) throws Exception {
                        currentSecond++;
                        updateTimeText();
                        if (currentSecond >= (long) MAX_AUDIO_SECOND) {
                            onClickRecord();
                        }

                    }
                });
                break;
            case PREPAR_PLAY:
                ivAudioButton.setImageResource(R.drawable.record_play_icon);
                tvActionTips.setText("开始播放");
                ivReset.setImageResource(R.drawable.record_reset);
                tvResetTips.setText("重录");

                RxUtil.destroyDisposable(scriptRecordTimer);
                RxUtil.destroyDisposable(scriptPlayTimer);

                break;
            case PLAYING:
                ivAudioButton.setImageResource(R.drawable.record_stop_icon);
                tvActionTips.setText("停止播放");

                RxUtil.destroyDisposable(scriptRecordTimer);
                RxUtil.destroyDisposable(scriptPlayTimer);

                break;
            case LOADING:
                showLoadingDialog();
                break;


        }

    }

    /**
     * Shows either the add button or the local thumbnail with a close button, judged only by
     * mCoverLocalPath; mCoverUrl is not touched.
     */
    private void updateCoverUrl() {
        if (StringUtils.isEmpty(mCoverLocalPath)) {
            ivImgClose.setVisibility(View.GONE);
            ivImgAdd.setVisibility(View.VISIBLE);
            ivImgSelect.setImageDrawable(null);
        } else {
            ivImgClose.setVisibility(View.VISIBLE);
            ivImgAdd.setVisibility(View.GONE);
            ImageViewUtils.displayLocalImageThumbnail(ivImgSelect, mCoverLocalPath);
        }
    }

    private void convertWavToMp3(String wavPath2, String mp3Path) {

        // Sets up LAME with the recording rate as both input and output rate and a single channel,
        // matching the mono take.
        LameUtil.init(sampleRateInHz, 1, sampleRateInHz, 32, 7);
        byte[] buffer = new byte[bufferSizeInBytes];

        try {
            FileInputStream fis = new FileInputStream(wavPath2);

            // Skips the 44-byte header, so what follows is read as 16-bit samples.
            fis.read(new byte[44]);//header 44 bytes

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(mp3Path);
            } catch (IOException e) {
                fis.close();
                throw e;
            }
            int readSize;
            while ((readSize = fis.read(buffer)) != -1) { //read "pcm" to buffer
                // Output room is 7200 + 2.5 × bufferSizeInBytes bytes, for example 10400 with a
                // 1280-byte buffer, for at most bufferSizeInBytes / 2 samples per read.
                byte[] mp3Buffer = new byte[(int) (7200 + ((double) (bufferSizeInBytes * 2) * 1.25))];
                short[] pcmArray = Bytes2Shorts(buffer);

                // Only readSize / 2 samples are encoded, so stale samples past a short final read
                // are ignored; the same array goes in as left and right because the input is mono.
                int encodedSize = LameUtil.encode(pcmArray, pcmArray, readSize / 2, mp3Buffer);

                if (encodedSize > 0) {
                    try {
                        fos.write(mp3Buffer, 0, encodedSize);
                    } catch (IOException e) {
                        Logger.e(LOG_TAG, e);
                    }
                }
            }
            byte[] flushBuffer = new byte[(int) (7200 + ((double) (bufferSizeInBytes * 2) * 1.25))];
            // flush writes out the last frames LAME still holds, so the end of the take reaches
            // the file.
            int flushSize = LameUtil.flush(flushBuffer);
            if (flushSize > 0) {
                fos.write(flushBuffer, 0, flushSize);
            }
            fis.close();
            fos.close();
        } catch (FileNotFoundException e) {
            Logger.e(LOG_TAG, e);
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
        }
        LameUtil.close();

    }

    /**
     * Deletes the previous take's temp WAV if one exists; any failure is ignored.
     */
    private void clearTempWavFile(){
        if (StringUtils.isNotEmpty(tempWavPath)) {
            try {
                File tempWav=new File(tempWavPath);
                if (tempWav.exists()) {
                    tempWav.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    private void writeDataToFile(String rawPath2) {

        // The short array has bufferSizeInBytes entries, so each read asks for that many samples.
        short[] audioData = new short[bufferSizeInBytes];
        int bufferReadResult;
        List<Integer> tempWaveBuf = new ArrayList<>();
        // Peaks from the previous take are dropped and the raw file recreated, so each take starts
        // empty.
        mWaveBuf.clear();
        File rawFile = new File(rawPath2);

        if (rawFile.exists()) {
            rawFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(rawFile);
        } catch (FileNotFoundException e) {
            Logger.e(LOG_TAG, e);
        }

        // 制造波形数据
        double max = 0;
        // index counts samples since the last stored peak, and max holds the loudest one in that
        // span.
        int index = 0;
        // Runs on RecordThread until the UI thread leaves RECORDING in doRecordWav.
        AudioRecord recorder = mWavRecorder;
        while (currentState == SendAudioDialog.SendAudioState.RECORDING && recorder != null) {

            bufferReadResult = recorder.read(audioData, 0, bufferSizeInBytes);

            synchronized (mWaveBuf) {
                for (int i = 0; i < bufferReadResult; i++) {

                    byte[] buf = getBytes(audioData[i]);
                    int v = 0;

                    for (int j = 0; j < buf.length; j++) {
                        // Rebuilds the signed sample from its little-endian bytes, where only the
                        // top byte keeps its sign. For -2 the bytes are 0xFE and 0xFF, and v =
                        // 0xFE | (-1 << 8) = -2.
                        v |= (j == buf.length - 1 ? buf[j] : buf[j] & 0xff) << (j * 8);

                    }

                    // Scales the magnitude to about 0 to 100: 32767 gives about 100 and 3276 about
                    // 10.
                    double temp = Math.abs(v) / 327.675;
                    index++;
                    max = Math.max(temp, max);
                    // 1600 samples at 16000 Hz is 100 ms, so a 20-second take yields 200 peaks.
                    if (index == (sampleRateInHz / 10)) {// 每100ms记录一次数值
                        mWaveBuf.add((int) max);
                        index = 0;
                        max = 0;
                    }

                }
            }
            // Negative results are error codes and zero means nothing was read; both skip the file
            // write.
            if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult && bufferReadResult > 0) {
                try {

                    // Each sample goes out low byte first, the 16-bit little-endian layout a WAV
                    // file holds.
                    byte[] bytes = new byte[bufferReadResult * 2];

                    for (int i = 0; i < bufferReadResult; i++) {

                        byte[] buf = getBytes(audioData[i]);
                        bytes[2 * i + 0] = buf[0];
                        bytes[2 * i + 1] = buf[1];

                    }

                    fos.write(bytes);

                } catch (Exception e) {
                    Logger.e(LOG_TAG, e);
                }
            }
        }

        try {
            fos.close();
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
        }

    }

    /**
     * Splits a sample into two bytes, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    private byte[] getBytes(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            // 往buf对象中存放s1以及s2的时候，需要渐次往右移动8
            buf[i] = (byte) (s & 0x00ff);
            s >>= 8;
        }
        return buf;

    }

    /**
     * Pairs bytes into samples in the device's byte order; with an odd length the last byte is
     * dropped by the division by 2.
     */
    public short[] Bytes2Shorts(byte[] buf) {
        short[] shorts = new short[buf.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            byte[] temp = new byte[2];
            for (int j = 0; j < 2; j++) {
                temp[j] = buf[i * 2 + j];
            }
            short res = getShort(temp);
            shorts[i] = res;
        }
        return shorts;
    }


    /**
     * With bBigEnding the first byte is the high one, otherwise the last: {0x34, 0x12} gives
     * 0x3412 big-endian and 0x1234 otherwise. Arrays of 0 or 1 byte are allowed and give 0 or that
     * byte.
     */
    public short getShort(byte[] buf, boolean bBigEnding) {
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        if (bBigEnding) {
            // 把byte转化成正数
            for (int i = 0; i < buf.length; i++) {
                r <<= 8;
                int value = buf[i] & 0xff;
                r |= value;
            }
        } else {
            for (int i = buf.length - 1; i >= 0; i--) {
                r <<= 8;
                short value = (short) (buf[i] & 0xff);
                r |= value;
            }
        }
        return r;
    }

    /**
     * Uses the device byte order; on little-endian devices this reverses getBytes.
     */
    public short getShort(byte[] buf) {
        return getShort(buf, testCPU());
    }

    public boolean testCPU() {
        return ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN);
    }


    private void updateTimeText() {

        // Shows elapsed and maximum time separated by '|', both formatted by
        // TimeUtils.formatSecond.
        tvSendAudioTitle.setText(TimeUtils.formatSecond(currentSecond) + "|" + TimeUtils.formatSecond(MAX_AUDIO_SECOND));

    }


    /**
     * One dialog reused for every cover upload message, created on first use by showTipsDialog.
     */
    private MaterialDialog mTipsDialog = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the capture and pick request codes are handled here.
        if (requestCode == MediaPicker.REQ_CAPTURE || requestCode == MediaPicker.REQ_PICKUP) {
            String pickedPath = mMediaPicker.getImagePath(data, requestCode, resultCode);
            // A cancelled pick keeps the cover shown and its URL.
            if (StringUtils.isEmpty(pickedPath)) {
                return;
            }
            // The thumbnail updates at once, but mCoverUrl keeps its previous value until the
            // upload reports success.
            mCoverLocalPath = pickedPath;
            updateCoverUrl();

            if (StringUtils.isNotEmpty(mCoverLocalPath)) {
                // GIF files are uploaded as picked; other images are compressed first and the
                // compressed file is uploaded.
                if (mCoverLocalPath.toLowerCase().endsWith(".gif")) {
                    doUploadCover(mCoverLocalPath);
                } else {
                    ImageUtil.compressImage(mCoverLocalPath,
                            new Consumer() {
                                @Override
                                public void accept(Object result) throws Exception {
                                    onCompressed((File) result);
                                }

                                private void onCompressed(File result) {
                                    doUploadCover(result.getPath());
                                }
                            },
                            new Consumer() {
                                @Override
                                public void accept(Object result) throws Exception {
                                    onCompressFailed((Throwable) result);
                                }

                                private void onCompressFailed(Throwable throwable) {
                                    showTipsDialog(mActivity.getString(R.string.live_prepare_tips_upload_fail));
                                }
                            }
                    );
                }
            }

        }

    }

    /**
     * The same tips dialog shows uploading, then success or failure. Only success replaces
     * mCoverUrl, so after a failed upload any earlier cover URL still counts.
     */
    private void doUploadCover(String imgLocalPath) {
        showTipsDialog(mActivity.getString(R.string.live_prepare_tips_uploading));
        mFileUploadLogic.uploadPhoto(imgLocalPath, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onCoverUploaded((String) result);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                showTipsDialog(mActivity.getString(R.string.live_prepare_tips_upload_fail));
            }

            private void onCoverUploaded(String s) {
                showTipsDialog(mActivity.getString(R.string.live_prepare_tips_upload_success));
                mCoverUrl = s;
            }
        });

    }

    private MaterialDialog createTipsDialog() {

        return new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT).content("").positiveText(R.string.dialog_confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * The content is replaced even when the dialog is already showing, so later calls update the
     * message in place instead of opening another dialog; nothing is shown once the activity is
     * finishing.
     */
    private void showTipsDialog(String content) {
        if (mTipsDialog == null) {
            mTipsDialog = createTipsDialog();
        }
        mTipsDialog.setContent(content);

        if (!mActivity.isFinishing() && !mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    /**
     * Converts the WAV to MP3 on a background thread. isProcessing and the wait dialog cover the
     * conversion, and onPostExecute starts the audio upload on the UI thread.
     */
    class Wav2Mp3Task extends AsyncTask<Void, Integer, Void> {

        private String inputPath;
        private String outputPath;

        public Wav2Mp3Task(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isProcessing = true;
            showLoadingDialog("音频处理中，请稍候...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            convertWavToMp3(inputPath, outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // isProcessing is cleared before the upload starts, so record and reset taps work
            // again while the audio uploads.
            isProcessing = false;

            hideLoadingDialog();

            uploadRecordVoice();
        }
    }
}
