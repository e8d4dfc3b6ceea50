/*
 * Hosts a voice live room. The activity moves through the RoomStatus states idle, prepare, and
 * then room-only or live, joins and leaves the voice channel through the shared AgoraWorkerThread,
 * and keeps the room's MQTT topic subscribed while it is open. LiveVoicePresenter runs the
 * requests and reports back through mViewCallback, while the controllers built in initViews share
 * one view holder and presenter and each handle one area: gifts, comments, mic guests, timing,
 * members, music or the store. Room messages reach the EventBus handler for LiveBaseMsg, are
 * filtered by room id, and drive status changes such as a live starting or closing. onCreate must
 * pass liveCheck and run initViews before onStart, which initialises the room only while idle and
 * then calls livePrepareStart to choose room-only or live. Leaving goes through confirm dialogs to
 * liveQuitLive, liveStopBroadcast or liveQuitRoomOnly, and the last of these finishes the activity
 * and may open a next room.
 */
package com.quavovan.app.ui.activity.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.agora.AgoraWorkerThread;
import com.quavovan.app.agora.IEngineEventCallback;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.GiftDonationEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.LiveOverResultEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveRecentCommentResultEntity;
import com.quavovan.app.data.entity.live.MqConfigEntity;
import com.quavovan.app.data.entity.live.RoomActStatusEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.FollowEvent;
import com.quavovan.app.event.LivePlayNoteEvent;
import com.quavovan.app.event.PayCallbackEvent;
import com.quavovan.app.event.QuitLiveRoomEvent;
import com.quavovan.app.event.RefreshRoomActTmplListEvent;
import com.quavovan.app.event.RefreshRoomTaskEvent;
import com.quavovan.app.event.live.GotoRoomEvent;
import com.quavovan.app.event.live.LiveAudioMixingFinishedEvent;
import com.quavovan.app.event.live.LiveRoomJoinEvent;
import com.quavovan.app.event.live.MusicSelectedEvent;
import com.quavovan.app.event.live.RoomMemberListChangedEvent;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.message.CloudMessageHandler;
import com.quavovan.app.message.CloudMessageListener;
import com.quavovan.app.message.entity.LevelUpgradeMsg;
import com.quavovan.app.message.entity.live.LiveActResultMsg;
import com.quavovan.app.message.entity.live.LiveActStatusMsg;
import com.quavovan.app.message.entity.live.LiveApplyDeputyHostMsg;
import com.quavovan.app.message.entity.live.LiveBaseMsg;
import com.quavovan.app.message.entity.live.LiveCloseMsg;
import com.quavovan.app.message.entity.live.LiveCommentMsg;
import com.quavovan.app.message.entity.live.LiveFollowHostMsg;
import com.quavovan.app.message.entity.live.LiveGiftDonateMsg;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;
import com.quavovan.app.message.entity.live.LiveMicStatusMsg;
import com.quavovan.app.message.entity.live.LiveNewAudienceMsg;
import com.quavovan.app.message.entity.live.LiveRoomDisbandMsg;
import com.quavovan.app.message.entity.live.LiveSetHostMsg;
import com.quavovan.app.message.entity.live.LiveSetImageMsg;
import com.quavovan.app.message.entity.live.LiveStartMsg;
import com.quavovan.app.message.entity.live.LiveSystemMsg;
import com.quavovan.app.message.entity.live.LiveUnkowMsg;
import com.quavovan.app.message.entity.live.LiveUpdateMsg;
import com.quavovan.app.message.impl.CloudMessageListenerDefaultImpl;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.service.HttpServer;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.activity.live.adapter.LiveCommentListAdapter;
import com.quavovan.app.ui.activity.live.controller.LiveAudienceController;
import com.quavovan.app.ui.activity.live.controller.LiveCommentController;
import com.quavovan.app.ui.activity.live.controller.LiveDeputyController;
import com.quavovan.app.ui.activity.live.controller.LiveEndController;
import com.quavovan.app.ui.activity.live.controller.LiveGiftController;
import com.quavovan.app.ui.activity.live.controller.LiveMemberController;
import com.quavovan.app.ui.activity.live.controller.LiveMpController;
import com.quavovan.app.ui.activity.live.controller.LiveNoteController;
import com.quavovan.app.ui.activity.live.controller.LivePrepareController;
import com.quavovan.app.ui.activity.live.controller.LiveProcessController;
import com.quavovan.app.ui.activity.live.controller.LiveTimeController;
import com.quavovan.app.ui.activity.live.mp.MpStoreService;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.app.ui.activity.live.view.ILiveVoiceView;
import com.quavovan.app.ui.activity.live.view.LiveVoiceViewImpl;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@NeedLogin
public class LiveVoiceActivity extends BaseActivity {
    private static final String LOG_TAG = "[LiveVoiceActivity] ";

    /**
     * Loaded by liveCheck in onCreate; the comment filter and the entry tip read it without a null
     * check, relying on that check having passed.
     */
    public Account localAccount;
    /**
     * Stays 0 until liveCheck copies the logged-in uid, and 0 is the not-logged-in value there. It
     * is narrowed to int for joinChannel and compared with message uids to pick out the local
     * user.
     */
    long localUid = 0;

    private Activity mActivity;
    private AgoraWorkerThread mAgoraInterface;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoicePresenter mPresenter;
    private LiveService liveService;

    private LiveGiftController mGiftController;
    private LiveCommentController mCommentController;
    private LiveDeputyController mDeputyController;
    private LivePrepareController mPrepareController;
    private LiveTimeController mTimeController;
    private LiveAudienceController mAudienceController;
    private LiveEndController mEndController;
    private LiveProcessController mProcessController;
    private LiveMemberController mMemberController;
    private LiveNoteController mNoteController;
    private LiveMpController mMpController;

    private LiveLogic mLiveLogic;

    /**
     * Set when livePrepareStart finds a live from another room still registered and quits it.
     * While it is true, liveStartBroadcast and liveEnterLive skip joining the voice channel;
     * onLeaveChannel clears it and repeats the join once the old channel has been left.
     */
    private boolean hasPreOtherRoom = false;
    /**
     * Limits the local "entered" tip to one showing per activity instance, even when liveEnterLive
     * runs again after a leave.
     */
    private boolean hasShowTipsForEnterRoom = false;
    private boolean hasShowShareForHost = false;
    private boolean hasNewPost = false;
    private boolean hasRunningAct = false;
    /**
     * Set only by liveDisbandRoom during a live. It is passed to the end dialog and checked in
     * onLiveOver, so a disbanded CP room is left without posting the quit event or reporting the
     * close.
     */
    private boolean needQuitRoomAfterLiveEnd = false;
    /** The room to open once this one is quit (a switch through onNewIntent). */
    private LiveVoiceRoomInfoVO mNextRoomInfo;

    private Handler mHandler = null;

    /**
     * Besides holding the state, this object is the lock that liveInitRoom, livePrepareStart and
     * the return paths synchronize on while they change the status together with presenter and
     * view state.
     */
    private RoomStatus roomStatus = new RoomStatus();
    /**
     * Non-null only while a keepalive interval exists. The null checks before creating one keep
     * repeated start calls from stacking intervals, and liveSetNewHost nulls it after disposing so
     * a new host can create a fresh one.
     */
    private Disposable mKeepaliveTimer;

    /**
     * Status values are compared with equals against these constants. Transitions here: onCreate
     * resets to idle, liveInitRoom moves to prepare, livePrepareStart moves prepare to roomOnly or
     * live, and the return paths set prepare again so the choice is made anew.
     */
    private class RoomStatus {
        static final String statusIdle = "idle";
        static final String statusPrepare = "prepare";
        static final String statusRoomOnly = "roomOnly";
        static final String statusLive = "live";
        static final String statusEnd = "end";

        String status = statusIdle;

        public void reset() {
            status = statusIdle;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public boolean isIdle() {
            return statusIdle.equals(status);
        }

        public boolean isPrepare() {
            return statusPrepare.equals(status);
        }

        public boolean isRoomOnly() {
            return statusRoomOnly.equals(status);
        }

        public boolean isLive() {
            return statusLive.equals(status);
        }

        public boolean isEnd() {
            return statusEnd.equals(status);
        }
    }

    /**
     * Order matters: the presenter parses the intent, liveCheck loads the account, and the view
     * holder and controllers exist before ButterKnife attaches click handlers that call into them.
     * A finish() inside onCreate takes the activity straight to onDestroy, so onStart and
     * onResume, which use the controllers, do not run after an early exit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        Logger.dl(LOG_TAG, "--------------- onCreate -----------------");

        mAgoraInterface = MyApplication.getApplication().getAgoraWorkerThread();
        liveService = LiveService.getInstance();
        mHandler = new Handler();
        mLiveLogic = LogicFactory.getLiveLogic(mActivity);

        mPresenter = new LiveVoicePresenter(this, mViewCallback);
        if (!mPresenter.initIntentData()) {
            Logger.dl(LOG_TAG, "[onCreate] no init data and quit!");
            this.finish();
            return;
        }

        // Set before the login check; the reset to 0 in onDestroy runs even when onCreate finishes
        // early.
        LiveService.getInstance().setCurrentRoomId(mPresenter.getRoomId());

        if (!liveCheck()) {
            this.finish();
            return;
        }

        mViewHolder = new LiveVoiceViewHolder(this, mPresenter);

        initViews();

        ButterKnife.bind(this);
        // Idle is the state onStart checks before it subscribes and initialises the room.
        roomStatus.reset();

        PlayerUtil.pause();

        ReportUtil.reportEvent(mActivity, "room_join_counts");
    }

    /**
     * The activity is reused for a request to open another room. Switching is refused while the
     * local user hosts or is on the mic; otherwise the normal close flow starts first, and
     * LiveRoomJoinEvent carries the new room to the handler that opens it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.dl(LOG_TAG, "--------------- onNewIntent -----------------");
        LiveVoiceRoomInfoVO roomInfo = (LiveVoiceRoomInfoVO) intent.getSerializableExtra("extra_live_voice_room_info");
        if(roomInfo == null) {
            Logger.dl(LOG_TAG, "[onNewIntent] no roomInfo");
            return;
        }

        // For a request for the same room there is nothing to do, and the current room stays as it
        // is.
        if(roomInfo.getRoomId() == mPresenter.getRoomId()) {
            Logger.dl(LOG_TAG, "[onNewIntent] same room!");
            return;
        }

        if(roomStatus.isLive()) {
            if (mPresenter.isHost()) {
                SimpleDialogUtils.showSimpleMessageDialog(mActivity, "当前正在开播，不能跳转房间！");
                return;
            } else if (mPresenter.containDeputyHostUid(localUid)) {
                SimpleDialogUtils.showSimpleMessageDialog(mActivity, "当前在麦上，不能跳转房间！");
                return;
            }
        }

        // Depending on the status this either finishes now (room-only, or not yet in a room) or
        // only shows a confirm dialog; the event below records the target room in either case.
        onClickCloseRoom();

        // Posted on the main thread, greenrobot EventBus delivers to a registered
        // onEventMainThread subscriber before post returns, so mNextRoomInfo is set right after
        // the close flow above.
        EventBus.getDefault().post(new LiveRoomJoinEvent(roomInfo));
    }

    /**
     * Teardown mirrors setup: the presenter stops, the current room id is cleared, the engine
     * callback added in liveInitRoom is removed and the keepalive interval is disposed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.dl(LOG_TAG, "--------------- onDestroy -----------------");

        mPresenter.stop();
        LiveService.getInstance().setCurrentRoomId(0); // 设置当前不在任意房间

        mAgoraInterface.eventHandler().removeEventHandler(mEngineEventCallback);
        RxUtil.destroyDisposable(mKeepaliveTimer);

        // The controllers are null when onCreate finished before initViews, so each one is checked
        // before its onDestroy.
        if(mProcessController != null) {
            mProcessController.onDestroy();
        }

        if(mMemberController != null) {
            mMemberController.onDestroy();
        }

        if(mMpController != null) {
            mMpController.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.dl(LOG_TAG, "--------------- onStart -----------------");

        // Only the first start finds the status idle; after a stop and restart it is prepare,
        // roomOnly or live, so the room is not subscribed or initialised twice.
        if(roomStatus.isIdle()) {
            Logger.dl(LOG_TAG, "[onStart] to subscribe mqtt async...");
            mqttSubscribe();

            Logger.dl(LOG_TAG, "[onStart] init room. isHost=" + mPresenter.isHost());
            liveInitRoom();
        }

        // Runs on every start but returns at once unless the status is prepare, which only
        // liveInitRoom and the return paths set.
        livePrepareStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.dl(LOG_TAG, "--------------- onStop -----------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.dl(LOG_TAG, "--------------- onResume -----------------");

        // Added on resume and removed on pause, so cloud messages reach this activity only while
        // it is in the foreground.
        CloudMessageHandler.getInstance().addListener(mCloudMessageListener);

        mProcessController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.dl(LOG_TAG, "--------------- onPause -----------------");

        CloudMessageHandler.getInstance().removeListener(mCloudMessageListener);

        mProcessController.onPause();

        // Leaving the foreground drops a pending request to join the mic and stops any post audio
        // that is playing.
        mDeputyController.doCancelApply();

        mViewHolder.checkAndStopPlayPostAudio();
    }

    @Override
    public void onBackPressed() {
        // Back makes the same choice as the close button: a host confirms stopping, a mic guest
        // confirms disconnecting, a listener confirms quitting, and room-only status leaves at
        // once. Only the other statuses fall back to the default back behaviour.
        if (roomStatus.isLive()) {
            if (mPresenter.isHost()) {
                liveConfirmStopBroadcast(); // 主播正在开播
            } else if (mPresenter.containDeputyHostUid(localUid)) {
                liveConfirmDisconnect(); // 嘉宾正在连麦
            } else {
                liveConfirmQuitLive(); // 听众正在听课
            }
        } else if (roomStatus.isRoomOnly()) {
            liveQuitRoomOnly(); // 在房间里准备
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the view holder's views, then every controller around the shared view holder and
     * presenter, and passes this activity to each init. The controllers must exist before
     * ButterKnife.bind and onStart, because both call into them.
     */
    public void initViews() {
        mViewHolder.initViews();

        mViewHolder.vpLiveContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Selection toggles the bottom menu, and moving to page 1 also refreshes the room
            // members. Page 2, reachable through onClickRightPageTips, leaves the menu as it was.
            @Override
            public void onPageSelected(int position) {
                if(position == 0) { // 在聊天页面
                    mViewHolder.showOrHideBottomMenu(true);
                    if(roomStatus.isRoomOnly()) { // 只在房间里准备
                        mViewHolder.checkAndShowStartLiveFunc();
                    }
                } else if(position == 1) { // 在动态页面
                    mViewHolder.showOrHideBottomMenu(false);
                    mViewHolder.checkAndShowPostPublishFunc();

                    // The member list comes back through showRoomMembers, which also re-checks the
                    // start-live entry in room-only status.
                    long roomId = mPresenter.getRoomId();
                    mPresenter.executeGetRoomMembers(roomId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mCommentController = new LiveCommentController(mViewHolder, mPresenter);
        // Tapping a user in the comment list fetches that user's info; the result reaches
        // showUserSimpleInfo, which opens the info dialog through the process controller.
        mCommentController.init(mActivity, new LiveCommentListAdapter.ActionListener() {
            @Override
            public void showUserInfo(long anotherUid) {
                // 显示用户资料对话框
                mPresenter.executeGetUserSimpleInfo(anotherUid);
            }
        });

        mDeputyController = new LiveDeputyController(mViewHolder, mPresenter);
        mDeputyController.init(this);

        mGiftController = new LiveGiftController(mViewHolder, mPresenter);
        mGiftController.init(mActivity);

        mPrepareController = new LivePrepareController(mViewHolder, mPresenter);
        mPrepareController.init(this);

        mTimeController = new LiveTimeController(mViewHolder, mPresenter);
        mTimeController.init(mActivity);

        mAudienceController = new LiveAudienceController(mViewHolder, mPresenter);
        mAudienceController.init(mActivity);

        mEndController = new LiveEndController(mViewHolder, mPresenter);
        mEndController.init(this);

        mProcessController = new LiveProcessController(mViewHolder, mPresenter);
        mProcessController.init(this);

        mMemberController = new LiveMemberController(mViewHolder, mPresenter);
        mMemberController.init(this);

        mNoteController = new LiveNoteController(mViewHolder, mPresenter);
        mNoteController.init(this);

        mMpController = new LiveMpController(mViewHolder, mPresenter);
        mMpController.init(this);
    }

    /**
     * The share SDK and the comment controller see every result first; the branches below then act
     * only on request codes this activity handles itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        mCommentController.onActivityResult(requestCode, resultCode, data);

        // Picker results are left to the comment controller above, so the activity does nothing
        // more with them.
        if((requestCode == MediaPicker.REQ_PICKUP) || (requestCode == MediaPicker.REQ_CAPTURE)) {
            // 这些请求码无需处理
        } else if(requestCode == CommonIntentExtra.EDIT_LIVE_INFO) { // 编辑直播预览页
            if(resultCode == RESULT_OK) {
                String newTitle = data.getStringExtra("extra_live_title");
                String newImgUri = data.getStringExtra("extra_live_cover");
                // All three conditions must hold; a missing live, an empty title or an empty cover
                // leaves both the presenter's copy and the header unchanged.
                if((mPresenter.roomInfo.live != null) && (StringUtils.isNotEmpty(newTitle)) && (StringUtils.isNotEmpty(newImgUri))) {
                    mPresenter.roomInfo.live.title = newTitle;
                    mPresenter.roomInfo.live.coverUrl = newImgUri;
                    mViewHolder.tvTitle.setText(newTitle);
                    ImageViewUtils.displayImg(newImgUri, mViewHolder.ivBgAvatar);
                }
            }
        } else if(requestCode == CommonIntentExtra.START_LIVE) { // 创建房间直播成功
            // Only a null data is checked here, not the result code. A failing cast or an
            // exception in the return handler is printed and swallowed, and the status stays as it
            // was.
            if(data != null) {
                try {
                    LiveVoiceRoomInfoVO roomInfo = (LiveVoiceRoomInfoVO) data.getSerializableExtra("extra_live_voice_room_info");
                    liveStartBroadcastInRoomOnReturn(roomInfo);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(requestCode == CommonIntentExtra.ENTER_LIVE) { // 加入房间直播成功
            if(resultCode == RESULT_OK) {
                if(data != null) {
                    try {
                        LiveVoiceRoomInfoVO roomInfo = (LiveVoiceRoomInfoVO) data.getSerializableExtra("extra_live_voice_room_info");
                        liveJoinInRoomOnReturn(roomInfo);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(resultCode == RESULT_CANCELED) { // 取消加入直播
                // A cancelled join leaves rather than stays: room-only status quits the room and
                // finishes, and live status quits the current live.
                if(roomStatus.isRoomOnly()) {
                    liveQuitRoomOnly();
                } else if(roomStatus.isLive()) {
                    liveQuitLive();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    @Override
    public boolean allowNotifyVideoChatDialog() {
        return false;
    }

    /**
     * AsyncTask.execute(Runnable) uses the serial executor, so subscribe and unsubscribe tasks run
     * off the main thread, one after another, in the order they were queued. The room's subConfig
     * is read when the task runs, not when this method is called.
     */
    public void mqttSubscribe() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                MqttManager.getInstance().subscribeTopic(localUid, mPresenter.roomInfo.subConfig);
            }
        });
    }

    public void mqttUnSubscribe() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                MqttManager.getInstance().unsubscribeTopic(mPresenter.roomInfo.subConfig);
            }
        });
    }

    /**
     * Takes an explicit config so the topic of a previous room can be dropped while the presenter
     * already holds the new room.
     */
    public void mqttUnSubscribe(final MqConfigEntity mqConfigEntity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                MqttManager.getInstance().unsubscribeTopic(mqConfigEntity);
            }
        });
    }

    /**
     * The presenter was given this object in onCreate and reports request results through it.
     */
    ILiveVoiceView mViewCallback = new LiveVoiceViewImpl() {
        @Override
        public void showRoomActTmpls(List<RoomActStatusEntity> list) {
            // 暂不使用
        }

        @Override
        public void showRoomRelatedPosts(List<PostEntity> list, boolean hasMore, boolean isRefresh) {
            // 暂不使用
        }

        // Result of executeLiveOver from liveStopBroadcast. The end dialog shows the timer's last
        // value, and then the room is left; only outside the CP-disband case does it also post
        // QuitLiveRoomEvent(true) and report the close.
        @Override
        public void onLiveOver(LiveOverResultEntity liveOverResultEntity) {
            mEndController.showEndDialog(mTimeController.getTimeString(), liveOverResultEntity.live, needQuitRoomAfterLiveEnd);
            if (mPresenter.isCpRoom() && needQuitRoomAfterLiveEnd) { // CP房间解散后退出房间
                liveQuitRoomOnly();
            } else {
                liveQuitRoomOnly();
                EventBus.getDefault().post(new QuitLiveRoomEvent(true));
                ReportUtil.reportEvent(mActivity, "room_close_action");
            }
        }

        @Override
        public void onLiveQuit(long liveId, LiveQuitResultEntity liveQuitResultEntity) {
            // Only the quit result for the live the presenter currently holds leaves the room;
            // results for any other live id are ignored.
            if(liveId == mPresenter.getLiveId()) {
                hideLoadingDialog();
                liveQuitRoomOnly();
            }
        }

        // The balance fetched by executeGetAccountWealth goes to the gift controller.
        @Override
        public void showDoudou(long doudou) {
            mGiftController.setWealth(doudou);
        }

        @Override
        public void onFollowStatus(long anotherUid, Boolean followed) {
            mViewHolder.handleFollowStatus(anotherUid, followed);
        }

        @Override
        public void onAddFollow(long anotherUid) {
            ToastUtils.showToast(mActivity, R.string.live_tips_succeed_follow);
            mViewHolder.handleFollowStatus(anotherUid, true);
        }

        @Override
        public void showUserSimpleInfo(UserSomeInfoEntity entity) {
            if (mProcessController != null) {
                mProcessController.showUserInfoDialog(entity);
            }
        }

        // A successful donation refreshes the balance and reports the donated gift's id.
        @Override
        public void onDonateGift(GiftDonationEntity giftDonationEntity) {
            mPresenter.executeGetAccountWealth();

            ReportUtil.reportEvent(mActivity, "room_send_gift", "GiftID", String.valueOf(giftDonationEntity.giftId));
        }

        // The member controller keeps this list, and its online members later decide whether
        // stopping a live offers a host transfer. In room-only status the start-live entry is
        // re-checked once the members are known.
        @Override
        public void showRoomMembers(List<UserSimpleInfoEntity> entities) {
            mMemberController.initMembersView(entities);

            if(roomStatus.isRoomOnly()) {
                mViewHolder.checkAndShowStartLiveFunc();
            }
        }

        @Override
        public void showInputComment(String inputComment) {
            mCommentController.showInputComment(mActivity, inputComment);
        }
    };

    /**
     * Only mic invitations are overridden; every other cloud message type keeps the default
     * implementation. Unlike the EventBus path below, this forwards the invitation without
     * checking the room status.
     */
    CloudMessageListener mCloudMessageListener = new CloudMessageListenerDefaultImpl() {
        @Override
        public void onMessage(LiveInviteDeputyMsg msg){
            mDeputyController.onMessage(msg);
        }
    };

    /**
     * Room messages delivered through EventBus. Messages for any other room are dropped first;
     * each type then applies only in the status checked in its branch, and types not matched fall
     * through with nothing done.
     */
    public void onEventMainThread(LiveBaseMsg liveBaseMsg) {
        if(liveBaseMsg.roomId != mPresenter.getRoomId()) {
            return;
        }

        // Mic requests count only during a live, and the store box is refreshed after the guest
        // list changes.
        if(liveBaseMsg instanceof LiveApplyDeputyHostMsg) { // 观众申请连麦
            if(roomStatus.isLive()) {
                mDeputyController.onMessage((LiveApplyDeputyHostMsg)liveBaseMsg);
                mMpController.onDeputyChanged();
            } else {
                Logger.dl(LOG_TAG, "[onMessage] ignore LiveApplyDeputyHostMsg due to not live status. roomStatus=" + roomStatus);
            }
        } else if(liveBaseMsg instanceof LiveCommentMsg) { // 收到评论
            LiveCommentMsg liveCommentMsg = (LiveCommentMsg)liveBaseMsg;
            LiveCommentEntity comment = liveCommentMsg.genComment(mPresenter.getHostUid());
            // System comments pass even when they carry the local uid. localAccount is non-null
            // here because onCreate returns early when liveCheck fails.
            if((!comment.fromSys) && (comment.uid == localAccount.getUid())) { // 忽略自己发的评论
                return;
            }

            mCommentController.receiveComment(comment);
        } else if(liveBaseMsg instanceof LiveNewAudienceMsg) { // 观众加入直播间
            mAudienceController.onMessage((LiveNewAudienceMsg)liveBaseMsg);
            // A newcomer is a room member: the host's transfer choices come from this list.
            mPresenter.executeGetRoomMembers(mPresenter.getRoomId());
        } else if(liveBaseMsg instanceof LiveGiftDonateMsg) { // 打赏礼物
            // A donation goes to the gift controller and also appears in the comment list.
            mGiftController.onMessage((LiveGiftDonateMsg)liveBaseMsg);
            LiveCommentEntity comment = ((LiveGiftDonateMsg)liveBaseMsg).genComment(mPresenter.getHostUid());
            mCommentController.receiveComment(comment);
        } else if(liveBaseMsg instanceof LiveCloseMsg) { // 直播结束
            // A close counts only during a live and only for the live id the presenter holds; a
            // message without a live is treated as a mismatch.
            if (roomStatus.isLive()) {
                LiveCloseMsg liveCloseMsg = (LiveCloseMsg)liveBaseMsg;
                Logger.dl(LOG_TAG, "[onMessage] msg=" + liveCloseMsg.toString());

                long liveId = mPresenter.getLiveId();
                if ((liveCloseMsg.live == null) || (liveCloseMsg.live.id != liveId)) {
                    Logger.dl(LOG_TAG, "[onMessage] ignore LiveCloseMsg due to invalid live id!");
                    return;
                }

                // The host's own end goes through liveStopBroadcast and the onLiveOver callback
                // instead.
                if (mPresenter.isHost()) {
                    Logger.dl(LOG_TAG, "[onMessage] ignore LiveCloseMsg due to being host!");
                } else {
                    // The timer is stopped before getTimeString so the dialog shows the final
                    // duration.
                    mTimeController.stopTimer();
                    // The end popup stays over the room, which goes back to room-only; its close
                    // leaves the room only after a CP room's disband.
                    mEndController.showEndDialog(mTimeController.getTimeString(), liveCloseMsg.live, needQuitRoomAfterLiveEnd);
                    // Quitting first leaves the channel and sends the quit request; returning then
                    // sets prepare, so livePrepareStart picks the status from the cleared live.
                    liveQuitLive();
                    liveReturnRoomOnly();
                }
            } else {
                Logger.dl(LOG_TAG, "[onMessage] ignore LiveCloseMsg due to not live status. roomStatus=" + roomStatus);
            }
        } else if(liveBaseMsg instanceof LiveSystemMsg) {
            // 不处理
        } else if(liveBaseMsg instanceof LiveFollowHostMsg) {
            LiveCommentEntity comment = ((LiveFollowHostMsg) liveBaseMsg).genComment(mPresenter.getHostUid());
            mCommentController.receiveComment(comment);
        } else if(liveBaseMsg instanceof LiveSetImageMsg) {
            // 不处理
        } else if(liveBaseMsg instanceof LiveInviteDeputyMsg) { // 推送邀请连麦
            if(roomStatus.isLive()) {
                mDeputyController.onMessage((LiveInviteDeputyMsg)liveBaseMsg);
            } else {
                Logger.dl(LOG_TAG, "[onMessage] ignore LiveInviteDeputyMsg due to not live status. roomStatus=" + roomStatus);
            }
        } else if(liveBaseMsg instanceof LiveMicStatusMsg) { // 更新主播或连麦的麦开关状态
            mDeputyController.onMessage((LiveMicStatusMsg)liveBaseMsg);
        } else if(liveBaseMsg instanceof LiveSetHostMsg) { // 直播间设置主播
            if(roomStatus.isLive()) {
                liveSetNewHost((LiveSetHostMsg)liveBaseMsg);
            } else {
                Logger.dl(LOG_TAG, "[onMessage] ignore LiveSetHostMsg due to not live status. roomStatus=" + roomStatus);
            }

        } else if(liveBaseMsg instanceof LiveUpdateMsg) { // 更新直播间数据
            Logger.dl(LOG_TAG, "[onMessage] LiveUpdateMsg = " + liveBaseMsg);
            LiveUpdateMsg liveUpdateMsg = (LiveUpdateMsg)liveBaseMsg;
            mPresenter.updateRoomInfo(liveUpdateMsg);
            mViewHolder.refreshByLiveUpdateMsg(liveUpdateMsg);
        } else if(liveBaseMsg instanceof LiveStartMsg) { // 房间创建直播
            // A start only matters in room-only status. The local user's own start is skipped
            // because it comes back as the START_LIVE result, and a live id of 0 or less is not
            // joined.
            if(roomStatus.isRoomOnly()) {
                LiveStartMsg liveStartMsg = (LiveStartMsg)liveBaseMsg;
                if (liveStartMsg.uid == localUid) {
                    Logger.dl(LOG_TAG, "[onMessage] ignore LiveStartMsg due to being host!");
                } else if ((liveStartMsg.roomId == mPresenter.getRoomId()) && (liveStartMsg.liveId > 0)) {
                    // The join runs for a result, which comes back as ENTER_LIVE in
                    // onActivityResult.
                    liveJoinInRoom(liveStartMsg.liveId, liveStartMsg.encrypt);
                }
            } else {
                Logger.dl(LOG_TAG, "[onMessage] ignore LiveStartMsg due to not roomOnly status. roomStatus=" + roomStatus);
            }
        } else if((liveBaseMsg instanceof LiveActStatusMsg) || (liveBaseMsg instanceof LiveActResultMsg)) {
            // 不处理
        } else if(liveBaseMsg instanceof LiveRoomDisbandMsg) {
            LiveRoomDisbandMsg disbandMsg = (LiveRoomDisbandMsg)liveBaseMsg;
            // The user confirms the dialog before liveDisbandRoom runs; only the positive button
            // has a callback here.
            if (disbandMsg.roomId == mPresenter.getRoomId()) {
                SimpleDialogUtils.showSimpleConfirmDialog(mActivity, mActivity.getString(R.string.live_cp_tips_disband_room_done), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        liveDisbandRoom();
                    }
                });
            }
        } else if(liveBaseMsg instanceof LiveUnkowMsg) {
            // 不处理
        }
    }

    public void onEventMainThread(LiveRoomJoinEvent event) {
        // The room stays recorded while a quit or stop dialog is open; confirming it ends, through
        // the presenter callbacks, in liveQuitRoomOnly, which opens this room, while declining the
        // listener's quit dialog clears it.
        mNextRoomInfo = event.roomInfo;
        // A room-only room has already quit and finished in onNewIntent: the next room opens now.
        if (isFinishing()) {
            Navigator.getInstance().gotoLiveVoice(mActivity, mNextRoomInfo);
        }
    }

    /**
     * The process controller receives the whole music list plus the index of the chosen track.
     */
    public void onEventMainThread(MusicSelectedEvent event) {
        mProcessController.onMusicSelected(event.allMusics, event.index);
    }

    public void onEventMainThread(HttpServer.MusicDownloadEvent event) {
        mProcessController.refreshMusicList();
    }

    public void onEventMainThread(PayCallbackEvent event) {
        if(event.isPayed) { // 充值成功，刷新钱包额
            mPresenter.executeGetAccountWealth();
        }
    }

    /**
     * In greenrobot EventBus, handlers named onEvent run on the posting thread, unlike the
     * onEventMainThread ones. The level is updated only once an account is loaded.
     */
    public void onEvent(LevelUpgradeMsg msg) {
        if(localAccount != null) {
            localAccount.setLevel(msg.newLevel);
        }
    }

    public void onEvent(FollowEvent event) {
        long anotherUid = event.getFollowedUserUid();
        boolean followed = event.isFollowedUser();
        mViewHolder.handleFollowStatus(anotherUid, followed);
    }

    public void onEventMainThread(LivePlayNoteEvent event) {
        mProcessController.onStartPlayNote();
    }

    public void onEvent(RoomMemberListChangedEvent event) {
        if ((event != null) && (event.roomId == mPresenter.getRoomId())) {
            mPresenter.executeGetRoomMembers(mPresenter.getRoomId());
        }
    }

    public void onEvent(ChannelPostEvent event) {
        Logger.dl(LOG_TAG, "onEvent=" + event);
        // Action type 2 is the only one handled; it removes the post with that id from the view.
        if (event.getActionType() == 2) {
            mViewHolder.deletePost(event.getPostId());
        }
    }

    public void onEvent(ChannelPostFinishEvent event) {
        Logger.dl(LOG_TAG, "onEvent=" + event);
        PostEntity newPost = event.postInfo;
        if(newPost != null) {
            mViewHolder.addPost(newPost);
        }
    }

    public void onEvent(RefreshRoomTaskEvent event) {
        Logger.dl(LOG_TAG, "onEvent=" + event);
    }

    public void onEvent(RefreshRoomActTmplListEvent event) {
        Logger.dl(LOG_TAG, "onEvent=" + event);
        mPresenter.executeGetRoomActStatusList(mPresenter.getRoomId());
    }

    /**
     * Moves the pager to page 1, whose selection hides the bottom menu and refreshes the members.
     */
    public void onEvent(GotoRoomEvent event) {
        Logger.dl(LOG_TAG, "onEvent=" + event);
        mViewHolder.vpLiveContent.setCurrentItem(1);
    }

    /**
     * Added to the engine's event handler in liveInitRoom and removed in onDestroy. Engine
     * callbacks can arrive off the main thread, so every view update here is posted with
     * runOnUiThread.
     */
    IEngineEventCallback mEngineEventCallback = new IEngineEventCallback() {
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
            // The engine reports the local speaker as uid 0, so hostUid is 0 when the local user
            // hosts. For example, a guest with uid 2002 in a live hosted by 1001 gets entries 0
            // and 1001: 1001 fills the host column, and 0 becomes the guest column for 2002.
            long hostUid = mPresenter.isHost() ? 0 : mPresenter.getHostUid();
            for(final IRtcEngineEventHandler.AudioVolumeInfo aSpeaker : speakers) {
                if (aSpeaker.uid == hostUid) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewHolder.showHostVoiceColumn(aSpeaker.volume);
                        }
                    });
                } else if (mPresenter.containDeputyHostUid(aSpeaker.uid) || (aSpeaker.uid == 0)) {
                    final long uidToUse = (aSpeaker.uid == 0) ? localUid : aSpeaker.uid;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewHolder.showDeputyVoiceColumn(uidToUse, aSpeaker.volume);
                        }
                    });
                }
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // 主播端发现连麦嘉宾掉线，就断开其连麦
            if (mPresenter.isHost() && mPresenter.containDeputyHostUid(uid)) {
                Logger.dl(LOG_TAG, "[onUserOffline] to make deputy host disconnect...");
                mDeputyController.doDisconnect(uid);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.dl(LOG_TAG, "[onJoinChannelSuccess], channel=" + channel + ", uid=" + uid);
        }

        @Override
        public void onAudioMixingFinished() {
            // The event is posted on the engine's thread, while the next track is chosen on the UI
            // thread according to the play mode.
            EventBus.getDefault().post(new LiveAudioMixingFinishedEvent());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProcessController.playNextMusicByMode();
                }
            });
        }

        // Called for any leave, but it acts only when a previous room's channel was being left
        // during a live. The flag is cleared before the join is retried, so liveStartBroadcast or
        // liveEnterLive no longer skip it.
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            Logger.dl(LOG_TAG, "[onLeaveChannel]");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasPreOtherRoom && roomStatus.isLive()) {
                        Logger.dl(LOG_TAG, "[onLeaveChannel]， has leave pre other room!");
                        hasPreOtherRoom = false;
                        if (mPresenter.isHost()) {
                            liveStartBroadcast();
                        } else {
                            liveEnterLive();
                        }
                    }
                }
            });
        }
    };

    /**
     * A zero uid and a missing stored account both open the login page and make onCreate finish;
     * on success localUid and localAccount are set for the rest of the activity.
     */
    boolean liveCheck() {
        localUid = CommonPresenter.getLocalUid();

        if(localUid == 0L) {
            Navigator.getInstance().gotoLogin(mActivity);
            return false;
        }

        localAccount = LogicFactory.getUserLogic(mActivity).loadLocalAccount();
        if(localAccount == null) {
            Navigator.getInstance().gotoLogin(mActivity);
            return false;
        }

        return true;
    }

    /**
     * Moves idle to prepare and starts the room-level work: a view reset, the presenter's init
     * request, the engine callback registration and the recent-comment fetch. The recent comments
     * arrive later through the consumer and are added to the comment list as one batch.
     */
    void liveInitRoom() {
        synchronized (roomStatus) {
            roomStatus.setStatus(RoomStatus.statusPrepare);

            Logger.dl(LOG_TAG, "[liveInitRoom] init room view ...");
            mViewHolder.initRoomView();

            Logger.dl(LOG_TAG, "[liveInitRoom] do init request and config agora ...");
            mPresenter.doInitRequest();

            mAgoraInterface.eventHandler().addEventHandler(mEngineEventCallback);

            Logger.dl(LOG_TAG, "[liveInitRoom] get recent comment list ...");
            mPresenter.executeGetRecentLiveComments(mPresenter.getRoomId(), new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onRecentComments((LiveRecentCommentResultEntity) o);
                }

                public void onRecentComments(LiveRecentCommentResultEntity liveRecentCommentResultEntity) {
                    mCommentController.receiveComment(liveRecentCommentResultEntity.list);
                }
            });
        }
    }

    /**
     * Chooses the status from the presenter's live data: no live info or a live id of 0 or less
     * means room-only, and anything else means live. In both branches a live registered from
     * another room, with a different live id, is quit first and hasPreOtherRoom is set, so the
     * voice join waits for that channel's leave.
     */
    void livePrepareStart() {
        Logger.dl(LOG_TAG, "-------------- livePrepareStart ------------------");
        if(!roomStatus.isPrepare()) {
            return;
        }

        long liveId = mPresenter.getLiveId();
        LiveEntity liveInfo = mPresenter.getLiveInfo();
        Logger.dl(LOG_TAG, "[livePrepareStart] liveId=" + liveId);

        synchronized (roomStatus) {
            if((liveInfo == null) || (liveId <= 0)) { // 仅在房间里
                if(!roomStatus.isRoomOnly()) {
                    roomStatus.setStatus(RoomStatus.statusRoomOnly);

                    // For example, if the service still holds live 300 while this room has live 0,
                    // the ids differ, so live 300's channel is left and its live and room are
                    // quit.
                    LiveVoiceRoomInfoVO preRoomInfo = liveService.getCurrentLiveRoomInfo();
                    if (preRoomInfo != null && preRoomInfo.getLiveId() != mPresenter.getLiveId()) {
                        hasPreOtherRoom = true;
                        liveQuitPreLive(liveService.getCurrentLiveRoomInfo());
                    } else {
                        hasPreOtherRoom = false;
                    }
                    liveEnterRoomOnly();
                }
            } else { // 正在直播
                if(!roomStatus.isLive()) {
                    // The status is set to live before the join starts, because the onLeaveChannel
                    // retry runs only in live status.
                    mViewHolder.prepareLiveView();
                    mAudienceController.refreshAudiences();
                    mCommentController.initForLive();
                    mDeputyController.initForLive();
                    mMpController.initMpBox();
                    roomStatus.setStatus(RoomStatus.statusLive);

                    LiveVoiceRoomInfoVO preRoomInfo = liveService.getCurrentLiveRoomInfo();
                    if (preRoomInfo != null && preRoomInfo.getLiveId() != mPresenter.getLiveId()) {
                        Logger.dl(LOG_TAG, "[livePrepareStart] has pre other room!");
                        hasPreOtherRoom = true;
                        liveQuitPreLive(preRoomInfo);
                    } else {
                        hasPreOtherRoom = false;
                    }

                    // The host broadcasts and everyone else joins as a listener; both paths skip
                    // the channel join while hasPreOtherRoom is true.
                    if (mPresenter.isHost()) {
                        liveStartBroadcast();
                    } else {
                        liveEnterLive();
                    }
                }
            }
        }
    }

    void liveEnterRoomOnly() {
        Logger.dl(LOG_TAG, "-------------- liveEnterRoomOnly ------------------");
        mViewHolder.prepareRoomOnlyView();
    }

    /**
     * Drops the presenter's live, resets the room view and goes back through prepare;
     * livePrepareStart then takes whichever branch the cleared live data selects.
     */
    void liveReturnRoomOnly() {
        Logger.dl(LOG_TAG, "-------------- liveReturnRoomOnly ------------------");

        synchronized (roomStatus) {
            mPresenter.clearLive();
            mViewHolder.initRoomView();
            roomStatus.setStatus(RoomStatus.statusPrepare);

            livePrepareStart();
        }
    }

    /**
     * The room being switched to (onNewIntent's LiveRoomJoinEvent), if any, is sent as the next
     * room and opened once this activity finishes.
     */
    public void liveQuitRoomOnly() {
        // Unsubscribes the room's topic, reports the room quit with the next room's id (0 when
        // there is none) and finishes. A next room, if one is set, is opened from the finishing
        // activity after finish() is called.
        Logger.dl(LOG_TAG, "-------------- liveQuitRoomOnly ------------------");

        Logger.dl(LOG_TAG, "[liveQuitRoomOnly] unsubscribe mqtt async...");
        mqttUnSubscribe();

        long roomId = mPresenter.getRoomId();
        long nextRoomId = mNextRoomInfo != null ? mNextRoomInfo.getRoomId() : 0;
        mPresenter.executeRoomQuit(roomId, nextRoomId);

        mActivity.finish();
        if (mNextRoomInfo != null) {
            Navigator.getInstance().gotoLiveVoice(mActivity, mNextRoomInfo);
        }
    }

    /**
     * Host side of joining the live. While hasPreOtherRoom is set the channel join is skipped and
     * onLeaveChannel calls this again later; the keepalive, timer and host live id are set up
     * either way.
     */
    void liveStartBroadcast() {
        Logger.dl(LOG_TAG, "-------------- liveStartBroadcast ------------------");

        if(hasPreOtherRoom) {
            Logger.dl(LOG_TAG, "[liveStartBroadcast] not to join channel because has pre other room!");
        } else {
            String channel = mPresenter.getChannel();
            Logger.dl(LOG_TAG, "[liveStartBroadcast] config engine and join channel=" + channel);

            mAgoraInterface.configEngine(1);

            // 未加入对应频道才加入
            if (!mAgoraInterface.checkIfNoNeedRejoinChannel(channel)) {
                mAgoraInterface.setLog(mPresenter.getLiveId(), localUid);
                mAgoraInterface.joinChannel(channel, (int) localUid);
            } else {
                Logger.dl(LOG_TAG, "[liveStartBroadcast] no need to rejoin channel=" + channel);
            }

            // 主播麦状态不是开启时，同步麦状态
            if (mPresenter.getLiveInfo().hostMicStatus != 1) {
                mProcessController.setMicStatusOnly(true);
            }
        }

        // Sends a keepalive every 5 minutes for the live id read at each tick, so it follows later
        // id changes; the null check keeps a retried start from adding a second interval.
        if(mKeepaliveTimer == null) {
            mKeepaliveTimer = RxUtil.createInterval(5, TimeUnit.MINUTES, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onKeepalive((Long)o);
                }

                public void onKeepalive(Long aLong) throws Exception {
                    mPresenter.executeLiveKeepalive(mPresenter.getLiveId());
                }
            });
        }

        mTimeController.startTimer();
        liveService.setCurrentHostLiveId(mPresenter.getLiveId());
        mViewHolder.checkIfEnableShowPostImage();
    }

    /**
     * Works only from room-only status, and the presenter takes over from getRoomOnlyInfo.
     * START_LIVE results are handled by liveStartBroadcastInRoomOnReturn.
     */
    void liveStartBroadcastInRoom() {
        Logger.dl(LOG_TAG, "-------------- liveStartBroadcastInRoom ------------------");

        if(!roomStatus.isRoomOnly()) {
            Logger.dl(LOG_TAG, "[liveStartBroadcastInRoom] has not enter room! roomStatus=" + roomStatus.getStatus());
            return;
        }

        mPresenter.getRoomOnlyInfo();
    }

    /**
     * Applies the created live to the presenter and view and goes back through prepare, where the
     * live branch makes this user broadcast or listen according to the presenter's role.
     */
    void liveStartBroadcastInRoomOnReturn(LiveVoiceRoomInfoVO roomInfo) {
        Logger.dl(LOG_TAG, "[liveStartBroadcastInRoomOnReturn] roomInfo=" + roomInfo);

        if(roomInfo == null) {
            Logger.dl(LOG_TAG, "===========>[liveStartBroadcastInRoomOnReturn] no room info!!");
            return;
        }

        // A different room id is only logged, and the update below still applies.
        if(roomInfo.getRoomId() != mPresenter.getRoomId()) {
            Logger.dl(LOG_TAG, "===========>[liveStartBroadcastInRoomOnReturn] roomId has changed!!");
        }

        synchronized (roomStatus) {
            mPresenter.updateRoomInfoByCreateLiveSuccess(roomInfo);
            mViewHolder.updateRoomInfo();
            roomStatus.setStatus(RoomStatus.statusPrepare);

            livePrepareStart();
        }
    }

    /**
     * Works only from room-only status; the enter flow runs for a result that is answered in
     * onActivityResult under ENTER_LIVE.
     */
    void liveJoinInRoom(long liveId, boolean isEncrypt) {
        Logger.dl(LOG_TAG, "-------------- liveJoinInRoom ------------------");

        if(!roomStatus.isRoomOnly()) {
            Logger.dl(LOG_TAG, "[liveJoinInRoom] has not enter room! roomStatus=" + roomStatus.getStatus());
            return;
        }

        LiveService.getInstance().enterLiveForResult(mActivity, liveId, isEncrypt);
    }

    void liveJoinInRoomOnReturn(LiveVoiceRoomInfoVO roomInfo) {
        // Takes the joined live's room info and goes back through prepare; unlike the start path,
        // it does not refresh the view holder's room info first.
        Logger.dl(LOG_TAG, "[liveJoinInRoomOnReturn] roomInfo=" + roomInfo);

        if(roomInfo == null) {
            Logger.dl(LOG_TAG, "===========>[liveJoinInRoomOnReturn] no room info!!");
            return;
        }

        if(roomInfo.getRoomId() != mPresenter.getRoomId()) {
            Logger.dl(LOG_TAG, "===========>[liveJoinInRoomOnReturn] roomId has changed!!");
        }

        synchronized (roomStatus) {
            mPresenter.updateRoomInfoByLiveStartMsg(roomInfo);
            roomStatus.setStatus(RoomStatus.statusPrepare);
            livePrepareStart();
        }
    }

    /**
     * With room members on the mic the host may hand the live to one of them (or stop it) in the
     * transfer dialog; otherwise the plain stop confirmation shows.
     */
    void liveConfirmStopBroadcast() {
        // The transfer dialog is offered only when at least one member is online; a null or empty
        // list leads to the plain stop confirmation.
        List<UserSimpleInfoEntity> onlines = mMemberController.getOnlineMembers();
        if (onlines != null && onlines.size() > 0) {
            mMemberController.showTransferHostDialog(onlines);
        } else {
            liveConfirmStopBroadcastInternal();
        }
    }

    private MaterialDialog mStopConfirmDialog = null;
    private MaterialDialog mDisconnectConfirmDialog = null;

    private void liveConfirmStopBroadcastInternal() {
        // Each confirm dialog is built once, on first use, and then reused; its callbacks only
        // hand off to the stop, disconnect or quit method.
        if(mStopConfirmDialog == null) {
            mStopConfirmDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                    .content(mActivity.getString(R.string.live_tips_stop_confirm))
                    .positiveText(R.string.action_ok).negativeText(R.string.action_cancel).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            liveStopBroadcast();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
        }

        mStopConfirmDialog.show();
    }

    void liveConfirmDisconnect() {
        if (mDisconnectConfirmDialog == null) {
            mDisconnectConfirmDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                    .content(mActivity.getString(R.string.live_tips_disconnect_confirm))
                    .positiveText(R.string.action_disconnect).negativeText(R.string.action_cancel).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // liveQuitLive gives up the mic before quitting the live.
                            liveQuitLive();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
        }

        mDisconnectConfirmDialog.show();
    }

    /**
     * Host stop: leaves the channel, stops the timer and sends the live-over request, whose result
     * arrives in onLiveOver and leaves the room. The switch to the audience role and the clearing
     * of the host live id happen right away, before that result arrives.
     */
    public void liveStopBroadcast() {
        Logger.dl(LOG_TAG, "[liveStopBroadcast] ----");
        String channel = mPresenter.getChannel();
        mAgoraInterface.leaveChannel(channel);
        mTimeController.stopTimer();

        long liveId = mPresenter.getLiveId();
        mPresenter.executeLiveOver(liveId);

        mPresenter.changeRoleToAudience(); // 切换为听众角色

        liveService.clearCurrentHostLiveId();
    }

    /**
     * For a host handing the live to someone else: the service stops tracking a hosted live and
     * tracks this room as one being listened to, and the view hides the guest disconnect controls
     * and shows the audience menu.
     */
    public void liveStopBroadcastForTransferHost() {
        Logger.dl(LOG_TAG, "[liveStopBroadcastForTransferHost] ----------");
        liveService.clearCurrentHostLiveId();
        liveService.setCurrentLiveRoomInfo(mPresenter.roomInfo);

        mViewHolder.hideAllDeputyHostDisconnect();
        mViewHolder.setBottomMenuForAudience();
    }

    /**
     * Listener side of joining. The channel join and the entry tip are skipped while
     * hasPreOtherRoom is set, but the room info is registered and the timer started either way.
     */
    void liveEnterLive() {
        Logger.dl(LOG_TAG, "-------------- liveStartBroadcast ------------------");

        String channel = mPresenter.getChannel();
        if(hasPreOtherRoom) {
            Logger.dl(LOG_TAG, "[liveEnterRoom] not to join channel because has pre other room!");
        } else {
            Logger.dl(LOG_TAG, "[liveEnterRoom] to join channel=" + channel);

            mAgoraInterface.configEngine(2);

            // 未加入对应频道才加入
            if (!mAgoraInterface.checkIfNoNeedRejoinChannel(channel)) {
                mAgoraInterface.setLog(mPresenter.getLiveId(), localUid);
                mAgoraInterface.joinChannel(channel, (int) localUid);
            } else {
                Logger.dl(LOG_TAG, "[liveEnterRoom] no need to rejoin channel=" + channel);
            }

            // The tip is built locally from the account and shown after 200 ms; it appears only
            // for a fresh entry (not isReturn) and only once per activity.
            if (!mPresenter.isReturn() && !hasShowTipsForEnterRoom) {
                final String nickName = localAccount.getNickName();
                final LiveNewAudienceMsg audienceMsg = new LiveNewAudienceMsg();
                audienceMsg.nickName = nickName;
                audienceMsg.liveId = mPresenter.getLiveId();
                audienceMsg.level = localAccount.getLevel();
                audienceMsg.uid = localUid;
                audienceMsg.avatarUrl = localAccount.getAvatarUrl();
                audienceMsg.identity = localAccount.getIdentity();
                audienceMsg.relativeIdentity = mPresenter.roomInfo.relativeIdentity;
                audienceMsg.inUseMpItems = MpStoreService.getInstance().getUsingItems();

                RxUtil.createTimer(200, TimeUnit.MILLISECONDS, new Consumer() {
                    // 延时显示自己进入直播间的提示
                    @Override
                    public void accept(Object o) throws Exception {
                        showTips((Long)o);
                    }

                    public void showTips(Long aLong) throws Exception {
                        mViewHolder.showSystemTips(audienceMsg);
                    }
                });

                hasShowTipsForEnterRoom = true;
            }
        }

        // Registered even when the join was skipped, so the service tracks this room as the one
        // being listened to.
        liveService.setCurrentLiveRoomInfo(mPresenter.roomInfo);

        mTimeController.startTimer();
    }

    private MaterialDialog mQuitLiveConfirmDialog = null;

    /**
     * Declining or cancelling clears mNextRoomInfo, so a room switch requested through onNewIntent
     * is dropped along with the quit.
     */
    void liveConfirmQuitLive() {
        if(mQuitLiveConfirmDialog == null) {
            mQuitLiveConfirmDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                    .content(mActivity.getString(R.string.live_tips_quit_live))
                    .positiveText(R.string.action_ok).negativeText(R.string.action_cancel).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            liveQuitLive();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            mNextRoomInfo = null;
                            dialog.dismiss();
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mNextRoomInfo = null;
                        }
                    }).build();
        }

        mQuitLiveConfirmDialog.show();
    }

    /**
     * Leaves the current live but not the room: the channel is left, a mic guest gives up the mic,
     * the quit request carries the time spent, and the listened room is cleared. The quit result
     * is handled in onLiveQuit.
     */
    void liveQuitLive() {
        Logger.dl(LOG_TAG, "[liveQuitRoom]");

        String channel = mPresenter.getChannel();
        mAgoraInterface.leaveChannel(channel);
        mTimeController.stopTimer();

        if(mPresenter.containDeputyHostUid(localUid)) { // 是连麦，就自动断开
            mDeputyController.doDisconnect(localUid);
        }

        long liveId = mPresenter.getLiveId();
        // The timer's seconds become milliseconds, so 95 s in the room sends 95000. The timer was
        // stopped above, so the value is final.
        long duration = mTimeController.getInRoomTimeInSeconds() * 1000L;
        mPresenter.executeLiveQuit(liveId, duration);

        liveService.setCurrentLiveRoomInfo(null);

        // Posts false here, while onLiveOver posts true.
        EventBus.getDefault().post(new QuitLiveRoomEvent(false));
        ReportUtil.reportEvent(mActivity, "room_quit_action");
    }

    /**
     * Cleans up a live still registered from another room: its channel and topic are dropped, its
     * live is quit through LiveLogic without a callback, and its room is quit with no next room.
     * When the engine reports the leave, onLeaveChannel resumes the pending join of this room.
     */
    void liveQuitPreLive(LiveVoiceRoomInfoVO preRoomInfo) {
        if(preRoomInfo == null) {
            Logger.dl(LOG_TAG, "[liveQuitPreRoom], preRoomInfo is null!");
            return;
        }

        Logger.dl(LOG_TAG, "[liveQuitPreRoom], preRoomInfo=" + preRoomInfo);

        String channel = preRoomInfo.getChannel();
        mAgoraInterface.leaveChannel(channel);

        Logger.dl(LOG_TAG, "[liveQuitPreRoom] unsubscribe mqtt. config=" + preRoomInfo.subConfig);
        mqttUnSubscribe(preRoomInfo.subConfig);

        long liveId = preRoomInfo.getLiveId();
        mLiveLogic.quitLive(liveId, null);
        long roomId = preRoomInfo.getRoomId();
        mPresenter.executeRoomQuit(roomId, 0);

        liveService.setCurrentLiveRoomInfo(null);
    }

    // 直播间转移主播
    void liveSetNewHost(LiveSetHostMsg liveSetHostMsg) {
        // Applies a host change for the current live. The presenter's host data is reset,
        // non-hosts fetch their follow status for the new host, the comment, guest and member
        // controllers are reinitialised, and the engine role is switched for whoever gains or
        // loses hosting. The keepalive and the service's host or listener tracking are then
        // rebuilt for the new role.
        Logger.dl(LOG_TAG, "[liveSetNewHost] msg=" + liveSetHostMsg);

        if(liveSetHostMsg.liveId != mPresenter.getLiveId()) {
            Logger.dl(LOG_TAG, "[liveSetNewHost] ignore due to not the same live id!");
            return;
        }

        // Captured before resetHostData changes it, so it still means "was host". For example,
        // when host 1001 hands over to 2002, on 1001 isHost is true and isToBeHost is false, on
        // 2002 it is the reverse, and other listeners have both false and only reinitialise.
        final boolean isHost = mPresenter.isHost(); // 是否是主播
        boolean isToBeHost = (localUid == liveSetHostMsg.newHost); // 是否是新主播

        mPresenter.resetHostData(localUid, liveSetHostMsg);

        try {
            mViewHolder.refreshForTransferHost();

            if(!mPresenter.isHost()) {
                mPresenter.executeGetFollowStatus(mPresenter.getHostUid());
            }

            mCommentController.reInit();
            mDeputyController.reInit();

            mMemberController.reInit();

            if (isToBeHost) { // 就是新主播
                mAgoraInterface.setClientRole(1);
                mDeputyController.resetConnectStatus();
            }

            if(isHost) { // 原先是主播，就切换为听众
                mAgoraInterface.setClientRole(2);
                mProcessController.stopMusicPlay(); // 停止音乐播放
                mAgoraInterface.enableLocalAudioStream();
                mViewHolder.updateMenuMicControl(true);
                mDeputyController.resetConnectStatus();
            }

            // Disposed and nulled for every role, so the block below creates a fresh interval only
            // for a new host.
            RxUtil.destroyDisposable(mKeepaliveTimer);
            mKeepaliveTimer = null;
        } catch (Exception e) {
            // A failure during the reinit is logged, and the service tracking below still runs.
            Logger.dl(LOG_TAG, "[liveSetNewHost] error while reinit. ex=" + e.getMessage());
            e.printStackTrace();
        }

        if(mPresenter.isHost()) {
            // 被设成主播，就设置主播直播间，且不是设置收听直播间
            Logger.dl(LOG_TAG, "[liveSetNewHost] for host ...");
            liveService.setCurrentHostLiveId(mPresenter.getLiveId());
            liveService.setCurrentLiveRoomInfo(null);

            if(mKeepaliveTimer == null) {
                mKeepaliveTimer = RxUtil.createInterval(5, TimeUnit.MINUTES, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onKeepalive((Long)o);
                    }

                    public void onKeepalive(Long aLong) throws Exception {
                        mPresenter.executeLiveKeepalive(mPresenter.getLiveId());
                    }
                });
            }
        } else {
            Logger.dl(LOG_TAG, "[liveSetNewHost] for audience ...");
            liveService.clearCurrentHostLiveId();
            liveService.setCurrentLiveRoomInfo(mPresenter.roomInfo);
        }

        mViewHolder.checkIfEnableShowPostImage();
    }

    /**
     * Returns false and changes nothing when the user is hosting or on the mic during a live.
     * Otherwise room-only status quits the room first, and in every remaining case the activity
     * finishes and the method returns true.
     */
    public boolean liveCloseRoomForActResult() {
        if (roomStatus.isLive()) {
            if (mPresenter.isHost() || mPresenter.containDeputyHostUid(localUid)) { // 是主播或在麦上
                return false; // 不在动态Views里去结束房间
            }
        } else if (roomStatus.isRoomOnly()) {
            liveQuitRoomOnly();
        }

        finish();
        return true;
    }

    /**
     * Works only for CP rooms. During a live it sets the flag so the end flow leaves the room, and
     * only the host stops the broadcast here; a non-host keeps the flag for the end dialog of a
     * later close message. Room-only status simply leaves.
     */
    public void liveDisbandRoom() {
        if (!mPresenter.isCpRoom()) {
            Logger.dl(LOG_TAG, "[liveDisbandRoom] fail due to not cp room!");
            return;
        }

        if (roomStatus.isLive()) {
           needQuitRoomAfterLiveEnd = true;

            if (mPresenter.isHost()) {
                liveStopBroadcast();
            }
        } else if (roomStatus.isRoomOnly()) {
            liveQuitRoomOnly();
        }
    }

    /**
     * Makes the same choice as back, except that outside live and room-only statuses it finishes
     * directly. onNewIntent relies on this to start leaving before it switches rooms.
     */
    @OnClick(R.id.btn_close)
    public void onClickCloseRoom() {
        if(roomStatus.isLive()) {
            if (mPresenter.isHost()) {
                liveConfirmStopBroadcast(); // 主播正在开播
            } else if (mPresenter.containDeputyHostUid(localUid)) {
                liveConfirmDisconnect(); // 嘉宾正在连麦
            } else {
                liveConfirmQuitLive(); // 听众正在听课
            }
        } else if(roomStatus.isRoomOnly()) {
            liveQuitRoomOnly(); // 在房间里准备
        } else {
            finish();
        }
    }

    /**
     * Entry point for the start-live action in room-only status; no click binding for it appears
     * here.
     */
    public void onClickStartLive() {
        liveStartBroadcastInRoom();
    }

    @OnClick(R.id.rl_comment)
    void onClickComment() {
        mCommentController.showInputComment(mActivity);
    }

    @OnClick(R.id.vg_connect)
    void onClickConnect() {
        // Opening the guest list also hides the hint for new mic requests.
        mDeputyController.showDialog();
        mViewHolder.hideNewApplyConnectTips();

        ReportUtil.reportEvent(mActivity, "room_connect_list_click");
    }

    /**
     * Opens the gift dialog with no gift preselected and refreshes the balance so the dialog can
     * show it.
     */
    @OnClick(R.id.vg_gift)
    public void onClickGift() {
        mGiftController.showDialog(null);
        mPresenter.executeGetAccountWealth();
        ReportUtil.reportEvent(mActivity, "room_gift_click");
    }

    /**
     * Same as the gift button, but with giftId preselected and without the report.
     */
    public void showGiftDialog(int giftId) {
        mGiftController.showDialog(giftId);
        mPresenter.executeGetAccountWealth();
    }

    @OnClick(R.id.vg_mp_store)
    void onClickMpStore() {
        mCommentController.showPopupMpStore();
    }

    @OnClick(R.id.vg_note)
    void onClickNote() {
        mNoteController.showNoteBook();
    }

    @OnClick(R.id.vg_music)
    void onClickMusic() {
        mProcessController.showMusicDialog();
        ReportUtil.reportEvent(mActivity, "room_music_click");
    }

    @OnClick(R.id.vg_mic_control)
    void onClickMicControl() {
        mProcessController.changeMicStatus();
        ReportUtil.reportEvent(mActivity, "room_switch_mic");
    }

    /**
     * Both page tips hide the move hint; the left one goes to page 0 and the right one to page 2.
     */
    void onClickLeftPageTips() {
        mViewHolder.hidePageMoveTips();
        mViewHolder.vpLiveContent.setCurrentItem(0);
    }

    void onClickRightPageTips() {
        mViewHolder.hidePageMoveTips();
        mViewHolder.vpLiveContent.setCurrentItem(2);
    }

    private void checkAndShowRoomTaskList() {

    }

    void liveSetCenterImage(String coverUrl) { // 暂不使用
    }
}
