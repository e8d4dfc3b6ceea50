/*
 * Process-wide singleton that tracks which voice live room the user is in and drives entering and
 * leaving it through the live logic layer. Entry paths ask the server to join a room, check that
 * the room's recent live is still running, then open the password screen. Exit leaves the Agora
 * channel, quits the live, then the room, then drops the MQTT subscription. Login and logout
 * events arriving over EventBus trigger that exit when a live is held. The current room info lives
 * in memory, while the host's live id and last password are kept in preferences so a host's live
 * can be resumed when the app starts.
 */
package com.quavovan.app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.MqConfigEntity;
import com.quavovan.app.data.entity.live.RelatedRoomResultEntity;
import com.quavovan.app.data.entity.live.RoomActTmplEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.event.EnterLoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.live.LiveResumeEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveService {

    private final static String LOG_TAG = "[LiveService] ";
    private LiveLogic mLiveLogic;
    private static LiveService instance;
    /**
     * Set only through setCurrentRoomId and independent of mCurrentLiveRoomInfo; stays 0 until
     * set.
     */
    private long mCurrentRoomId = 0;
    /**
     * Null when not in a live. hasLiveRoom also requires its live entity to be set, while
     * quitLiveRoom only needs a live id and a channel.
     */
    private LiveVoiceRoomInfoVO mCurrentLiveRoomInfo;

    /**
     * Rooms related to the user, refilled in place by updateRelatedRoomList. It is public and
     * mutable, so every reader shares this same list object.
     */
    public List<RoomEntity> myRoomList;
    private List<RoomActTmplEntity> mRoomActTmplList;

    /**
     * Registering with EventBus here means the singleton receives the onEvent handlers below from
     * its first getInstance call onward.
     */
    private LiveService() {
        EventBus.getDefault().register(this);
        mLiveLogic = LogicFactory.getLiveLogic(MyApplication.getContext());
        myRoomList = new ArrayList<RoomEntity>();
        mRoomActTmplList = new ArrayList<RoomActTmplEntity>();
    }

    /**
     * Creates the instance lazily, checking again under the class lock so concurrent first calls
     * construct only one.
     */
    public static LiveService getInstance() {
        if (null == instance) {
            synchronized (LiveService.class) {
                if (null == instance) {
                    instance = new LiveService();
                }
            }
        }
        return instance;
    }

    /**
     * A null list is ignored and leaves the previous templates in place. Otherwise the contents
     * are replaced inside the same list object.
     */
    public void setRoomActTmplList(List<RoomActTmplEntity> roomActTmplEntityList) {
        if (roomActTmplEntityList != null) {
            mRoomActTmplList.clear();
            mRoomActTmplList.addAll(roomActTmplEntityList);
        }
    }

    /**
     * Returns the internal list, not a copy, so holders see later setRoomActTmplList calls and
     * their own changes affect the service.
     */
    public List<RoomActTmplEntity> getRoomActTmplList() {
        return mRoomActTmplList;
    }


    //用户登出后退出房间
    public void onEvent(LogoutEvent event) {
        Logger.d2(LOG_TAG, "[onEvent] LogoutEvent");
        if (hasLiveRoom()) {
            quitLiveRoom(null);
            // Cleared synchronously, before the server quit calls answer. With no callback passed,
            // nothing runs after the quit.
            mCurrentLiveRoomInfo = null;
        }
    }
//用户登录后退出房间
    public void onEvent(EnterLoginEvent event) {
        Logger.d2(LOG_TAG, "[onEvent] EnterLoginEvent");
        if (hasLiveRoom()) {
            quitLiveRoom(null);
            // Same sequence as the logout handler.
            mCurrentLiveRoomInfo = null;
        }
    }

    /**
     * 若要进入的房间与当前房间不同，且自己仍在当前房间的麦上，则不允许进入
     */
    public boolean allowEnterRoom(long roomId) {
        // With no current room there is nothing to block.
        if (mCurrentLiveRoomInfo != null) {
            long uid = CommonPresenter.getLocalUid();
            // Example: the user is on the mic in room 100. Asking for room 200 shows the toast and
            // returns false, while asking for room 100 returns true.
            if (roomId != mCurrentLiveRoomInfo.getRoomId() && mCurrentLiveRoomInfo.isOnlineUser(uid)) {
                ToastUtils.showToast("下麦后才能进入房间");
                return false;
            }
        }
        return true;
    }

    public void setCurrentRoomId(long roomId) {
        mCurrentRoomId = roomId;
    }

    public long getCurrentRoomId() {
        return mCurrentRoomId;
    }

    public void enterLastRoomAsAudience(Context context) {
        if (hasLiveRoom()) {
            LiveEntity live = getCurrentLiveRoomInfo().live;
        }
    }

    /**
     * Navigation only; unlike enterRoomNormally it makes no server call and does not set the
     * current room info.
     */
    public void enterLastLiveAsHost(Activity activity, LiveVoiceRoomInfoVO liveRoomInfoVO) {
        Navigator.getInstance().gotoLiveVoice(activity, liveRoomInfoVO);
    }

    /** Joins a live of the room the activity shows; the room info comes back as request 8015. */
    public void enterLiveForResult(Activity activity, long liveId, boolean encrypt) {
        Intent intent = new Intent(activity, LiveVoiceInputPwdActivity.class);
        intent.putExtra("extra_live_id", liveId);
        intent.putExtra("extra_live_encrypt", encrypt);
        // Marks the launch as for-result. The reply reaches the activity's onActivityResult with
        // the ENTER_LIVE request code.
        intent.putExtra("extra_for_result", true);
        activity.startActivityForResult(intent, CommonIntentExtra.ENTER_LIVE);
    }

    /**
     * Opens the password screen for the given room and live without asking the server first;
     * enterRoomNormally calls this after its checks.
     */
    public void enterLiveNormally(Context context, @NonNull RoomEntity room, long liveId, boolean encrypt) {

        Navigator.getInstance().gotoLiveVoiceInputPwd(context, room, liveId, encrypt);
    }

    /**
     * Asks the server to join the room with the given role, and enters only if the returned room
     * has a live that is still running. Each failure ends with a toast and no navigation.
     */
    public void enterRoomNormally(final Activity activity, long roomId, int role) {
        mLiveLogic.joinRoom(roomId, role, new LogicCallback<RoomResultEntity>() {
            @Override
            public void onFinish(RoomResultEntity result) {
                onEnterRoomResult(result);
            }


            void onEnterRoomResult(RoomResultEntity result) {
                //跳转至直播间前需暂停音乐播放
                PlayerUtil.pause();
                // Music is already paused by this point, so it stays paused even when entry is
                // refused.
                if (result == null || result.room == null) {
                    ToastUtils.showToast(activity, R.string.live_tips_fail_enter_room);
                    return;
                }

                LiveEntity recentlyLive = result.room.recentlyLive;

                // For example, a recentlyLive with id 0, or one with endTime 1 and any id, stops
                // here. Id 42 with endTime 0 goes on to the password screen.
                if (recentlyLive == null || recentlyLive.id <= 0 ||
                        recentlyLive.endTime > 0) { // 该房间已经结束直播
                    ToastUtils.showToast("该房间已停止直播");
                    return;
                }
                enterLiveNormally(activity, result.room, recentlyLive.id, recentlyLive.encrypt);
            }

            @Override
            public void onError(int code, String message) {
                // The server message is shown as is, and nothing else happens.
                ToastUtils.showToast(activity, message);
            }

        });

    }

    public void setLastLivePwd(String title) {
        // Stores the value passed as title under the live_last_pwd key; getLastLivePwd returns an
        // empty string when nothing was stored.
        PrefUtil.setString("live_last_pwd", title);
    }

    public String getLastLivePwd() {
        return PrefUtil.getString("live_last_pwd", "");
    }

    public void setCurrentLiveRoomInfo(LiveVoiceRoomInfoVO roomInfoVO) {
        mCurrentLiveRoomInfo = roomInfoVO;
    }

    public LiveVoiceRoomInfoVO getCurrentLiveRoomInfo() {
        return mCurrentLiveRoomInfo;
    }

    public long getCurrentLiveId() {
        // Returns 0 when no room info is held, the same value the host-id getters use for none.
        if (mCurrentLiveRoomInfo != null) {
            return mCurrentLiveRoomInfo.getLiveId();
        }
        return 0;
    }

    /** 主播当前开播的直播ID，App启动时用于恢复直播 */
    public void setCurrentHostLiveId(long liveId) {
        PrefUtil.setLong("live_current_host_live_id", liveId);
    }

    /** 主播当前开播的直播ID，App启动时用于恢复直播 */
    public long getCurrentHostLiveId() {
        return PrefUtil.getLong("live_current_host_live_id", 0);
    }

    public void clearCurrentHostLiveId() {
        // Writes 0 rather than removing the key, which getCurrentHostLiveId and
        // checkLiveHostAtAppStart read as no live to resume.
        PrefUtil.setLong("live_current_host_live_id", 0);
    }

    public boolean hasLiveRoom() {
        // Needs both the info and its live entity; the login and logout handlers quit only when
        // this holds.
        return mCurrentLiveRoomInfo != null && mCurrentLiveRoomInfo.live != null;
    }

    /**
     * Order matters. The local Agora channel is left first, then the live is quit on the server.
     * Only after that finishes is the room quit and the MQTT topic dropped. Then runs {@code then}
     * (if not null), also when there is nothing to quit or a quit fails.
     */
    public void quitLiveRoom(final Runnable then) {
        if (mCurrentLiveRoomInfo == null) {
            runNext(then);
            return;
        }
        long liveId = mCurrentLiveRoomInfo.getLiveId();
        final String channel = mCurrentLiveRoomInfo.getChannel();
        // A zero live id or an empty channel means nothing was joined, so no server call is made.
        if (liveId == 0 || StringUtils.isEmpty(channel)) {
            runNext(then);
            return;
        }
        // Room id and subscription config are read now: the login/logout handlers clear the field
        // before the callbacks run.
        final long roomId = mCurrentLiveRoomInfo.getRoomId();
        final MqConfigEntity mqConfig = mCurrentLiveRoomInfo.subConfig;
        // The local channel is left before the server is told, and stays left even if quitLive
        // later fails.
        MyApplication.getApplication().getAgoraWorkerThread().leaveChannel(channel);
        mLiveLogic.quitLive(liveId, new LogicCallback<LiveQuitResultEntity>() {



            void onQuitLiveResult(LiveQuitResultEntity result) {
                // The room is quit only after quitLive succeeds, with 0 as the second argument.
                mLiveLogic.quitRoom(roomId, 0, new LogicCallback<EmptyDataEntity>() {




                    void onQuitRoomResult(EmptyDataEntity result) {

                        // Unsubscribing runs on the AsyncTask pool, so then may run before the
                        // MQTT topic is actually dropped.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                MqttManager.getInstance().unsubscribeTopic(mqConfig);
                            }
                        });
                        runNext(then);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showToast(MyApplication.getContext(), message);
                        runNext(then);
                    }

                    @Override
                    public void onFinish(EmptyDataEntity result) {
                        onQuitRoomResult(result);
                    }
                });
                // Cleared as soon as quitRoom is issued, not after it answers. When quitLive fails
                // this line is not reached and the info stays set.
                mCurrentLiveRoomInfo = null;
            }

            @Override
            public void onError(int code, String message) {
                runNext(then);
            }

            @Override
            public void onFinish(LiveQuitResultEntity result) {
                onQuitLiveResult(result);
            }
        });
    }

    /**
     * Shared by every exit path so that a null then is simply skipped.
     */
    private static void runNext(Runnable then) {
        if (then != null) {
            then.run();
        }
    }

    /**
     * Resumes a host's live after restart. It goes on only if a live id was stored, the server's
     * most recent live has that same id, and the local user is its host.
     */
    public void checkLiveHostAtAppStart() {
        final long hostLiveId = getCurrentHostLiveId();
        if (hostLiveId == 0) {
            Logger.d2(LOG_TAG, "[checkLiveHostAtAppStart] host live id not exists!");
            return;
        }
        Logger.d2(LOG_TAG, "[checkLiveHostAtAppStart] hostLiveId=" + hostLiveId);
        mLiveLogic.getRecentLive(new LogicCallback<LiveResultEntity>() {

            void onRecentLiveResult(final LiveResultEntity result) {
                if (result == null || result.live == null) {
                    Logger.d2(LOG_TAG, "[checkLiveHostAtAppStart] no live data return!");
                    return;
                }
                if (result.live.id != hostLiveId) {
                    Logger.d2(LOG_TAG, "[checkLiveHostAtAppStart] ignore this live due to not the same live id!");
                    return;
                }
                long localUid = CommonPresenter.getLocalUid();
                if (localUid != result.live.uid) { // 不是自己开播的直播间
                    Logger.d2(LOG_TAG, "[checkLiveHostAtAppStart] ignore this live because local uid is not the host uid!");
                    return;
                }
                final LiveVoiceRoomInfoVO liveVoiceRoomInfoVO = new LiveVoiceRoomInfoVO();
                liveVoiceRoomInfoVO.updateFromLive(result);
                // The same role value 1 is passed to joinRoom below. isReturn is also set before
                // the room data is merged in.
                liveVoiceRoomInfoVO.role = 1;
                liveVoiceRoomInfoVO.isReturn = 1;
                long roomId = liveVoiceRoomInfoVO.getRoomId();
                mLiveLogic.joinRoom(roomId, 1, new LogicCallback<RoomResultEntity>() {

                    void onResumeJoinRoomResult(RoomResultEntity result) {
                        // Room data is merged into the object before the event is posted, so
                        // subscribers get live and room fields together. Nothing sets
                        // mCurrentLiveRoomInfo here.
                        liveVoiceRoomInfoVO.updateFromRoom(result);
                        EventBus.getDefault().post(new LiveResumeEvent(liveVoiceRoomInfoVO));
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onFinish(RoomResultEntity result) {
                        onResumeJoinRoomResult(result);
                    }
                }); // THE END mLiveLogic.joinRoom
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinish(LiveResultEntity result) {
                onRecentLiveResult(result);
            }
        }); // THE END mLiveLogic.getRecentLive
    }

    /**
     * Refreshes myRoomList from the server, then passes the result or error on to the optional
     * caller callback.
     */
    public void updateRelatedRoomList(final LogicCallback<RelatedRoomResultEntity> logicCallback) {
        mLiveLogic.relatedRoomList(new LogicCallback<RelatedRoomResultEntity>() {


            void onRelatedRoomResult(RelatedRoomResultEntity result) {
                // The list is replaced before the caller is told, so the caller's onFinish already
                // sees the new rooms. On error the old list is kept.
                myRoomList.clear();
                myRoomList.addAll(result.list);
                if (logicCallback != null) {
                    logicCallback.onFinish(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (logicCallback != null) {
                    logicCallback.onError(code, message);
                }
            }

            @Override
            public void onFinish(RelatedRoomResultEntity result) {
                onRelatedRoomResult(result);
            }
        });
    }
}
