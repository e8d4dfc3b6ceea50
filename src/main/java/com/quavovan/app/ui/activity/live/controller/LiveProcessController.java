/*
 * Drives the popups and room actions of the live voice screen: following, music mixing, the
 * password tip, a user card and recording volume. The activity builds it with the view holder and
 * presenter, then must call init before anything else, because init creates the handler, the logic
 * objects and every dialog. onResume and onDestroy follow the activity's lifecycle. The inner
 * dialogs share outer state: recordingVolume is written by both AudioVolumeDialog and
 * changeMicStatus, and the music methods at the bottom read the isActive, isPlaying and
 * currentMusic fields of MusicDialog directly. Audio changes go through mAgoraInterface, and
 * server calls go through mLiveLogic, mUserLogic and the presenter.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.agora.AgoraWorkerThread;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.live.LiveUtil;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.BlackLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.message.entity.live.MusicPlayEvent;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.dialog.PostPublishDialog;
import com.quavovan.app.ui.dialog.ReportMenuDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LiveProcessController {

    private static final String LOG_TAG = "[LiveProcessController] ";

    /**
     * Null until init runs; every dialog and click handler reads it, which is why init must come
     * first.
     */
    private LiveVoiceActivity   mActivity;

    private LiveVoicePresenter  mPresenter;

    private LiveVoiceViewHolder mViewHolder;

    /**
     * Created in init with no looper argument, so it posts to the looper of the thread that calls
     * init.
     */
    private Handler             mHandler;

    private UserLogic           mUserLogic;

    private LiveLogic           mLiveLogic;

    private FollowDialog        mFollowDialog;

    private MusicDialog         mMusicDialog;

    private UserInfoDialog      mUserInfoDialog;

    private PwdTipsDialog       mPwdTipsDialog;

    private AudioVolumeDialog   mAudioVolumeDialog;

    /**
     * Built in init with publishActionListener, whose callbacks close it again.
     */
    private PostPublishDialog   mPostPublishDialog   = null;

    /**
     * The first showMusicDialog call shows a one-time message and clears this flag, so later calls
     * open the music popup directly.
     */
    private boolean             isFirstShowMusicDialog = true;

    /**
     * Set inside the delayed runnable in onResume, so the automatic password tip is scheduled
     * again on each resume until it has run once.
     */
    private boolean             hasShowPwdTips       = false;

    private boolean             hasReportMusicPlay   = false;

    private AgoraWorkerThread mAgoraInterface;

    /**
     * Recording gain shared by AudioVolumeDialog and changeMicStatus. It starts at 100,
     * changeMicStatus sets 0 on mute and 100 on unmute, and the volume popup maps it onto its seek
     * bar through maxVolume.
     */
    private int recordingVolume = 100;

    /**
     * Becomes true after a successful roomInviteMember response and is never reset in this class.
     */
    private boolean hasInviteMember = false;

    /**
     * Stores only the collaborators and the mixing interface from the application; the dialogs and
     * logic objects wait for init because they need an Activity.
     */
    public LiveProcessController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        this.mViewHolder = viewHolder;
        this.mPresenter = presenter;
        this.mAgoraInterface = MyApplication.getApplication().getAgoraWorkerThread();
    }

    /**
     * Creates the per-screen objects in dependency order: the handler, then the two logic objects,
     * then the dialogs. publishActionListener is an instance field initialized before any
     * constructor body, so it is already set when it is passed to PostPublishDialog here.
     */
    public void init(LiveVoiceActivity activity) {
        this.mActivity = activity;
        mHandler = new Handler();

        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mLiveLogic = LogicFactory.getLiveLogic(mActivity);

        mFollowDialog = new FollowDialog(mActivity);
        mMusicDialog = new MusicDialog(mActivity);
        mUserInfoDialog = new UserInfoDialog(mActivity);
        mPwdTipsDialog = new PwdTipsDialog(mActivity);
        mAudioVolumeDialog = new AudioVolumeDialog(mActivity);
        mPostPublishDialog = new PostPublishDialog(mActivity, publishActionListener);

        // Each accepted click on the host follow button follows the host uid currently held by the
        // presenter and records a room_follow_click event.
        RxUtil.setupClicks(mViewHolder.btnHostFollow, 1L, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                doFollow(mPresenter.getHostUid());
                ReportUtil.reportEvent(mActivity, "room_follow_click");
            }
        });
        // A tap on the host avatar asks the presenter for that user's simple info; this controller
        // opens no popup at this point.
        mViewHolder.ivHostAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long uid = mPresenter.getHostUid();
                mPresenter.executeGetUserSimpleInfo(uid);
            }
        });

        // Each deputy slot gets its own listener that captures its holder, so the uid is read at
        // click time and reflects whoever occupies the slot then.
        for (final LiveVoiceViewHolder.DeputyViewHolder deputy : mViewHolder.deputyViewHolderList) {
            RxUtil.setupClicks(deputy.btnFollow, 1L, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // A slot with a uid of 0 or below has nobody to follow; the click event is
                    // still reported.
                    if (deputy.uid > 0) {
                        doFollow(deputy.uid);
                    }
                    ReportUtil.reportEvent(mActivity, "room_follow_click");
                }
            });
        }

        RxUtil.setupClicks(mViewHolder.tvStartLive, 1L, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mActivity.onClickStartLive();
            }
        });
    }

    /**
     * In an encrypted room, the password tip is shown 500 ms after resume and closed by a 5 second
     * timer. hasShowPwdTips is set as soon as show returns, even when show exited early because
     * the lock icon is hidden, so the automatic attempt happens once per controller. An exception
     * inside the runnable is caught and printed, which leaves the flag unset for the next resume.
     */
    public void onResume() {
        if (mPresenter.isEncrypt() && !hasShowPwdTips) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPwdTipsDialog.show(mActivity);
                        hasShowPwdTips = true;
                        RxUtil.createTimer(5L, TimeUnit.SECONDS, new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The timer dismisses only if the tip is still open; a tip already
                                // closed through showOrHidePwdTipsDialog is left alone.
                                if (null != mPwdTipsDialog) {
                                    if (mPwdTipsDialog.isShowing()) {
                                        mPwdTipsDialog.dismiss();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    public void onPause() {

    }

    /**
     * Closes every popup, and each null check covers an onDestroy that arrives before init. The
     * music popup goes through saveAndDismiss so its mixing volume is written to preferences
     * first.
     */
    public void onDestroy() {
        if (null != mFollowDialog) {
            mFollowDialog.dismiss();
        }
        if (null != mMusicDialog) {
            mMusicDialog.saveAndDismiss();
        }
        if (null != mUserInfoDialog) {
            mUserInfoDialog.dismiss();
        }
        if (null != mPwdTipsDialog) {
            mPwdTipsDialog.dismiss();
        }
        if (null != mAudioVolumeDialog) {
            mAudioVolumeDialog.hide();
        }
    }
    
    public boolean hasInviteMember() {
        return hasInviteMember;
    }

    /**
     * Toggles the password tip; show still returns early while the lock icon is hidden, so a
     * toggle can leave the tip closed.
     */
    public void showOrHidePwdTipsDialog() {
        if (mPwdTipsDialog.isShowing()) {
            mPwdTipsDialog.dismiss();
        } else {
            mPwdTipsDialog.show(mActivity);
        }
    }

    /**
     * The reload is posted with runOnUiThread because reloadMusics writes to TextViews and view
     * visibility.
     */
    public void onMusicListChanged() {
        Logger.d2(LOG_TAG, "[onMusicListChanged]");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMusicDialog.reloadMusics();
            }
        });
    }

    /**
     * Resets only the flags and the play icon without any mixing call, so isActive becomes false
     * and the next play click restarts the track.
     */
    public void onStartPlayNote() {
        mMusicDialog.resetPlayState();
    }

    /**
     * Null or empty lists are logged and ignored; otherwise the dialog compares list sizes, clamps
     * the index and starts playback.
     */
    public void onMusicSelected(List<Music> allMusics, int index) {
        Logger.d2(LOG_TAG, "[onMusicSelected] allMusics.size=" + (allMusics == null ? 0 : allMusics.size()) + ", index=" + index);
        if (allMusics == null || allMusics.size() == 0) return;

        mMusicDialog.select(allMusics, index);
    }

    /**
     * A follow prompt for one user. show stores the uid that onClickFollow later passes to
     * doFollow, so the follow targets the user shown last.
     */
    class FollowDialog {
        @BindView(R.id.iv_avatar)
        CircularWebImageView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickName;

        private View rootView;
        private CommonPopupWindow popupWindow;

        private long             uid;

        public FollowDialog(Activity context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_live_follow, null);
            ButterKnife.bind(this, rootView);

            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        /**
         * Follows and closes in one step; the follow request goes through the presenter, and
         * nothing here waits for its result.
         */
        @OnClick(R.id.btn_follow)
        void onClickFollow() {
            doFollow(uid);
            dismiss();
        }

        @OnClick(R.id.main)
        void onClickMain() {
            dismiss();
        }

        /**
         * The nickname passes through StringUtils.ensureNotEmpty, and the avatar is loaded with
         * default_avatar as the fallback drawable argument. The popup is placed at offset 0,0 of
         * the activity's content view with no gravity.
         */
        public void show(Activity context, long uid, String nickName, String avatarUrl) {
            this.uid = uid;
            tvNickName.setText(StringUtils.ensureNotEmpty(nickName));
            ivAvatar.setAvatarUrl(avatarUrl, R.drawable.default_avatar);
            popupWindow.showAtLocation(AndroidUtil.getContentView(context), Gravity.NO_GRAVITY, 0, 0);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    /**
     * The music mixing popup and the player state behind it. musicList holds the available tracks,
     * currentMusic and currentIndex hold the selection, isActive tells whether a track has been
     * started, and isPlaying tells whether it is running rather than paused. Playback goes through
     * mAgoraInterface: playCurrent starts a track, pause and resume toggle it, stop ends it, and
     * playNextByMode chooses what follows according to playMode.
     */
    class MusicDialog {
        /**
         * These play modes are cycled by onClickMode. playNextByMode advances in list order for
         * MODE_1, picks a random other track for MODE_2 and replays the current track for MODE_3.
         */
        public static final int MODE_1        = 1;
        public static final int MODE_2        = 2;
        public static final int MODE_3        = 3;
        private static final int DEFAULT_VOLUME = 100;
        
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.sb_volume)
        SeekBar  sbVolume;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.tv_mode)
        TextView tvMode;
        @BindView(R.id.iv_music_list_tips)
        ImageView ivMusicListTips;

        private View rootView;
        private CommonPopupWindow popupWindow;
        private int                playMode       = MODE_1;
        private int                volume         = DEFAULT_VOLUME;
        private boolean            isPlaying      = false;
        private boolean            isActive       = false;
        private Music              currentMusic   = null;
        /**
         * A value of -1 means no selection; every method that changes currentMusic updates this
         * index with it.
         */
        private int                currentIndex   = -1;
        /**
         * Refilled in place by reloadMusics, and the navigation methods index into this same
         * instance.
         */
        private List<Music>        musicList      = new CopyOnWriteArrayList<>();
        /**
         * Scratch list reused by pickRandom to hold every track except the current one.
         */
        private List<Music>        candidates     = new ArrayList<>();

        public MusicDialog(Activity context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_live_voice_music, null);
            ButterKnife.bind(this, rootView);

            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);

            // The saved volume is put on the seek bar before the listener is attached, so
            // construction sends no mixing change. The value reaches the mixer on the next slider
            // move or the next playCurrent.
            volume = loadVolume();
            sbVolume.setProgress(volume);
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change, whether from the user or not, updates volume and the
                    // live mixing level at once; the value is written to preferences only in
                    // saveAndDismiss.
                    volume = progress;
                    mAgoraInterface.adjustAudioMixingVolume(volume);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Loads the track list right away so a selection exists before the popup is first
            // shown.
            reloadMusics();
        }

        /**
         * Rebuilds musicList from the repository and repairs the selection. An empty result clears
         * the selection. A current track that is still present keeps its place, with its index
         * updated, for example from 3 to 1 after two earlier tracks were removed. A current track
         * that vanished is cleared and replaced by the first track, without playing it. With no
         * previous selection, the first track is selected.
         */
        public void reloadMusics() {
            musicList.clear();
            List<Music> all = RepositoryFactory.createMusicRepository().loadAllAvailable();
            musicList.addAll(all);
            if (musicList.size() == 0) {
                clearSelection();
            } else if (currentMusic != null) {
                boolean found = false;
                int size = musicList.size();
                for (int i = 0; i < size; i++) {
                    Music music = musicList.get(i);
                    // Tracks are matched by music id through equals, so a reloaded object with the
                    // same id counts as the same track.
                    if (currentMusic.getMusicId().equals(music.getMusicId())) {
                        found = true;
                        currentIndex = i;
                        break;
                    }
                }

                if (!found) {
                    clearSelection();
                    selectFirst();
                }
            } else {
                selectFirst();
            }
            
            String tips = String.valueOf(musicList.size());
            // The tips image is visible only while the list is empty.
            ivMusicListTips.setVisibility(musicList.size() > 0 ? View.GONE : View.VISIBLE);
            
        }

        private void clearSelection() {
            currentMusic = null;
            currentIndex = -1;
            tvName.setText("");

            // Mixing is paused only if a track was started and is currently playing. Otherwise
            // the fields, the play state and the name label are cleared.
            if (isActive && isPlaying) {
                resetPlayState();
                pause();
            }
            isActive = false;
        }

        /**
         * Selects without playing; only the name label, currentMusic and currentIndex change.
         */
        private void selectFirst() {
            if (musicList.size() > 0) {
                currentMusic = musicList.get(0);
                currentIndex = 0;
                tvName.setText(StringUtils.ensureNotEmpty(currentMusic.getName()));
            }
        }

        @OnClick(R.id.ll_empty)
        void onClickEmpty() {
            saveAndDismiss();
        }

        /**
         * Steps back with wrap-around, so with 3 tracks index 0 becomes 2, and always plays the
         * new track. Nothing happens without a current track.
         */
        @OnClick(R.id.iv_last)
        void onClickLast() {
            if (currentMusic == null || musicList.size() == 0) return;
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = musicList.size() - 1;
            }
            currentMusic = musicList.get(currentIndex);
            playCurrent();
        }

        /**
         * Steps forward with wrap-around, so with 3 tracks index 2 becomes 0. Auto-advance in
         * MODE_1 also comes through here.
         */
        @OnClick(R.id.iv_next)
        void onClickNext() {
            if (currentMusic == null || musicList.size() == 0) return;
            currentIndex++;
            if (currentIndex >= musicList.size()) {
                currentIndex = 0;
            }
            currentMusic = musicList.get(currentIndex);
            playCurrent();
        }

        /**
         * The play button has three outcomes. While playing, it pauses. When not playing and never
         * started (isActive false), playCurrent starts the current track from the beginning. When
         * started but paused, it resumes where the track stopped.
         */
        @OnClick(R.id.iv_play)
        void onClickPlay() {
            if (currentMusic == null) {
                ToastUtils.showToast(mActivity, R.string.live_tips_no_music_selected);
                return;
            }
            if (isPlaying) {
                pause();
            } else {
                if (!isActive) {
                    playCurrent();
                } else {
                    resume();
                }
            }
        }

        /**
         * Unlike stop, this changes only the local state and the icon and leaves mixing as it is.
         */
        void resetPlayState() {
            isPlaying = false;
            isActive = false;
            ivPlay.setImageResource(R.drawable.live_music_play);
        }

        /**
         * isActive is cleared, so the next play click restarts the track through playCurrent().
         */
        private void stop() {
            isPlaying = false;
            isActive = false;
            mAgoraInterface.stopAudioMixing();
            ivPlay.setImageResource(R.drawable.live_music_play);
        }

        /**
         * Leaves isActive true, so the next play click resumes instead of restarting.
         */
        private void pause() {
            isPlaying = false;
            mAgoraInterface.pauseAudioMixing();
            ivPlay.setImageResource(R.drawable.live_music_play);
        }

        private void resume() {
            isPlaying = true;
            mAgoraInterface.resumeAudioMixing();
            ivPlay.setImageResource(R.drawable.live_music_pause);
        }

        /**
         * Cycles from MODE_1 to MODE_2 to MODE_3 and back, updating the label at each step; the
         * mode affects only playNextByMode.
         */
        @OnClick(R.id.tv_mode)
        void onClickMode() {
            if (playMode == MODE_1) {
                playMode = MODE_2;
                tvMode.setText("随机播放 >");
            } else if (playMode == MODE_2) {
                playMode = MODE_3;
                tvMode.setText("单曲循环 >");
            } else if (playMode == MODE_3) {
                playMode = MODE_1;
                tvMode.setText("顺序播放 >");
            }
        }

        @OnClick(R.id.tv_choose)
        void onClickChoose() {
            // The current music id, or null when nothing is selected, is passed to the music list
            // screen.
            Long musicIdPlaying = currentMusic == null ? null : currentMusic.getMusicId();
            
            Navigator.getInstance().gotoMusicList(mActivity, musicIdPlaying, true);
        }


        /**
         * Only a size difference triggers reloadMusics; afterwards the index is applied to this
         * dialog's own list, not to the argument. The index is clamped into range: with 5 tracks,
         * 7 becomes 4 and -2 becomes 0.
         */
        public void select(List<Music> musicList, int index) {
            if (musicList.size() != this.musicList.size()) {
                reloadMusics();
            }
            currentIndex = Math.min(this.musicList.size() - 1, Math.max(0, index));
            currentMusic = this.musicList.get(currentIndex);
            playCurrent();
        }

        /**
         * Starts the current track from getMusicPath and applies the stored volume to it; a null
         * currentMusic only logs and returns.
         */
        private void playCurrent() {
            Logger.d2(LOG_TAG, "[playCurrentMusic] index=" + currentIndex + ", music=" + currentMusic);
            if (currentMusic == null) return;

            tvName.setText(StringUtils.ensureNotEmpty(currentMusic.getName()));
            mAgoraInterface.startAudioMixing(getMusicPath(currentMusic), false, false, 1);
            mAgoraInterface.adjustAudioMixingVolume(volume);

            if (!hasReportMusicPlay) {
                hasReportMusicPlay = true;
            }

            isActive = true;
            // When the previous state was paused or stopped, resumeAudioMixing is also sent before
            // isPlaying is set.
            if (!isPlaying) {
                mAgoraInterface.resumeAudioMixing();
            }
            isPlaying = true;
            ivPlay.setImageResource(R.drawable.live_music_pause);
            // Other components learn about the new track through this EventBus event.
            EventBus.getDefault().post(new MusicPlayEvent(currentMusic));
        }

        /**
         * Chooses the next track by playMode; the outer playNextMusicByMode calls this only while
         * a track is active. MODE_1 goes through onClickNext, which returns early when nothing is
         * selected.
         */
        public void playNextByMode() {
            if (playMode == MODE_3) {
                playCurrent();
            } else if (playMode == MODE_2) {
                pickRandom();
                playCurrent();
            } else {
                onClickNext();
            }
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        public void show() {
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
        }

        /**
         * The only place where volume is written to preferences; it runs on a tap on ll_empty and
         * from onDestroy.
         */
        public void saveAndDismiss() {
            saveVolume();
            popupWindow.dismiss();
        }

        /**
         * Shares its preference key with saveVolume and returns 100 when nothing has been saved.
         */
        private int loadVolume() {
            return PreferenceUtils.getInt("live_last_music_volume", 100);
        }

        private void saveVolume() {
            PreferenceUtils.putInt("live_last_music_volume", volume);
        }

        /**
         * A stored path takes precedence; otherwise the file is looked up in the music data
         * directory under the track's name.
         */
        private String getMusicPath(Music music) {
            if (StringUtils.isNotEmpty(music.getPath())) return music.getPath();
            return Storage.DIRECTORY_DATA_MUSIC + File.separator + music.getName();
        }

        /**
         * Picks a different track at random, and fewer than two tracks leave the selection
         * unchanged. For example, with the list [A, B, C] and B current, candidates is [A, C],
         * nextInt(2) picks one, and indexOf maps it back, so C gives index 2. With exactly two
         * tracks the other one is taken directly. If the lookup throws, the first track is chosen,
         * or none when the list is empty.
         */
        private void pickRandom() {
            if (musicList == null || musicList.size() <= 1) return;

            candidates.clear();
            candidates.addAll(musicList);
            // remove uses equals and drops only the first match; a null currentMusic removes
            // nothing.
            candidates.remove(currentMusic);

            int size = candidates.size();
            if (size == 1) {
                currentMusic = candidates.get(0);
                currentIndex = musicList.indexOf(currentMusic);
            } else if (size > 1) {
                int index = new Random().nextInt(size) % size;
                try {
                    currentMusic = candidates.get(index);
                    currentIndex = musicList.indexOf(currentMusic);
                } catch (Exception e) {
                    if (musicList.size() > 0) {
                        currentIndex = 0;
                        currentMusic = musicList.get(0);
                    } else {
                        currentIndex = -1;
                        currentMusic = null;
                    }
                }
            }
        }
    }

    public void showFollowDialog(long uid, String nickName, String avatarUrl) {
        mFollowDialog.show(mActivity, uid, nickName, avatarUrl);
    }

    /**
     * On the first call, the one-time message and the popup both appear.
     */
    public void showMusicDialog() {
        if (isFirstShowMusicDialog) {
            String tips = mActivity.getResources().getString(R.string.live_tips_first_show_music_dialog);
            SimpleDialogUtils.showFriendlySimpleMessageDialog(mActivity, tips);
            isFirstShowMusicDialog = false;
        }
        mMusicDialog.show();
    }

    /**
     * The microphone gain popup. Its seek bar position is a percentage of maxVolume and drives
     * recordingVolume, which it shares with changeMicStatus. show resyncs the bar from
     * recordingVolume each time it opens.
     */
    class AudioVolumeDialog {
        @BindView(R.id.sb_volume)
        SeekBar  sbVolume;

        private View rootView;
        private CommonPopupWindow popupWindow;
        /**
         * The top of the gain scale: recordingVolume is progress * maxVolume / 100, so progress 50
         * gives 150.
         */
        private int maxVolume = 300; 


        public AudioVolumeDialog(Activity context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_live_voice_audio_volume, null);
            ButterKnife.bind(this, rootView);

            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);

            // Set before the listener is attached, so construction sends no gain change. With the
            // starting value of 100, the bar begins at 100 * 100 / 300 = 33 after integer
            // division.
            sbVolume.setProgress(recordingVolume * 100 / maxVolume);
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every change, including one caused by setProgress, recomputes and applies
                    // the gain. Progress 33 gives 99, so the round trip from 100 loses one unit.
                    recordingVolume = progress * maxVolume / 100;
                    Logger.d2(LOG_TAG, "[adjustRecordingSignalVolume] volume=" + recordingVolume);
                    mAgoraInterface.adjustRecordingSignalVolume(recordingVolume);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }


        /**
         * Both empty areas close the popup; nothing needs saving because the gain is applied on
         * every change.
         */
        @OnClick({R.id.ll_empty, R.id.ll_empty_bottom})
        public void hide() {
            popupWindow.dismiss();
        }

        /**
         * setProgress notifies the listener when the value changes, so opening the popup can
         * reapply a rounded gain. After changeMicStatus reopens the mic at 100 from a muted 0, the
         * bar moves to 33 and the gain is sent as 99.
         */
        public void show(Activity context) {
            sbVolume.setProgress(recordingVolume * 100 / maxVolume);
            popupWindow.showAtLocation(AndroidUtil.getContentView(context), Gravity.NO_GRAVITY, 0, 0);
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }
    }

    /**
     * Every follow path in this class goes through the presenter's executeAddUserFollow.
     */
    private void doFollow(long uid) {
        mPresenter.executeAddUserFollow(uid);
    }

    /**
     * Invites a user as a room member unless the presenter already lists them, and a null entity
     * is ignored. Only success has an effect, setting hasInviteMember; errors are dropped without
     * a message.
     */
    private void doInviteMember(UserSomeInfoEntity userInfo) {
        if (userInfo == null) return;

        if (mPresenter.containRoomMember(userInfo.uid)) {
            String tips = mActivity.getString(R.string.live_tips_invite_member_has_been);
            ToastUtils.showToast(mActivity, tips);

            Logger.d2(LOG_TAG, "[doInvite] has been member for uid=" + userInfo.uid);
            return;
        }

        long roomId = mPresenter.getRoomId();
        long uid = userInfo.uid;
        mLiveLogic.roomInviteMember(roomId, uid, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
                handleInvited(data);
            }

            @Override
            public void onError(int code, String msg) {
            }

            public void handleInvited(EmptyDataEntity data) {
                hasInviteMember = true;
            }
        });
    }

    /**
     * Invites a user as deputy host for the current live id unless they already hold that role, in
     * which case a toast says so. On success a toast quoting name appears; on failure the server
     * message is shown.
     */
    void doInvite(long uid, @NonNull final String name) {
        if (mPresenter.containDeputyHostUid(uid)) {
            String tips = mActivity.getString(R.string.live_tips_invite_deputy_host_has_been);
            ToastUtils.showToast(mActivity, tips);

            Logger.d2(LOG_TAG, "[doInvite] has been deputy host for uid=" + uid);
            return;
        }

        long liveId = mPresenter.getLiveId();
        mLiveLogic.liveInviteDeputy(liveId, uid, new LogicCallback<StatusEntity>() {
            @Override
            public void onFinish(StatusEntity data) {
                handleInvited(data);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            public void handleInvited(StatusEntity data) {
                String tips = mActivity.getString(R.string.live_tips_invite_deputy_host_done, name);
                ToastUtils.showToast(mActivity, tips);
            }
        });
    }

    /**
     * A small anchored tip that shows the last live password from LiveService below the lock icon.
     */
    class PwdTipsDialog {
        @BindView(R.id.tv_lock_psw)
        TextView tvLockPsw;

        private View rootView;
        private CommonPopupWindow popupWindow;
        private int xOffset = 0;

        public PwdTipsDialog(Activity context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_live_pwd_tips, null);
            ButterKnife.bind(this, rootView);

            // Sized to its content, unlike the other popups, which use MATCH_PARENT.
            popupWindow = new CommonPopupWindow(rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setType(0);
            // Negated so the popup shifts left of the lock icon by the pixel size of the
            // dimension.
            xOffset = context.getResources().getDimensionPixelSize(R.dimen.live_pwd_tips_x_offset) * (-1);
        }

        public void show(Activity activity) {
            // 锁未展示
            if (View.VISIBLE != mViewHolder.ivLock.getVisibility()) return;
            // The password is read on every show, so a changed value appears the next time the tip
            // opens.
            String pwd = LiveService.getInstance().getLastLivePwd();
            tvLockPsw.setText(pwd);
            popupWindow.showAsDropDown(mViewHolder.ivLock, xOffset, 0);
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the user card and logs room_user_click; a null entity makes show return without
     * displaying anything, but the event is still reported.
     */
    public void showUserInfoDialog(UserSomeInfoEntity userInfo) {
        mUserInfoDialog.show(userInfo);
        ReportUtil.reportEvent(mActivity, "room_user_click");
    }

    public void showAudioVolumeDialog() {
        mAudioVolumeDialog.show(mActivity);
    }

    /**
     * A user card with follow, gift, mention, report and blacklist actions. show loads the entity
     * into the views and caches it in userInfo, and the click handlers act on that cached entity.
     * show also sets onlineIndex, which tells the gift action which online user was picked.
     */
    class UserInfoDialog {
        @BindView(R.id.vg_follow)
        FrameLayout vgFollow;
        @BindView(R.id.vg_donate_gift)
        FrameLayout vgDonateGift;
        @BindView(R.id.vg_notify)
        FrameLayout vgNotify;
        @BindView(R.id.tv_follow_status)
        TextView tvFollowStatus;
        @BindView(R.id.tv_notify_text)
        TextView tvNotifyText;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.iv_avatar)
        CircularWebImageView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickName;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.iv_menu_switch)
        ImageView ivMenuSwitch;
        @BindView(R.id.vg_menu_container)
        ViewGroup vgMenuContainer;
        @BindView(R.id.vg_report)
        ViewGroup vgReport;
        @BindView(R.id.vg_blacklist)
        ViewGroup vgBlacklist;
        @BindView(R.id.tv_follow_count)
        TextView tvFollowCount;
        @BindView(R.id.tv_follower_count)
        TextView tvFollowerCount;
        @BindView(R.id.tv_income)
        TextView tvIncome;
        @BindView(R.id.tv_new_post)
        TextView tvNewPost;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_official_sign)
        TextView tvOfficialSign;
        @BindView(R.id.vg_bottom_menu_container)
        ViewGroup vgBottomMenuContainer;
        @BindView(R.id.tv_address)
        TextView textViewAddress;
        @BindView(R.id.vg_intimacy)
        ViewGroup vgIntimacy;
        @BindView(R.id.iv_intimacy_pic)
        ImageView ivIntimacyPic;
        @BindView(R.id.tv_intimacy_name)
        TextView tvIntimacyName;

        private View rootView;
        private CommonPopupWindow popupWindow;

        private UserSomeInfoEntity  userInfo;
        private Integer
                          onlineIndex;
        private MaterialDialog materialDialog;

        public UserInfoDialog(Activity context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.popup_live_voice_user_info, null);
            ButterKnife.bind(this, rootView);

            popupWindow = new CommonPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        @OnClick(R.id.ll_empty)
        void onClickEmpty() {
            popupWindow.dismiss();
        }

        @OnClick({R.id.tv_new_post, R.id.iv_avatar})
        void onClickHead() {
        }

        /**
         * Toggles vgMenuContainer; show always resets it to GONE, and the report and blacklist
         * handlers hide it after acting.
         */
        @OnClick(R.id.iv_menu_switch)
        void onClickMenuSwitch() {
            if (vgMenuContainer.getVisibility() == View.VISIBLE) {
                vgMenuContainer.setVisibility(View.GONE);
            } else {
                vgMenuContainer.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.vg_report)
        void onClickReport() {
            ReportMenuDialog reportMenuDialog = new ReportMenuDialog(mActivity);
            // Reports the uid of the user shown, taken from the userInfo that show cached.
            reportMenuDialog.show(userInfo.uid, 2, "直播");
            vgMenuContainer.setVisibility(View.GONE);
        }

        /**
         * Asks for confirmation first. Only the positive button sends addBlack with the local
         * account uid and the shown user's uid, then toasts either a fixed text or the server
         * message.
         */
        @OnClick(R.id.vg_blacklist)
        void onClickBlackList() {
            new MaterialDialog
                    .Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(mActivity.getString(R.string.live_tips_add_black_confirm))
                    .positiveText(R.string.action_add_black)
                    .negativeText(R.string.action_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            Account account = mUserLogic.loadLocalAccount();
                            new BlackLogic(mActivity)
                                    .addBlack(account.getUid(), userInfo.uid, new LogicCallback<EmptyDataEntity>() {
                                        @Override
                                        public void onFinish(EmptyDataEntity data) {
                                            handleBlack(data);
                                        }

                                        public void handleBlack(EmptyDataEntity data) {
                                            ToastUtils.showToast("已拉黑");
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            ToastUtils.showToast(msg);
                                        }
                                    });
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();

            // Runs right after the confirmation dialog opens, not after the user answers.
            vgMenuContainer.setVisibility(View.GONE);
        }

        /**
         * Toggles the relationship: a relationship above 0 means followed, so the call unfollows,
         * and 0 or below follows. The label and the cached relationship change only after the
         * server reply, to 1 or 0, while a failure leaves both as they were and shows a toast. The
         * click is reported immediately either way.
         */
        @OnClick(R.id.vg_follow)
        void onClickFollow() {
            if (userInfo == null) return;
            final boolean follow = !(userInfo.relationship > 0);
            mPresenter.getLiveId();

            final boolean followed = follow;
            mUserLogic.updateFollowStatus(userInfo.uid, follow, new LogicCallback<UserFollowResultEntity>() {
                @Override
                public void onFinish(UserFollowResultEntity data) {
                    handleResult(data);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showToast(mActivity, R.string.live_tips_fail_follow);
                }

                public void handleResult(UserFollowResultEntity data) {
                    updateFollowStatus(followed);
                    if (followed) {
                        userInfo.relationship = 1;
                        ToastUtils.showToast(mActivity, R.string.live_tips_succeed_follow);
                    } else {
                        userInfo.relationship = 0;
                        ToastUtils.showToast(mActivity, R.string.live_tips_cancel_follow);
                    }
                }
            });

            ReportUtil.reportEvent(mActivity, "room_user_follow_click");
        }

        /**
         * Closes the card before asking the activity for the gift popup with onlineIndex, the
         * user's position in the online list; the gift entry is visible only when show found that
         * position.
         */
        @OnClick(R.id.vg_donate_gift)
        public void onClickDonateGift() {
            dismiss();
            mActivity.showGiftDialog(onlineIndex);
            ReportUtil.reportEvent(mActivity, "room_user_gift_click");
        }

        /**
         * Hands the nickname to the comment input, then closes the card.
         */
        @OnClick(R.id.vg_notify)
        public void onClickNotify() {
            mPresenter.showInputComment(userInfo.nickName);
            popupWindow.dismiss();
            ReportUtil.reportEvent(mActivity, "room_user_at_click");
        }

        /**
         * A null info returns early; otherwise the menu is reset to hidden and each view is filled
         * from info before the popup appears.
         */
        public void show(UserSomeInfoEntity info) {
            if (info == null) return;

            vgMenuContainer.setVisibility(View.GONE);

            userInfo = info;
            ivAvatar.setAvatarUrl300(userInfo.avatarUrl, R.drawable.default_avatar);
            tvNickName.setText(userInfo.nickName);
            // The signature and address are hidden when empty and shown otherwise.
            tvSign.setVisibility(StringUtils.isEmpty(userInfo.sign) ? View.GONE : View.VISIBLE);
            tvSign.setText(StringUtils.ensureNotEmpty(userInfo.sign));
            textViewAddress.setVisibility(StringUtils.isEmpty(userInfo.showAddress) ? View.GONE : View.VISIBLE);
            textViewAddress.setText(StringUtils.ensureNotEmpty(info.showAddress));
            // A sex of 1 selects flag_boy, and any other value selects flag_girl.
            ivSex.setImageResource(this.userInfo.sex == 1 ? R.drawable.flag_boy : R.drawable.flag_girl);
            tvFollowCount.setText(String.valueOf(this.userInfo.followCount));
            tvFollowerCount.setText(String.valueOf(this.userInfo.followerCount));
            tvIncome.setText(String.valueOf(this.userInfo.mercy));
            tvNotifyText.setText("@TA");
            tvOfficialSign.setVisibility(UserUtils.isOfficial(info.identity) ? View.VISIBLE : View.GONE);
            updateFollowStatus(this.userInfo.relationship > 0);

            boolean isSelft = mActivity.getLocalUid() == this.userInfo.uid;
            boolean isHost = mPresenter.isHost();
            long meUid = mActivity.getLocalUid();
            long hostUid = mPresenter.getRoomOwnerUid();
            int meAndHost = meUid < hostUid ? -1 : meUid == hostUid ? 0 : 1;

            // onlineIndex非空时在线
            onlineIndex = null;
            // Scans the presenter's online users for the shown uid and keeps the position of the
            // first match.
            List<UserSimpleInfoEntity> onlineUsers = mPresenter.getOnlineUsers();
            for (int i = 0; i < onlineUsers.size(); i++) {
                UserSimpleInfoEntity info1 = onlineUsers.get(i);
                if (this.userInfo.uid == info1.uid) {
                    onlineIndex = i;
                    break;
                }
            }

            // The gift entry appears only for users found online; a match at position 2 sets
            // onlineIndex to 2 and shows it.
            vgDonateGift.setVisibility(onlineIndex != null ? View.VISIBLE : View.GONE);

            // When the card shows the local user, the bottom menu is hidden.
            vgBottomMenuContainer.setVisibility(isSelft ? View.GONE : View.VISIBLE);

            // An intimacy level of 0 or below hides the group; higher levels pick the icon and
            // name through LiveUtil.
            if (this.userInfo.intimacyLevel <= 0) {
                vgIntimacy.setVisibility(View.GONE);
            } else {
                vgIntimacy.setVisibility(View.VISIBLE);
                ivIntimacyPic.setImageResource(LiveUtil.getIntimacyLevelIcon(this.userInfo.intimacyLevel));
                tvIntimacyName.setText(LiveUtil.getIntimacyLevelName(this.userInfo.intimacyLevel));
            }

            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
            // After the popup appears, the user's recentlyPostId is written through the user-info
            // repository when UserUtils reports it as new for this viewer.
            if (UserUtils.hasNewPostForRedPoint(mActivity.getLocalUid(), userInfo.uid, userInfo.recentlyPostId)) {
                RepositoryFactory.createUserInfoRepository().updatePostIdForRedPoint(userInfo.uid, userInfo.recentlyPostId);
            }
        }

        /**
         * Only the label reflects the state here; callers keep userInfo.relationship in step.
         */
        private void updateFollowStatus(boolean followed) {
            if (followed) {
                tvFollowStatus.setText("已关注");
                tvFollowStatus.setTextColor(Color.parseColor("#999999"));
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_follow_tick);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollowStatus.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvFollowStatus.setText("关注");
                tvFollowStatus.setTextColor(Color.parseColor("#FF4654"));
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_follow_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollowStatus.setCompoundDrawables(drawable, null, null, null);
            }
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    /**
     * The auto-advance entry point; nothing happens unless a track has been started in the music
     * popup.
     */
    public void playNextMusicByMode() {
        if (mMusicDialog.isActive) {
            mMusicDialog.playNextByMode();
        }
    }

    /**
     * Resumes only when the popup state says playing and a track is selected; a paused or empty
     * player stays as it is.
     */
    public void resumeMusicPlay() {
        if (mMusicDialog.isPlaying && mMusicDialog.currentMusic != null) {
            mMusicDialog.resume();
        }
    }

    /**
     * Stops mixing only while playing; stop also clears isActive, so the next play click restarts
     * the track.
     */
    public void stopMusicPlay() {
        if (mMusicDialog.isPlaying) {
            mMusicDialog.stop();
        }
    }

    public void refreshMusicList() {
        if (mMusicDialog != null) {
            mMusicDialog.reloadMusics();
        }
    }
    
    /**
     * Reports the mic state to the server without a callback and without touching the mixer or the
     * menu icon.
     */
    public void setMicStatusOnly(boolean open) {
        mLiveLogic.setMicStatus(mPresenter.getLiveId(), open, null);
    }

    /**
     * switchMuteLocalAudioStream flips the local mute, and its result is treated as true when the
     * mic is now closed. The menu icon and the server call both follow that result.
     */
    public void changeMicStatus() {
        boolean close = mAgoraInterface.switchMuteLocalAudioStream();
        boolean open = !close;
        mViewHolder.updateMenuMicControl(open);
        mLiveLogic.setMicStatus(mPresenter.getLiveId(), open, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity data) {
                handleMicResult(data);
            }

            @Override
            public void onError(int code, String msg) {
            }

            public void handleMicResult(EmptyDataEntity result) {
            }
        });
        // Closing sets recordingVolume to 0 without sending a gain, so the mute switch alone
        // silences the mic. Reopening resets the gain to 100 and applies it, replacing any level
        // chosen earlier in AudioVolumeDialog.
        if (close) {
            recordingVolume = 0;
            ToastUtils.showToast(mActivity, R.string.live_tips_mic_close);
            
        }
        else {
            recordingVolume = 100;
            ToastUtils.showToast(mActivity, R.string.live_tips_mic_open);
            mAgoraInterface.adjustRecordingSignalVolume(recordingVolume);
        }
    }

    /**
     * The callbacks for PostPublishDialog. Each one hides the dialog, except the voice option for
     * an online user, which shows a message and leaves the dialog open.
     */
    PostPublishDialog.ActionListener publishActionListener =  new PostPublishDialog.ActionListener() {
        @Override
        public void doPostVoice() {//语音
            if(mPresenter.isOnlineUser()){
                SimpleDialogUtils.showSimpleMessageDialog(mActivity, mActivity.getString(R.string.live_tips_unable_post_audio_by_online));
            }else{
                mPostPublishDialog.hide();
            }
        }

        @Override
        public void doPostVideo() {//视频
            mPostPublishDialog.hide();
        }

        @Override
        public void doPostImage() {//图片
            mPostPublishDialog.hide();
        }

        @Override
        public void doPostPoster() {//文字海报
            mPostPublishDialog.hide();
        }
    };
}
