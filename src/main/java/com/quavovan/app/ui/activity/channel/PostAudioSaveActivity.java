/*
 * Takes a finished recording and publishes it. onCreate reads the extras and leaves at once if the
 * recording file is missing. Otherwise PostUtils.decideLevel picks the title and which controls
 * show, and the length is read from the WAV header. The channel comes from the channel_entity
 * extra or from SelectChannel, via onActivityResult. The play button toggles a MediaPlayer, and
 * mPlayer being non-null is the only play state. Publish checks the channel, stops playback, packs
 * the options into PostExtraParams and hands everything to PostService.postAudio. The screen then
 * finishes without waiting.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.service.PostExtraParams;
import com.quavovan.app.service.PostService;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.PostUtils;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Last step of a voice post, reply or comment: the recording from PostAudioActivity (record_path,
 * wave_data, is_rubbish) gets its title, channel and options, then {@link PostService#postAudio}
 * uploads and publishes it in the background.
 */
public class PostAudioSaveActivity extends BaseToolbarSwipBackActivity {

    /**
     * Request code for the channel picker, matched again in onActivityResult.
     */
    private static final int REQ_SELECT_CHANNEL = 8022;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.vg_channel)
    View vgChannel;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.cb_anonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.cb_show_location)
    CheckBox cbShowLocation;
    @BindView(R.id.cb_top)
    CheckBox cbTop;

    private Activity mActivity;
    /**
     * 0 when the extra is absent. onClickPublish treats 0 as a top-level post that must have a
     * channel.
     */
    private long mParentPostId;
    private long mRootPostId;
    private int mIsRubbish;
    private ChannelEntity mChannelEntity;
    private String mRecordPath;
    private String mWaveData;
    private long mDuration;
    /**
     * Non-null exactly while a player exists; onClickPlay uses it as the play/stop toggle.
     */
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_audio_save);
        mActivity = this;
        Intent intent = getIntent();
        mParentPostId = intent.getLongExtra("parentPostId", 0);
        mRootPostId = intent.getLongExtra("rootPostId", 0);
        mIsRubbish = intent.getIntExtra("is_rubbish", 0);
        mChannelEntity = (ChannelEntity) intent.getSerializableExtra("channel_entity");
        mRecordPath = intent.getStringExtra("record_path");
        mWaveData = intent.getStringExtra("wave_data");
        // The return stops the rest of setup from running against a missing recording after
        // finish() has been called.
        if (StringUtils.isEmpty(mRecordPath) || !new File(mRecordPath).exists()) {
            ToastUtils.showToast("请先完成录音");
            finish();
            return;
        }
        int level = PostUtils.decideLevel(mParentPostId, mRootPostId);
        // Level 1 gets the first title; level 2 gets the second; any other level gets the third.
        setTitle(level == 1 ? "发布语音" : level == 2 ? "发布回复" : "发布评论");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText("发布");
        // The title field and the channel row are tied to level 1, and the channel row also shows
        // when a channel was passed in. The top checkbox shows for every level except 1.
        etTitle.setVisibility(level == 1 ? View.VISIBLE : View.GONE);
        vgChannel.setVisibility(level == 1 || mChannelEntity != null ? View.VISIBLE : View.GONE);
        cbTop.setVisibility(level == 1 ? View.GONE : View.VISIBLE);
        // Read once; the same value is shown here and passed to postAudio on publish.
        mDuration = readWavDuration(mRecordPath);
        tvDuration.setText(TimeUtils.formatDuration(mDuration));
        updateChannel();
    }

    private void updateChannel() {
        tvChannel.setText(mChannelEntity == null ? "选择频道" : StringUtils.ensureNotEmpty(mChannelEntity.title));
    }

    /**
     * Milliseconds of PCM data in a WAV file, from the byte rate in its header.
     */
    private static long readWavDuration(String path) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            // In a canonical WAV header, bytes 28 to 31 hold the byte rate as a little-endian
            // 32-bit number. The high byte is widened to long before shifting, so a rate of 2^31
            // or more stays positive.
            file.seek(28);
            long byteRate = (file.read() & 0xff) | (file.read() & 0xff) << 8 | (file.read() & 0xff) << 16 | (long) (file.read() & 0xff) << 24;
            // The data size is the file length minus the 44-byte canonical header, floored at 0.
            // Example: 16 kHz mono 16-bit audio has a byte rate of 32000. A file of 320044 bytes
            // then gives (320044 - 44) * 1000 / 32000 = 10000 ms. A zero byte rate yields 0 rather
            // than dividing.
            return byteRate > 0 ? Math.max(0, file.length() - 44) * 1000 / byteRate : 0;
        } catch (Exception e) {
            Logger.e("[PostAudioSaveActivity] ", e);
            // Any read error shows up as a zero duration, not as a failure of onCreate.
            return 0;
        } finally {
            // The file is closed on every path, and errors while closing are ignored.
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @OnClick(R.id.vg_channel)
    void onClickChannel() {
        Navigator.getInstance().gotoSelectChannel(mActivity, REQ_SELECT_CHANNEL);
    }

    @OnClick(R.id.iv_play)
    void onClickPlay() {
        // A second tap while playing stops and releases the player instead of starting another
        // one.
        if (mPlayer != null) {
            stopPlay();
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mRecordPath);
            // When playback ends on its own, the player is released and the play icon comes back,
            // ready for the next tap.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            // prepare() is synchronous and must finish before start().
            mPlayer.prepare();
            mPlayer.start();
            ivPlay.setImageResource(R.drawable.post_big_pause);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
            // On failure, stopPlay releases the partly built player and resets the icon, so the
            // next tap starts fresh.
            stopPlay();
            ToastUtils.showToast("无法播放录音");
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            try {
                // mPlayer is nulled even if release() throws, so the toggle state stays correct.
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
        ivPlay.setImageResource(R.drawable.post_big_play);
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickPublish() {
        // Only a top-level post (mParentPostId 0) requires a channel. The picker opens straight
        // away, and publishing must be tapped again after choosing.
        if (mParentPostId == 0 && mChannelEntity == null) {
            ToastUtils.showToast("请选择频道");
            onClickChannel();
            return;
        }
        // Playback is stopped before the recording file is handed to the upload.
        stopPlay();
        PostExtraParams params = new PostExtraParams();
        params.parentPostId = mParentPostId;
        params.rootPostId = mRootPostId;
        params.isRubbish = mIsRubbish;
        params.waveData = mWaveData;
        // 0 means no channel, which is allowed for replies and comments.
        params.channelId = mChannelEntity == null ? 0 : mChannelEntity.id;
        params.title = etTitle.getText().toString().trim();
        params.isAnonymous = cbAnonymous.isChecked() ? 1 : 0;
        params.isShowLocation = cbShowLocation.isChecked() ? 1 : 0;
        // A checked box counts only while it is visible, so at level 1 isTop is always false.
        params.isTop = cbTop.getVisibility() == View.VISIBLE && cbTop.isChecked();
        // The upload runs inside PostService, so the screen closes right after this call returns.
        PostService.postAudio(mActivity, mRecordPath, "", mDuration, null, params);
        ToastUtils.showToast("正在发布…");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or a null channel leaves the current choice unchanged.
        if (requestCode == REQ_SELECT_CHANNEL && resultCode == RESULT_OK && data != null) {
            ChannelEntity channel = (ChannelEntity) data.getSerializableExtra("channel_entity");
            if (channel != null) {
                mChannelEntity = channel;
                updateChannel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a player that is still running when the screen closes.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
