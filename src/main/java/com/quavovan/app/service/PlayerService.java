/*
 * Plays a queue of voice posts through one MediaPlayer inside an Android service that clients can
 * start with commands or bind to. Commands come from start intents carrying an int "player_action"
 * extra, from broadcasts fired by the notification buttons, and from bound callers that reach the
 * instance through MyBinder. The queue state is postList, currentIndex, currentSubIndex and
 * source. currentSubIndex picks a sub voice post of the current entry, and source stops screens
 * other than the list's owner from changing the list. play() finds a cached file or downloads one,
 * startPlay() prepares it asynchronously, and onPrepared starts it, sets isInited and starts a 200
 * ms progress timer. When a track completes, auto_next() steps through the sub posts and then the
 * main posts. Every state change goes out as a PlayerEvent on EventBus and is mirrored in a
 * foreground notification.
 */
package com.quavovan.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.quavovan.app.R;
import com.quavovan.app.controller.Storage;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.event.PlayerAutoNextEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The fields below are shared by start commands, binder callers, the notification receiver, player
 * callbacks and the download and timer callbacks, so each of them reads and updates the same queue
 * and flags.
 */
public class PlayerService extends Service {
    private static final String LOG_TAG = "[PlayerService]";

    /**
     * Broadcast actions set on the notification buttons in setNotification; the receiver
     * registered in onCreate listens for exactly these three.
     */
    private static final String NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE = "NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE";
    private static final String NOTIFY_ACTION_PLAYER_NEXT = "NOTIFY_ACTION_PLAYER_NEXT";
    private static final String NOTIFY_ACTION_PLAYER_CLOSE = "NOTIFY_ACTION_PLAYER_CLOSE";

    /**
     * The same id is used for notify, startForeground and cancel, so there is only ever one player
     * notification.
     */
    private static final int NOTIFY_ID = 100;

    /**
     * Status codes passed to postEvent. PROGRESS_UPDATE is dropped while the player is not
     * playing, and LOADING always reports zero position and progress.
     */
    public static final int PLAYER_STATUS_PLAYING = 1; //播放中
    public static final int PLAYER_STATUS_PAUSE = 2; //暂停
    public static final int PLAYER_STATUS_PROGRESS_UPDATE = 3; //播放中
    public static final int PLAYER_STATUS_LOADING = 4;  //正在buffering

    /**
     * Source codes tag which screen owns the list. 0 means no list, and auto_next ignores
     * completions while it is 0. DETAIL and SUB_DETAIL skip posts flagged illegal, and AUDIT
     * replays the same item on completion.
     */
    public static final int PLAYER_SOURCE_UNKNOWN = 0;
    public static final int PLAYER_SOURCE_SQUARE = 1; //广场帖子
    public static final int PLAYER_SOURCE_DETAIL = 2; //帖子详情
    public static final int PLAYER_SOURCE_SUB_DETAIL = 3; // 帖子骈子详情
    public static final int PLAYER_SOURCE_USER = 4;   //个人详情 我发布的｜ 我回复的｜ 我的喜欢
    public static final int PLAYER_SOURCE_CHANNEL = 5;   //频道详情
    public static final int PLAYER_SOURCE_AUDIT = 6;   //我的审核中

    /**
     * Action codes matched in onStartCommand against the "player_action" extra; a missing extra
     * reads as 0 and matches no case.
     */
    public static final int PLAYER_ACTION_PLAY_WITH_LIST = 1; //播放所有
    public static final int PLAYER_ACTION_PAUSE = 2; //暂停(播放跟暂停是切换的)
    public static final int PLAYER_ACTION_STOP = 3; //停止
    public static final int PLAYER_ACTION_CONTINUE = 4; //继续
    public static final int PLAYER_ACTION_PREV = 5; //上一首
    public static final int PLAYER_ACTION_NEXT = 6; //下一首
    public static final int PLAYER_ACTION_PROGRESS = 7; //进度
    public static final int PLAYER_ACTION_PLAY_OR_PAUSE = 8; //播放或暂停
    public static final int PLAYER_ACTION_PAUSE_WITH_LIST = 9; //暂停，同时重新设置list
    public static final int PLAYER_ACTION_CLEAR = 10; //清理，播放停止，且清理列表
    public static final int PLAYER_ACTION_PLAY_NEXT = 11; //播放指定id的节目
    public static final int PLAYER_ACTION_APPEND_LIST = 12; //追加列表


    /**
     * On Android O and later, initChannel deletes the channel with the first id and creates the
     * second one, which the notification builder uses.
     */
    private final static String NM_CHANNEL_ID = "com.quavovan.app";
    private final static String NM_CHANNEL_ID_NEW = "com.quavovan.app.new";

    /**
     * One player is reused for every track; startPlay resets it before each new data source.
     */
    private MediaPlayer mediaPlayer;

    private NotifyBroadcastReceiver notifyBroadcastReceiver;
    private NotificationManager manager;
    private RemoteViews remoteViews;

    /**
     * Copy-on-write list, so the live unmodifiable view handed out by getPostList can be iterated
     * while the service appends or clears.
     */
    private List<PostEntity> postList;
    /**
     * Index into the filtered list of voice posts, not into the list the caller passed in.
     */
    private int currentIndex = 0;
    /**
     * -1 selects the main post itself; 0 or more selects that entry of its getSubVoicePosts()
     * list.
     */
    private int currentSubIndex = -1; //子内容索引
    private int status;
    private int source;
    /**
     * Set to true by pause and to false by play; the download callback in play only starts a track
     * while this is false.
     */
    private boolean isPause = true;
    private PostLogic mPostLogic;

    /**
     * Handle for the progress interval; it is replaced on every start and disposed on pause or
     * when it sees the player stopped.
     */
    private Disposable progressSubscription;

    private MyBinder mBinder = new MyBinder();
    /**
     * True only between onPrepared and the next reset, clear, new paused list or uncached play.
     */
    private boolean isInited;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player must exist before the listeners are attached and before any command arrives.
        mediaPlayer = createMediaPlayer();
        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each finished track advances the queue; auto_next returns at once if the player
                // is somehow still playing.
                auto_next();
            }
        });
        postList = new CopyOnWriteArrayList<>();
        manager =
                (NotificationManager) super.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建广播
        initNotifyBroadcastReceiver();
        mPostLogic = LogicFactory.getPostLogic(this);
        // The channel must exist before setNotification builds a notification with
        // NM_CHANNEL_ID_NEW on Android O and later.
        initChannel();
    }

    /**
     * Does nothing below Android O. On O and later it removes the channel with the old id and
     * creates a low-importance channel with lights and vibration turned off.
     */
    public void initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.deleteNotificationChannel(NM_CHANNEL_ID);

            NotificationChannel channel =
                    new NotificationChannel(NM_CHANNEL_ID_NEW, "player",  NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});  // 设置通知时震动
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may redeliver a null intent; that becomes action 0, which falls through the
        // switch untouched.
        int playerAction = intent != null ? intent.getIntExtra("player_action", 0):0;
        switch (playerAction) {
            case PLAYER_ACTION_PLAY_WITH_LIST: //播放
                // The pause runs while postList still holds the old queue, so its PAUSE event and
                // notification describe the old item. If the new list turns out empty or has no
                // voice posts, playback simply stays paused.
                pause();
                // A missing "post_list" extra yields null, which performPlayWithNewList rejects
                // before touching any state.
                performPlayWithNewList((ArrayList<PostEntity>)intent.getSerializableExtra("post_list"), intent.getIntExtra("player_source", 0), intent.getIntExtra("position", 0));
                break;
            case PLAYER_ACTION_PLAY_OR_PAUSE: //播放
                // Toggles on the player's real state, not on isPause.
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                break;
            case PLAYER_ACTION_PAUSE_WITH_LIST:
                // A paused new list always starts from its first item.
                performPauseWithNewList((ArrayList<PostEntity>)intent.getSerializableExtra("post_list"), intent.getIntExtra("player_source", 0), 0);
                break;
            case PLAYER_ACTION_CONTINUE: //继续
                resume();
                break;
            case PLAYER_ACTION_PAUSE: //暂停
                pause();
                break;
            case PLAYER_ACTION_PREV: //上一首
                prev();
                break;
            case PLAYER_ACTION_NEXT: //下一首
                next();
                break;
            case PLAYER_ACTION_PROGRESS: //进度
                progress();
                break;
            case PLAYER_ACTION_CLEAR://清理列表
                performClearList(intent.getIntExtra("player_source", 0));
                break;
            case PLAYER_ACTION_PLAY_NEXT: //播放指定pos的节目
                int playSrc = intent.getIntExtra("player_source", 0);
                performPlayNext(intent.getIntExtra("position", 0), playSrc);
                break;
            case PLAYER_ACTION_APPEND_LIST:
                performAppendList((ArrayList<PostEntity>)intent.getSerializableExtra("post_list"), intent.getIntExtra("player_source", 0));
                break;

        }

        // The restart behaviour is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Builds a new list holding only entities whose type is 3 or 101, in their original order; the
     * input list is left as it is.
     */
    private List<PostEntity> filterVoicePosts(List<PostEntity> postList) {
        //1. 过滤掉非语音帖子
        List<PostEntity> voicePostList = new ArrayList<>();
        for (PostEntity entity : postList) {
            if (entity.type == 3 || entity.type == 101) {
                voicePostList.add(entity);
            }
        }
        return  voicePostList;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Read-only view backed by the live list, so later appends and clears show through it.
     */
    public List<PostEntity> getPostList() {
        return Collections.unmodifiableList(postList);
    }

    public int getDataSource() {
        return source;
    }

    /**
     * The index is in the filtered list. For example, if the caller's list is [non-voice, A, B],
     * the service holds [A, B] and A is at index 0.
     */
    public int getPosition() {
        return currentIndex;
    }

    /**
     * @param list 语音列表
     * @param source 播放来源
     * @param initPosition 初始播放位置
     */
    public void performPlayWithNewList(List<PostEntity> list, int source, int initPosition) {
        Logger.dp(LOG_TAG, "[performPlayWithNewList] playSrc="+source);
        if (list == null || list.isEmpty()) {
            return;
        }

        List<PostEntity> voicePostList = filterVoicePosts(list);
        if (voicePostList.isEmpty()) {
            return;
        }

        this.source = source;
        postList.clear();
        postList.addAll(voicePostList);

        currentIndex = 0;
        currentSubIndex = -1;
        // initPosition indexes the filtered list; 0, negatives and values at or past its size all
        // start at 0. For example, a size of 2 with initPosition 2 plays from 0.
        if (initPosition > 0 && initPosition < postList.size()) {
            currentIndex = initPosition;
        }
        play();
    }

    /**
     * Adds pages to the current queue only when the caller's source matches the owner; indices and
     * playback are untouched, so hasNext may become true.
     */
    public void performAppendList(List<PostEntity> list, int playSrc) {
        Logger.dp(LOG_TAG, "[performAppendList] playSrc="+playSrc);
        if (source != playSrc) {
            Logger.dp(LOG_TAG, String.format("[performAppendList] ignore! source=%d, playSrc=%d", source, playSrc));
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }
        List<PostEntity> voicePostList = filterVoicePosts(list);
        if (voicePostList.isEmpty()) {
            return;
        }

        postList.addAll(voicePostList);
    }

    public void performClearList(int playSrc) {
        Logger.dp(LOG_TAG, "[performClearList] playSrc="+playSrc);
        if (source != playSrc) {
            Logger.dp(LOG_TAG, String.format("[performClearList] ignore! source=%d, playSrc=%d", source, playSrc));
            return;
        }

        // Pausing first posts the PAUSE event and notification while the old list is still
        // present.
        if (isPlaying()) {
            pause();
        }
        try {
            Logger.dp(LOG_TAG, "[performClearList] -------> mediaPlayer reset");
            // After reset there is no prepared track, so isInited must go false; otherwise resume
            // would call start() on an idle player instead of play().
            mediaPlayer.reset();
            isInited = false;
        } catch (Exception ex) {
            Logger.dp(LOG_TAG, String.format("[performClearList] reset fail! ex=%s", ex.getMessage()));
            ex.printStackTrace();
        }
        // With source 0, auto_next ignores completions and performPlayNext rejects every request
        // until a new list sets an owner.
        source = 0;
        postList.clear();
        EventBus.getDefault().post(new PlayerClearListEvent());
    }

    /**
     * Jumps to a main post chosen by the owning screen. It is rejected on an empty list, on an
     * unknown or foreign source, on an out-of-range position or on the current index. The current
     * index is rejected even when a sub item of it is playing.
     */
    public void performPlayNext(int pos, int playSrc) {
        if (postList == null || postList.isEmpty()) {
            Logger.dp(LOG_TAG, "[performPlayNext] postList is empty!");
            return;
        }

        if (playSrc == PLAYER_SOURCE_UNKNOWN || playSrc != source) {
            Logger.dp(LOG_TAG, "[performPlayNext] invalid source!");
            return;
        }

        if (pos < 0 || pos >= postList.size()) {
            Logger.dp(LOG_TAG, "[performPlayNext] no data! pos="+pos);
            return;
        }
        if (pos == currentIndex) {
            Logger.dp(LOG_TAG, "[performPlayNext] ignore cycle call! pos="+pos);
            return;
        }

        if (isPlaying()) {
            pause();
        }
        Logger.dp(LOG_TAG, "[performPlayNext] play next! pos="+pos);
        currentIndex = pos;
        currentSubIndex = -1;
        // A jump always begins at the main post, never at one of its sub items.
        play();
    }

    /**
     * Swaps in a new list without playing it. Nothing starts until resume, which calls play()
     * because isInited is false; that play starts at index 0.
     */
    public void performPauseWithNewList(List<PostEntity> list, int source, int initPosition) {
        Logger.dp(LOG_TAG, "[performPauseWithNewList] pos="+initPosition);
        if (list == null || list.isEmpty()) {
            return;
        }

        List<PostEntity> voicePostList = filterVoicePosts(list);
        if (voicePostList.isEmpty()) {
            return;
        }
        // The PAUSE event is posted before the list is replaced, so it still refers to the old
        // item, and the notification is left unchanged.
        pause(false);
        // The prepared track belongs to the old list, so a later resume plays the new one.
        isInited = false;

        this.source = source;
        postList.clear();
        postList.addAll(voicePostList);
        currentIndex = 0;
        currentSubIndex = -1;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.dp(LOG_TAG, "[onDestroy] -------> mediaPlayer stop");
        mediaPlayer.stop();

        if (remoteViews != null) {
            manager.cancel(NOTIFY_ID);
        }
        //注销
        unregisterReceiver(notifyBroadcastReceiver);
    }

    //------------------------------------------------------------
    //                  提供外部调用
    //------------------------------------------------------------
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }



    //------------------------------------------------------------
    //                  业务处理
    //------------------------------------------------------------

    private void setNotification() {
        final PostEntity post = getCurrentPost();
        if (post == null) {
            return;
        }

        // Assigning this field also tells onDestroy and the close action that a notification has
        // been shown.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_player); //远程视图
        remoteViews.setTextViewText(R.id.tv_title, post.content);
        remoteViews.setTextViewText(R.id.tv_nickname, post.getNickName());
        remoteViews.setImageViewResource(R.id.iv_play, this.mediaPlayer.isPlaying() ? R.drawable.notification_player_pause : R.drawable.notification_player_play);
        remoteViews.setImageViewResource(R.id.iv_next, hasNext() ? R.drawable.notification_player_next : R.drawable.notification_player_next_gray);

        Intent intentContent = new Intent(this, HomeActivity.class);
        PendingIntent pendingContent = PendingIntent.getActivity(this, 1, intentContent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice, pendingContent);

        Intent mCloseIntent = new Intent();
        mCloseIntent.setAction(NOTIFY_ACTION_PLAYER_CLOSE);
        // Close and next share request code 4 but have different actions, so Android keeps them as
        // separate PendingIntents.
        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(this, 4, mCloseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, pendingCloseIntent);

        Intent mNextIntent = new Intent();
        mNextIntent.setAction(NOTIFY_ACTION_PLAYER_NEXT);
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(this, 4, mNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_next, pendingNextIntent);

        // Both branches send the same toggle action; only the request code differs, and the
        // receiver decides to pause or resume from the live player state.
        if (this.mediaPlayer.isPlaying()) {
            Intent mPausePlayerIntent = new Intent();
            mPausePlayerIntent.setAction(NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE);
            PendingIntent pendingPausePlayerIntent = PendingIntent.getBroadcast(this, 2, mPausePlayerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play, pendingPausePlayerIntent);
        } else {
            Intent mPlayerPlayIntent = new Intent();
            mPlayerPlayIntent.setAction(NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE);
            PendingIntent pendingPlayerPlayIntent = PendingIntent.getBroadcast(this, 3, mPlayerPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play, pendingPlayerPlayIntent);
        }

        // The avatar is fetched on a background thread. If it fails, the exception is swallowed
        // and the avatar is left unset, while the notification is still posted from onPostExecute
        // on the main thread.
        new AsyncTask<Void, Void, Void>() {//异步类
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    remoteViews.setImageViewBitmap(R.id.iv_avatar, ImageViewUtils.getImageBitmap(post.getAvatarUrl()));
                } catch (Exception ex) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);

                Notification notification;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notification = new Notification.Builder(PlayerService.this).build();
                } else {
                    notification = new Notification.Builder(PlayerService.this, NM_CHANNEL_ID_NEW).build();
                }
                // The same view serves both the collapsed and the expanded layout.
                notification.contentView = remoteViews;
                notification.bigContentView = remoteViews;
                notification.flags = 0x02;
                notification.icon = R.drawable.notification_player_play;

                // The notification is posted and the service is made foreground under the same id,
                // so the close action can remove both with one cancel and stopForeground.
                manager.notify(NOTIFY_ID, notification);
                startForeground(NOTIFY_ID, notification);
            }
        }.execute();
    }

    //------------------------------------------------------------
    //                     功能实现
    //------------------------------------------------------------
    // 广播接受者

    private void initNotifyBroadcastReceiver() {
        notifyBroadcastReceiver = new NotifyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE);
        filter.addAction(NOTIFY_ACTION_PLAYER_NEXT);
        filter.addAction(NOTIFY_ACTION_PLAYER_CLOSE);

        registerReceiver(notifyBroadcastReceiver, filter);
    }


    /**
     * Handles the notification buttons. Next does nothing at the last main post. Close pauses
     * without rebuilding the notification, then removes it and leaves the foreground; the queue
     * and isInited are kept, so a later resume continues the same track.
     */
    public class NotifyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NOTIFY_ACTION_PLAYER_PLAY_OR_PAUSE.equals(action)) {
                if (PlayerService.this.mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            } else if (NOTIFY_ACTION_PLAYER_NEXT.equals(action)) {
                if (hasNext()) {
                    next();
                }
            } else if (NOTIFY_ACTION_PLAYER_CLOSE.equals(action)) {
                //关闭停止播放，且清理所有的远程通知
                pause(false);
                if (remoteViews != null) {
                    manager.cancel(NOTIFY_ID);
                    stopForeground(true);
                }
            }
        }
    }

    /**
     * Any earlier interval is disposed first, so only one timer is ever running. Every 200 ms it
     * posts PROGRESS_UPDATE, and it disposes itself on the first tick that finds the player
     * stopped, for example after a completion.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        Logger.dp(LOG_TAG, "[startProgressTimer]");

        progressSubscription = RxUtil.createInterval(200, TimeUnit.MILLISECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                postProgressEvent(aLong);
            }
            public void postProgressEvent(Long aLong) throws Exception {
                postEvent(PLAYER_STATUS_PROGRESS_UPDATE);
                if (!mediaPlayer.isPlaying()) {
                    RxUtil.destroyDisposable(progressSubscription);
                }
            }
        });
    }

    private void stopProgressTimer() {
        RxUtil.destroyDisposable(progressSubscription);
    }

    /**
     * Returns the selected sub item when currentSubIndex is valid for the current post, otherwise
     * the main post, and null when the queue is empty. As a side effect it clamps currentIndex;
     * for example, index 5 with 3 posts becomes 2.
     */
    private PostEntity getCurrentPost() {
        if (postList.isEmpty()) {
            return null;
        }

        if (currentIndex >= postList.size()) {
            currentIndex = postList.size() - 1;
        }
        PostEntity post = postList.get(currentIndex);
        if (currentSubIndex >= 0 && post.getSubVoicePosts() != null && currentSubIndex < post.getSubVoicePosts().size()) {
            return post.getSubVoicePosts().get(currentSubIndex);
        }
        return post;
    }

    /**
     * Builds and posts a PlayerEvent for the current item. The position and percent come from the
     * player unless the track is not prepared or is loading, in which case both are zero.
     */
    private void postEvent(int status) {
        if (postList.isEmpty()) {
            return;
        }

        if (status == PLAYER_STATUS_PROGRESS_UPDATE && !this.mediaPlayer.isPlaying()) {
            return;
        }

        long duration;
        int position;
        float process;

        if (currentIndex >= postList.size()) {
            currentIndex = postList.size() - 1;
        }
        PostEntity parentPost = postList.get(currentIndex);

        // The sub item is null when the main post itself is selected. Short-circuiting means
        // getSubVoicePosts() is only read when currentSubIndex is 0 or more.
        PostEntity currentPost = currentSubIndex<0 || currentSubIndex>=parentPost.getSubVoicePosts().size() ? null : parentPost.getSubVoicePosts().get(currentSubIndex);

        if (!isInited || status == PLAYER_STATUS_LOADING) {
            duration = position = 0;
            process = 0;
        } else {
            try {
                position = this.mediaPlayer.getCurrentPosition();
                PostEntity post = getCurrentPost();
                // A positive resourceDuration on the post takes precedence over the player's
                // duration. For example, position 4500 against duration 10000 gives a process of
                // 45, and any ratio at or above 100 is clamped to 100.
                duration = post.resourceDuration > 0 ? post.resourceDuration : this.mediaPlayer.getDuration();
                process = position * 100f / duration;
                if (process >= 100f) {process = 100f;}
                if (process < 0) {process = 0;}
            } catch (Exception ex) {
                Logger.e(ex);
                // -1 marks a failed read; for a progress update, the check below then drops the
                // event.
                position = -1;
                process = 0;
            }

            // Progress ticks at position 0 or below carry nothing new and are not posted.
            if (status == PLAYER_STATUS_PROGRESS_UPDATE && position <= 0) {
                return;
            }
        }

        PlayerEvent event = new PlayerEvent(status, parentPost, currentPost, process, position, this.mediaPlayer.isPlaying(), hasNext(), this.source);

        EventBus.getDefault().post(event);

        // Events not flagged by isOperationStatus drive a per-post report. A different main post
        // that passes 10% becomes the tracked one. The first time it passes 60%, validateTask is
        // called, and it is called only once while that post stays tracked, even if it is
        // replayed.
        if (!event.isOperationStatus()) {
            if (currentReportPostId != parentPost.postId && process > 10) {
                currentReportPostId = parentPost.postId;
                doneReportPostId = 0;
            }

            //十秒节目，已经播放了6秒
            if (process > 60 && doneReportPostId != currentReportPostId) { //播放超过60%
                doneReportPostId = currentReportPostId;
                mPostLogic.validateTask(currentReportPostId, parentPost.getLevel(), null);
            }

        } else {
            Logger.dp(LOG_TAG, "[postEvent] operation event=" + event.toString());
        }

        // Only PLAYING rebuilds the notification here; pause() rebuilds it separately for the
        // paused state.
        if (status == PLAYER_STATUS_PLAYING) {
            setNotification();
        }

    }
    /**
     * Gives bound clients in the same process the service instance, so they can call its public
     * methods directly.
     */
    public class MyBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
//------------------------------------------------------------
//                        核心逻辑
//------------------------------------------------------------
    private long currentReportPostId = 0;
    private long doneReportPostId = 0;



    /**
     * Synchronized with auto_next, and the two call each other: an illegal post in a detail source
     * makes play call auto_next, which plays the following item. isPause is cleared even when
     * there is no current post.
     */
    private synchronized void play() {
        isPause = false;
        try {
            final PostEntity  postEntity = getCurrentPost();
            if (postEntity == null) {
                return;
            }

            Logger.dp(LOG_TAG, "[play] index="+currentIndex+", postId="+ postEntity.postId);

            //详情页中跳过违规帖子
            if ((source == PLAYER_SOURCE_DETAIL || source == PLAYER_SOURCE_SUB_DETAIL) && postEntity.illegal) {
                Logger.dp(LOG_TAG, "[play] ignore post due to illegal. postId="+postEntity.postId);
                auto_next();
                return;
            }

            // If the cached path is known, the track starts right away; otherwise the file is
            // downloaded first.
            String path = Storage.getLocalCatchFilePathForMp3File(postEntity.resourceUrl, false);
            if (path != null) {
                startPlay(path);
            } else {
                // The player still holds the previous track, which a resume must not start.
                isInited = false;
                // Listeners see a LOADING event with zero progress while the download runs.
                postEvent(PLAYER_STATUS_LOADING);
                Storage.getLocalCatchFilePathForMp3File(postEntity.resourceUrl, new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        startPlayingFile(file);
                    }
                    public void startPlayingFile(File file) {
                        //下载完成时若未在播放、未暂停且仍是当前节目才开始播放
                        if (!mediaPlayer.isPlaying() && !isPause && postEntity == getCurrentPost()) {
                            startPlay(file.getPath());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed download is only logged, so the item stays in the LOADING state
                        // until another command arrives.
                        logLoadError(throwable);
                    }
                    public void logLoadError(Throwable t) {
                        Logger.e(LOG_TAG, t);
                    }
                });
            }

            // The play reports run as soon as play is requested, even when the track is still
            // downloading or later fails to load.
            int reportType = 0; //0:帖子，1：回复，2：二级回复
            // A parentPostId of 0 or below marks a main post, a root equal to the parent marks a
            // direct reply, and anything else is a nested reply; reportType follows as 0, 1 or 2.
            if (postEntity.parentPostId <= 0) {
                ReportUtil.reportEvent(getApplicationContext(), "post_play", "postid", String.valueOf(postEntity.postId));
                if (TimeUtils.isToday(postEntity.createTime)) {
                    ReportUtil.reportEvent(getApplicationContext(), "newpost_play_action", "postid", String.valueOf(postEntity.postId));
                }
            } else if (postEntity.rootPostId == postEntity.parentPostId) {  //子贴
                reportType = 1;
                ReportUtil.reportEvent(getApplicationContext(), "subpost_play", "postid", String.valueOf(postEntity.postId));
                if (TimeUtils.isToday(postEntity.createTime)) {
                    ReportUtil.reportEvent(getApplicationContext(), "newsubpost_play_action", "subpostid", String.valueOf(postEntity.postId));
                }
            } else {
                reportType = 2;
                ReportUtil.reportEvent(getApplicationContext(), "subsubpost_play", "postid", String.valueOf(postEntity.postId));
                if (TimeUtils.isToday(postEntity.createTime)) {
                    ReportUtil.reportEvent(getApplicationContext(), "newsubsubpost_play_action", "subpostid", String.valueOf(postEntity.postId));
                }
            }

            if (postEntity.type == 101) {
                ReportUtil.reportEvent(getApplicationContext(), "room_post_play");
            }
            mPostLogic.incrPostPlayCount(postEntity.postId, reportType);
        } catch (Throwable ex) {
            Logger.dp(LOG_TAG, "[play] fail! t="+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Resets the player and prepares the file asynchronously; playback begins in
     * PlayerPreparedListener. Failures are only logged, in which case onPrepared never fires and
     * nothing plays.
     */
    private void startPlay(String playPath) {
        Logger.dp(LOG_TAG, "[startPlay] currentIndex="+currentIndex+", currentSubIndex="+currentSubIndex);

        try {
            Logger.dp(LOG_TAG, "[startPlay] -------> mediaPlayer reset");
            mediaPlayer.reset();
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }
        try {
            Logger.dp(LOG_TAG, "[startPlay] -------> mediaPlayer prepareAsync");
            mediaPlayer.setDataSource(playPath);
            mediaPlayer.prepareAsync();//异步
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex);
        }
    }

    /**
     * Runs on completion and for skipped illegal posts. It first posts a PAUSE event for the
     * finished item, then clamps the indices before choosing what to play next.
     */
    private synchronized void auto_next() {
        if (mediaPlayer.isPlaying()) {
            return;
        }

        if (source <= 0) { // invalid...
            Logger.dp(LOG_TAG, "[auto_next] ignore due to invalid source="+source);
            return;
        }

        postEvent(PLAYER_STATUS_PAUSE);

        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (currentIndex >= postList.size()) {
            currentIndex = postList.size() - 1;
        }

        //做循环处理
        if (source == PLAYER_SOURCE_AUDIT) {
            play();
            return;
        }

        PostEntity postEntity = postList.get(currentIndex);

        if (postEntity.getLevel() == 1) {
            HashMap hashMap = new HashMap();
            hashMap.put("source", postEntity.postId + "");
            hashMap.put("channelID", postEntity.channelId + "");
            ReportUtil.reportEvent(this, "post_play_finished", hashMap);
        }

        int subCount = postEntity.getSubVoicePosts().size();

        // Sub items come before the next main post. For a post with 2 sub voice posts, the sub
        // index goes from -1 to 0 to 1, and then the next main post starts at -1.
        if (currentSubIndex < subCount - 1) { //子节目
            currentSubIndex++;
            Logger.dp(LOG_TAG, String.format("[auto_next] subPost index=%d, subIndex=%d, postId=%d", currentIndex, currentSubIndex, postEntity.postId));
            play();
        } else if (currentIndex < postList.size() - 1) { //主节目
            currentIndex++;
            currentSubIndex = -1; //复位
            Logger.dp(LOG_TAG, String.format("[auto_next] post index=%d, subIndex=%d", currentIndex, currentSubIndex));
            play();
            // Listeners are told only about main-post advances, after play() has already been
            // called for the new index.
            EventBus.getDefault().post(new PlayerAutoNextEvent(source, currentIndex));
        } else {
            Logger.dp(LOG_TAG, "[auto_next] to pause ...");
            // At the end of the queue playback stays paused on the last item.
            pause();
        }
    }


    private void pause() {
        pause(true);
    }
    /**
     * Sets isPause and stops the timer even when the player was not playing, so a pending download
     * will not start the track by itself.
     */
    private void pause(boolean showNotification) {
        Logger.dp(LOG_TAG, "[pause] showNotification="+showNotification);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPause = true;

        stopProgressTimer();

        postEvent(PLAYER_STATUS_PAUSE);
        if (showNotification) {
            setNotification();
        }

    }

    /**
     * This path does not go through onPrepared, so it posts PLAYING and starts the progress timer
     * itself.
     */
    private void resume() {
        Logger.dp(LOG_TAG, "[resume]");
        // isInited is true while the player holds the current item's prepared track. Otherwise
        // there is nothing to resume, so the current item is played from the start.
        if (isInited) {
            mediaPlayer.start();
            postEvent(PLAYER_STATUS_PLAYING);
            startProgressTimer();
        } else {
            play();
        }
    }

    /**
     * Moves the position in milliseconds, then reports the current status through progress().
     */
    private void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
        progress();
    }

    /**
     * Steps back one main post and starts it at the main item; at index 0 nothing happens.
     */
    private void prev() {
        Logger.dp(LOG_TAG, "[prev]");
        if (currentIndex > 0) {
            currentIndex--;
            currentSubIndex = -1;
            play();
        }
    }

    private void next() {
        Logger.dp(LOG_TAG, "[next]");
        // pause() stops the timer and posts a PAUSE event for the old item before the index moves.
        if (hasNext()) {
            pause();
            currentIndex++;
            currentSubIndex = -1;
            play();
        }
    }

    /**
     * Reports the current state on request, as PLAYING or PAUSE depending on whether the player is
     * running.
     */
    private void progress() {
        Logger.dp(LOG_TAG, "[progress]");
        postEvent(mediaPlayer.isPlaying() ? PLAYER_STATUS_PLAYING : PLAYER_STATUS_PAUSE);
    }

    /**
     * Checks main posts only and ignores sub items. For example, with 3 posts, index 1 gives true
     * and index 2 gives false, and an empty list gives false because 0 < -1 fails.
     */
    private boolean hasNext() {
        return currentIndex < postList.size() - 1;
    }
//------------------------------------------------------------
//                     MediaPlayer 设置
//------------------------------------------------------------

    private MediaPlayer createMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();

        //通过反射为MediaPlayer设置字幕控制器
        if (Build.VERSION.SDK_INT < 19)
        {
            return mp;
        }

        try {
            Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = cSubtitleController.getConstructor(new Class[]{Context.class,
                    cMediaTimeProvider,
                    iSubtitleControllerListener});

            // The time provider and the listener are passed as null.
            Object subtitleInstance = constructor.newInstance(this, null, null);

            Field f = cSubtitleController.getDeclaredField("mHandler");
            f.setAccessible(true);

            try {
                // The Handler is bound to the looper of the thread running onCreate. Accessibility
                // is reset in the finally block whether the set succeeds or not.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException ignored) {
                return mp;
            } finally {
                f.setAccessible(false);
            }

            Method setsubtitleanchor = mp.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

            // The anchor argument is null; only the controller is attached.
            setsubtitleanchor.invoke(mp, subtitleInstance, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mp;
    }
    //------------------------------------------------------------
    //                     初始化完成
    //------------------------------------------------------------
    private final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // isInited is set only here, so later resumes use start() instead of replaying. A clear,
            // a new paused list or a download resets it.
            mp.start();
            isInited = true;
            postEvent(PLAYER_STATUS_PLAYING);
            startProgressTimer();
        }
    }

}
