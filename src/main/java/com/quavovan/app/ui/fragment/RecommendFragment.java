/*
 * Shows a vertically paged feed of voice posts with live rooms mixed in, and keeps a bound player
 * service in step with the page on screen. loadData fetches a page of posts and drops ids already
 * seen, loadLiveData fetches rooms and inserts them as every fourth item, and
 * handlePostListAfterLoadData hands the result to the adapter and the player. A page change marks
 * the old post as seen, uploads its viewing log, plays the new position and prefetches at the end
 * of the list. Player events update currEvent and currProgressView, which the adapter's action
 * listener reads when it draws play controls. For the reply flow, doReply records a post id,
 * ChannelPostFinishEvent stores the finished reply, and onResume opens its detail page.
 */
package com.quavovan.app.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.audio.AudioController;
import com.quavovan.app.audio.ChangeAudioModeEvent;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostListEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostListResultEntity;
import com.quavovan.app.data.entity.live.LivingsResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.ClientConfigUpdateEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.PlayerAutoNextEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.event.live.RoomListRefreshEvent;
import com.quavovan.app.event.newer.NewerAutoPlayEvent;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.service.PlayerService;
import com.quavovan.app.ui.adapter.PostPageListAdapter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.MainTabFragment;
import com.quavovan.app.ui.controller.NewerRewardController;
import com.quavovan.app.ui.helper.ReportPostLogHelper;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.ui.popupwindow.ShareItem;
import com.quavovan.app.ui.view.custom.CycleRoomListView;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Tab fragment of the main screen; login state, the loading dialog and logic registration come
 * from the MainTabFragment base.
 */
public class RecommendFragment extends MainTabFragment {
    private final static String LOG_TAG = "[RecommendFragment]";

    private BaseActivity mContext;

    @BindView(R.id.iv_ctrl_phone)
    ImageView ivCtrlPhone;

    @BindView(R.id.iv_do_task)
    ImageView ivDoTask;

    @BindView(R.id.vg_audit)
    ViewGroup vgAudit;

    @BindView(R.id.view_audit_point)
    View viewAuditPoint;

    @BindView(R.id.rvp_item_list)
    RecyclerViewPager rvpItemList;

    @BindView(R.id.vg_room_list)
    ViewGroup vgRoomList;

    @BindView(R.id.rv_room_list)
    CycleRoomListView rvRoomList;

    private PostPageListAdapter mAdapter;

    private PostLogic mPostLogic;

    private UserLogic mUserLogic;

    private ReportPostLogHelper mReportHelper;

    /**
     * Progress bar of the row that is playing. Progress events update it directly, without
     * rebinding the list, until the playing post changes.
     */
    private VoicePlayBar currProgressView;

    /**
     * Latest player event for data source 1; holder binding reads it to pick the loading, play or
     * pause state.
     */
    private PlayerEvent currEvent;

    /**
     * Stays null until the service connects, so every caller checks for null and falls back to
     * PlayerUtil.
     */
    private PlayerService mPlayService;

    /**
     * Makes the first refresh that delivers posts start playback at most once.
     */
    private boolean hasCheckAndAutoPlay = false;

    /**
     * Read once in onCreateView; a value of 1 with no login marks the request as the app's first
     * display.
     */
    private long appStartCounter = 0;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Receives the player service binder after bindService in onCreateView and keeps the
        // service instance for direct calls.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.d3(LOG_TAG, "PlayerService connected!");
            PlayerService.MyBinder myBinder = (PlayerService.MyBinder)  iBinder;
            mPlayService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private Account localAccount;

    private PopupShare mPopupShare;

    /**
     * 直播
     */
    private LiveLogic mLiveLogic;

    /**
     * Rotation applied to the sub-post avatar while a sub-post is loading.
     */
    private Animation animRotate = null;


    /**
     * Number of live rooms asked for per request.
     */
    private int LIVE_REQ_SIZE = 10;

    private int LIVE_SOURCE_TYPE_HOME = 1;

    /**
     * Paging cursor from the last live-room response; it is sent back on the next request and is
     * null before the first one.
     */
    private String mLiveReqContext = null;

    /**
     * Room posts waiting for a slot in the feed. Rooms that do not fit because a post page is too
     * short stay here for the next load.
     */
    private Queue<PostEntity> cachedRoomPostQueue = new ArrayDeque<>();

    /**
     * Ids of posts added since the last refresh; append pages leave these out.
     */
    private Set<Long> postIdSet = new HashSet<>();

    /**
     * Ids of rooms added since the last refresh; works like postIdSet.
     */
    private Set<Long> roomIdSet = new HashSet<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.frag_recommend, container, false);
        ButterKnife.bind(this, view);

        mContext = (BaseActivity) getActivity();

        // BIND_AUTO_CREATE starts the service if needed; onDestroy undoes this with unbindService.
        Intent changeBackService = new Intent(mContext, PlayerService.class);
        mContext.bindService(changeBackService, serviceConnection, Context.BIND_AUTO_CREATE);

        mPostLogic = LogicFactory.getPostLogic(mContext);
        mUserLogic = LogicFactory.getUserLogic(mContext);
        mLiveLogic = LogicFactory.getLiveLogic(mContext);

        addLogic(mPostLogic);
        addLogic(mUserLogic);
        addLogic(mUserLogic);

        mReportHelper = new ReportPostLogHelper();

        // Must be read before loadData, which uses it to decide the first-display flag.
        appStartCounter = PrefUtil.getLong("app_start_counter", 0);

        initViews();

        // The first load is a refresh, so it shows the loading dialog and may start playback
        // automatically.
        loadData(true);

        return view;
    }

    private void initViews() {
        // Loaded once here and reused by every sub-post row.
        animRotate = AnimationUtils.loadAnimation(mContext, R.anim.round_rotate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // These values tune how far a drag or fling has to go before the pager moves to the next
        // page.
        rvpItemList.setTriggerOffset(0.15f);
        rvpItemList.setFlingFactor(0.25f);

        rvpItemList.setLayoutManager(layoutManager);
        // A fling moves at most one page, so each gesture plays exactly one next or previous post.
        rvpItemList.setSinglePageFling(true);

        mAdapter = new PostPageListAdapter(mContext);
        mAdapter.setActionListener(mActionListener);
        mAdapter.setUidType(getLocalUid());
        mAdapter.setLocalUid(getLocalUid());
        rvpItemList.setAdapter(mAdapter);

        rvpItemList.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Runs on every page change: it finishes the old post's viewing record, then moves
                // the player, then may prefetch more posts.
                Logger.dp(LOG_TAG, String.format("\n================>[PageChanged], oldPos=%d, newPos=%d", oldPosition, newPosition));

                // oldPost may be null, so the saw mark, the behaviour type and the log upload are
                // all skipped in that case.
                PostEntity oldPost = mAdapter.getItem(oldPosition);

                String decideType = null;

                if (oldPost != null) {
                    setSawPost(oldPost);

                    // The behaviour type is taken from the old post before its log is sent and the
                    // start time is reset; it is used only for the reward check below.
                    decideType = mReportHelper.decideBehaviorType(oldPost);

                    mReportHelper.asyncUploadLog(getLocalUid(), oldPost);
                }
                // Restarts timing so the next post's viewing time is counted from this change.
                mReportHelper.resetRecordStartTime();

                // If the service is playing some other source, the whole adapter list is loaded as
                // source 1 starting at newPosition; otherwise, including when the service is not
                // yet bound, the player simply moves within its list.
                if (mPlayService != null && mPlayService.getDataSource() != 1) {
                    Logger.dp(LOG_TAG, "[PageChanged] return to square play list!");
                    PlayerUtil.play(mAdapter.getData(), 1, newPosition);
                } else {
                    Logger.dp(LOG_TAG, "[PageChanged] to play next, pos=" + newPosition);
                    PlayerUtil.playNext(newPosition, 1);
                }

                // Prefetch at the last item. For example, with 20 items, landing on position 19
                // calls loadData(false).
                if (newPosition >= mAdapter.getItemCount() - 1) {
                    Logger.dp(LOG_TAG, "[PageChanged] pre load next data!");
                    loadData(false);
                }

                // The reward check runs only on a real move away from a post that existed.
                if (newPosition != oldPosition && decideType != null) {
                    NewerRewardController controller = NewerRewardController.getInstance();
                    if (controller != null) {
                        controller.checkOnPageScroll(decideType);
                    }
                }//end of if ()
            }
        });

        updateSpeakerState();
        // Runs before the do-task check below because it is what loads localAccount.
        checkAuditFunc();

        // The task icon appears only if it was never clicked (no stored date at all), an account
        // is loaded, and the account is more than 24 hours old.
        if (StringUtils.isEmpty(PreferenceUtils.getString("show_home_do_task_date", "")) && localAccount != null &&
                TimeUtils.calPassHours(localAccount.getCreateTime()) > 24) {
            ivDoTask.setVisibility(View.VISIBLE);
        }//end of if()
    }


    /**
     * The audit entry is shown only to a logged-in user whose account is more than 24 hours old.
     * Its red dot is hidden when the entry was already opened today, which is the date
     * onClickAudit stores.
     */
    private void checkAuditFunc() {
        if (getLocalUid() > 0) {
            localAccount = mUserLogic.loadLocalAccount();

            // A missing account counts as created at time 0, so the difference is always larger
            // than one day (86,400,000 ms) and the entry is shown.
            if (System.currentTimeMillis() - (localAccount == null ? 0 : localAccount.getCreateTime()) > 24 * 60 * 60 * 1000) {
                vgAudit.setVisibility(View.VISIBLE);
                if (DateUtil.formatDate(new Date()).equals(PreferenceUtils.getString("show_home_audit_date", ""))) {
                    viewAuditPoint.setVisibility(View.GONE);
                } else {
                    viewAuditPoint.setVisibility(View.VISIBLE);
                }
            } else {
                vgAudit.setVisibility(View.GONE);
            }
        } else {
            vgAudit.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh replaces the feed; an append (refresh false) adds new unseen posts. Both end in
     * loadLiveData.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            showLoadingDialog("加载中...");
        }

        long loginId = getLocalUid();

        /**
         * app首次启动显示这个推荐列表
         */
        int appFirstDisplay = 0;
        // Only a refresh by a user who is not logged in, on the first app start, asks for the
        // first-display list.
        if (refresh && loginId <= 0 && appStartCounter == 1) {
            appFirstDisplay = 1;
        }

        // The first argument is 1 for refresh and 0 for append.
        mPostLogic.getSquarePostList(refresh ? 1 : 0, loginId, appFirstDisplay, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handlePostListResult((PostListResultEntity) result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoadingDialog();

                ToastUtils.showToast(msg);
            }

            public void handlePostListResult(PostListResultEntity entity) {
                // An empty page ends the load here: no rooms are requested and the adapter keeps
                // its current items.
                if (entity == null || entity.posts == null || entity.posts.size() == 0) {
                    hideLoadingDialog();
                    return;
                }

                if (refresh) {
                    // The old items are removed here, but the adapter is notified only after the
                    // rooms request finishes.
                    mAdapter.itemList.clear();
                }

                List<PostEntity> filterList = filterDuplicateList(refresh, entity.posts);

                // Posts go on to the rooms request; that request's callbacks finish the load
                // either way.
                loadLiveData(refresh, filterList);
            }
        });
    }


    /**
     * Adds live rooms to the filtered post page, then hands the combined list on. This happens
     * even when the rooms request fails.
     */
    private void loadLiveData(boolean refresh, List<PostEntity> filterPostList) {
        String fromString = mLiveReqContext;

        mLiveLogic.getLivingRooms(LIVE_SOURCE_TYPE_HOME, LIVE_REQ_SIZE, fromString, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleLivingsResult((LivingsResultEntity) result);

            }

            public void handleLivingsResult(LivingsResultEntity entity) {
                hideLoadingDialog();

                List<PostEntity> roomPostList = new ArrayList<>();

                List<RoomEntity> roomList = null;

                // The cursor and the room queue change only when the response has a list.
                if (entity != null && entity.list != null) {
                    mLiveReqContext = entity.context;

                    roomList = filterDuplicateRoomList(refresh, entity.list);

                    for (RoomEntity room : roomList) {
                        roomPostList.add(room.toPostEntity());
                    }

                    if (!roomPostList.isEmpty()) {
                        cachedRoomPostQueue.addAll(roomPostList);
                    }
                }

                // 每4个插入直播项
                int i = 3;

                // Starting at index 3 and stepping by 4 places a room after every three posts.
                // Example: 10 posts and 3 queued rooms go in at 3, 7 and 11, because the list
                // grows by one after each insert. With fewer than 3 posts nothing is inserted and
                // the rooms wait in the queue. A failure here is logged and the load goes on.
                try {
                    while (!cachedRoomPostQueue.isEmpty() && i <= filterPostList.size()) {
                        PostEntity roomPost = cachedRoomPostQueue.poll();

                        filterPostList.add(i, roomPost);

                        i += 4;
                    }//end of while
                } catch (Exception e) {
                    Logger.dl(LOG_TAG, "[loadLiveData] fail to insert room post! error=" + e.getMessage());
                }//end of e

                // The room strip is started only when this response brought new rooms; otherwise
                // only the background is removed and the strip's visibility is left as it was.
                if (roomList != null && !roomList.isEmpty()) {
                    vgRoomList.setBackgroundResource(R.drawable.live_bg_home_room_list);
                    rvRoomList.setVisibility(View.VISIBLE);
                    rvRoomList.startShow(roomList, refresh);
                    vgRoomList.setBackground(getResources().getDrawable(R.drawable.live_bg_home_room_list));
                } else {
                    vgRoomList.setBackground(null);
                }

                handlePostListAfterLoadData(refresh, filterPostList);

            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showToast(msg);

                // On a rooms error the posts are still delivered, and the helper hides the loading
                // dialog.
                handlePostListAfterLoadData(refresh, filterPostList);
            }

        });//end of mLiveLogic.getLivingRooms
    }

    /**
     * Adds the page to the adapter. For an append, the same items are also added to the player's
     * source 1 list so auto-advance can reach them. For a refresh, viewing time is restarted and
     * playback may start once.
     */
    private void handlePostListAfterLoadData(boolean refresh, List<PostEntity> filterPostList) {
        hideLoadingDialog();

        mAdapter.itemList.addAll(filterPostList);
        mAdapter.notifyDataSetChanged();

        if (!refresh) {
            Logger.dp(LOG_TAG, "[loadLiveData] append post list, size=" + filterPostList.size());

            if (mPlayService != null) {
                // The bound service is used when it exists; otherwise PlayerUtil is used.
                mPlayService.performAppendList(filterPostList, 1);
            } else {
                PlayerUtil.appendList(filterPostList, 1);
            }
        } else {
            mReportHelper.resetRecordStartTime();

            if (!hasCheckAndAutoPlay) {
                Logger.dp(LOG_TAG, "[loadLiveData] hasCheckAndAutoPlay ...");
                // A service that is not yet bound counts as idle, so doPlay runs.
                if (mPlayService == null || !mPlayService.isPlaying()) {
                    doPlay();
                }
                hasCheckAndAutoPlay = true;
            }
        }
    }

    /**
     * On refresh, the seen set is replaced by this page's ids and the page is returned unchanged.
     * On append, only ids not seen before are kept, and they are then added to the set. Example:
     * seen {1,2} and page [2,3] give [3], and seen becomes {1,2,3}. Ids are added after the filter
     * pass, so a repeat inside one page is kept.
     */
    private List<PostEntity> filterDuplicateList(boolean refresh, List<PostEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return new ArrayList<>();
        }
        // for refresh
        if (refresh) {
            postIdSet.clear();
            for (PostEntity postEntity : dataList) {
                postIdSet.add(postEntity.postId);
            }
            return dataList;
        }

        // for append
        List<PostEntity> filterList = new ArrayList<>();
        for (PostEntity postEntity : dataList) {
            if (!postIdSet.contains(postEntity.postId)) {
                filterList.add(postEntity);
            }
        }
        for (PostEntity postEntity : filterList) {
            postIdSet.add(postEntity.postId);
        }
        return filterList;
    }

    /**
     * Same rule as filterDuplicateList, keyed by room id and using roomIdSet.
     */
    private List<RoomEntity> filterDuplicateRoomList(boolean refresh, List<RoomEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return new ArrayList<>();
        }
        // for refresh
        if (refresh) {
            roomIdSet.clear();
            for (RoomEntity roomInfo : dataList) {
                roomIdSet.add(roomInfo.id);
            }
            return dataList;
        }

        // for append
        List<RoomEntity> filterList = new ArrayList<>();
        for (RoomEntity room : dataList) {
            if (!roomIdSet.contains(room.id)) {
                filterList.add(room);
            }
        }
        for (RoomEntity room : filterList) {
            roomIdSet.add(room.id);
        }
        return filterList;
    }

    /**
     * hasSetSaw is set only when the request succeeds, so after a failure the next page change
     * away from this post sends the request again.
     */
    private void setSawPost(@NonNull PostEntity post) {
        if (post.hasSetSaw) {
            return;
        }

        mPostLogic.postSetSaw(post.postId, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleSawResult((EmptyDataEntity) result);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            public void handleSawResult(EmptyDataEntity data) {
                post.hasSetSaw = true;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The audio mode may have changed while the fragment was hidden, so the speaker icon is
        // redrawn.
        updateSpeakerState();

        // A reply that finished while the user was away opens the detail page of the post they
        // replied to, with the reply's id. Both fields are then cleared so this happens only once.
        if (mReplyPostInfo != null && mReplyPostInfo.parentPostId == mTriggerReplyToPostId) {
            Navigator.getInstance().gotoVoiceDetail(mContext, mTriggerReplyToPostId, mReplyPostInfo.postId, false);
        }
        mTriggerReplyToPostId = 0;
        mReplyPostInfo = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the bindService call in onCreateView.
        mContext.unbindService(serviceConnection);

        rvRoomList.stop();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * The icon follows AudioController's current mode; onResume and ChangeAudioModeEvent call this
     * again.
     */
    private void updateSpeakerState(){
        if (AudioController.getInstance().isSpeakerPhoneOn()) {
            ivCtrlPhone.setImageResource(R.drawable.speaker_on);
        } else {
            ivCtrlPhone.setImageResource(R.drawable.speaker_down);
        }
    }

    @OnClick(R.id.iv_enter_room_list)
    public void onClickEnterRoomList() {
        Navigator.getInstance().gotoRoomList(mContext);
        ReportUtil.reportEvent(mContext, "home_roomlist_click");
    }

    @OnClick(R.id.vg_audit)
    public void onClickAudit() {
        // Storing today's date keeps the red dot hidden for the rest of the day; see
        // checkAuditFunc.
        viewAuditPoint.setVisibility(View.GONE);
        PreferenceUtils.putString("show_home_audit_date", DateUtil.formatDate(new Date()));

        // The cached list is cleared before the request, so a failed or empty result leaves no old
        // list behind.
        UserCacheManager.getInstance().userAuditPostList = null;

        showLoadingDialog("正在查询...");
        mPostLogic.getAuditList(1, null, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleAuditResult((PostListEntity) result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoadingDialog();

                ToastUtils.showToast(msg);
            }

            public void handleAuditResult(PostListEntity listEntity) {
                hideLoadingDialog();

                if (listEntity == null || listEntity.getList() == null || listEntity.getList().size() == 0) {
                    ToastUtils.showToast(getString(R.string.post_audit_list_empty));
                } else {
                    // The list is stored in the user cache before navigating to the audit screen.
                    UserCacheManager.getInstance().userAuditPostList = listEntity.getList();

                    Navigator.getInstance().gotoPostAuditStart(mContext);
                }
            }
        });
    }


    @OnClick(R.id.vg_ctrl_phone)
    public void onClickCtrlPhone() {
        AudioController audioController = AudioController.getInstance();

        // Switches between speaker and earpiece. The icon is not changed here; it is redrawn by
        // updateSpeakerState.
        if (audioController.isSpeakerPhoneOn()) {
            audioController.changeToInCallMode();
            ReportUtil.reportEvent(mContext, "earphone_on_home_click");
        } else {
            audioController.changeToSpeakerMode();
            ReportUtil.reportEvent(mContext, "earphone_off_home_click");
        }
    }

    @OnClick(R.id.iv_do_task)
    public void onClickDoTask() {
        // Nothing happens if ActionRouter refuses the action.
        if (!ActionRouter.getInstance().checkIfAllowAction(mContext)) return;

        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mContext);
        } else {
            Navigator.getInstance().gotoApprenticeList(mContext);

            // Any stored date keeps the icon hidden in later initViews calls, because that check
            // only asks whether the preference is empty.
            PreferenceUtils.putString("show_home_do_task_date", DateUtil.formatDate(new Date()));
            ivDoTask.setVisibility(View.GONE);
            ReportUtil.reportEvent(mContext, "homepage_mission_click");
        }
    }

    public void onEvent(ChangeAudioModeEvent event) {
        updateSpeakerState();
    }

    public void onEvent(ClientConfigUpdateEvent event) {
        // The adapter may not exist yet if the event arrives before onCreateView.
        if (mAdapter != null) {
            mAdapter.updateRecChannelIdSet();
        }//end of if()
    }

    /**
     * 声音发布完成事件回调
     * @param event
     */
    public void onEvent(ChannelPostFinishEvent event) {
        if (event == null || event.postInfo == null) return;

        // A top-level post (no root or parent id) gets a toast. A reply is remembered only if its
        // parent is the post doReply last recorded, so that onResume can open it.
        PostEntity postInfo = event.postInfo;

        // 主贴
        if (postInfo.rootPostId == 0 && postInfo.parentPostId == 0 && postInfo.postId > 0) {
            ToastUtils.showToast("发布成功！");
        } else if (postInfo.parentPostId > 0 && postInfo.postId > 0 && postInfo.parentPostId == mTriggerReplyToPostId) {
            mReplyPostInfo = postInfo;
        }
    }

    public void onEvent(PostLikeEvent event) {
        // Assumes onCreateView has run, because mAdapter is used without a null check.
        mAdapter.handlePostLike(event.postId, event.status);
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        if (mAdapter != null) {
            // The adapter's uid type and the audit entry both depend on the login state, so they
            // are refreshed here.
            mAdapter.setUidType(getLocalUid());
        }
        checkAuditFunc();
    }

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        if (mAdapter != null) {
            mAdapter.setUidType(getLocalUid());
        }

        checkAuditFunc();
    }

    public void onEvent(ChannelPostEvent event) {
        // Only action type 2 is handled, and only for a post that is in the list now; such a post
        // causes a full refresh.
        if (event == null || event.getActionType() != 2) {
            return;
        }
        boolean modified = false;
        for (PostEntity item : mAdapter.getData()) {
            if(item.postId == event.getPostId()) {
                modified = true;
                break;
            }//end of if()
        }//end of for()

        if (modified) {
            loadData(true);
        }//end of if()
    }

    public void onEvent(RoomListRefreshEvent event) {
        // Only an empty room list is handled: it hides and clears the room strip. A non-empty list
        // is ignored here.
        if (event.list == null || event.list.isEmpty()) {
            vgRoomList.setBackground(null);
            rvRoomList.setVisibility(View.GONE);
            vgRoomList.setBackground(null);
            rvRoomList.clear();
        }//end of if()
    }

    /**
     * 更新播放状态
     * @param event
     */
    public void onEventMainThread(PlayerEvent event) {
        // Events from other data sources are dropped; they are logged only when they carry an
        // operation status.
        if (event.dataSource != 1) {
            if (event.isOperationStatus()) {
                Logger.dp(LOG_TAG, "[on PlayerEvent] ignore event due to invalid src=" + event.dataSource);
            }
            return;
        }

        currEvent = event;

        // State changes rebind every row. Progress ticks update only the tracked bar. If the
        // tracked bar belongs to another post, it is dropped and the rows are rebound so that
        // updatePlayStatus picks up the new one.
        if (event.isOperationStatus()) {
            mAdapter.notifyDataSetChanged();
        } else {
            if (currProgressView != null) {
                if (currProgressView.relatedPostId == event.post.postId || currProgressView.relatedPostId == event.getPlayingPost().postId) {
                    currProgressView.setProgress((int) event.progress);
                } else {
                    currProgressView = null;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onEventMainThread(PlayerClearListEvent event) {
        // With the play list gone, no row is playing, so every row is redrawn in its idle state.
        currEvent = null;
        currProgressView = null;

        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PlayerAutoNextEvent event) {
        Logger.dp(LOG_TAG, "<=========== onEvent : " + event);

        if (event.dataSource != 1) {
            Logger.dp(LOG_TAG, "ignore PlayerAutoNextEvent=" + event);
            return;
        }
        int newPostion = event.newPos;

        // Follows the player's auto-advance by scrolling the pager, but only when the new position
        // exists in the adapter.
        if (newPostion < mAdapter.getItemCount()) {
            rvpItemList.smoothScrollToPosition(newPostion);
        }

        return;
    }

    public void onEvent(NewerAutoPlayEvent event) {
        // Unlike the first load, this plays only when the service is already bound and idle.
        if (mPlayService != null && !mPlayService.isPlaying()) {
            doPlay();
        }
    }

    /**
     * Callbacks from PostPageListAdapter. They draw play state from currEvent and send user
     * actions to the player, to navigation and to the logic classes.
     */
    PostPageListAdapter.ActionListener mActionListener = new PostPageListAdapter.ActionListener() {

        @Override
        public void updatePlayStatus(PostPageListAdapter.BaseViewHolder holder) {
            // Holders of any other type are left unchanged.
            if (holder instanceof PostPageListAdapter.LiveViewHolder) {
                updateLivePlayStatus((PostPageListAdapter.LiveViewHolder) holder);
            } else if (holder instanceof PostPageListAdapter.PostViewHolder){
                updatePostPlayStatus((PostPageListAdapter.PostViewHolder) holder);
            }
        }

        // The row of the post being played becomes currProgressView and shows loading, play or
        // pause state and progress; every other row is reset to idle.
        private void updateLivePlayStatus(PostPageListAdapter.LiveViewHolder holder) {
            if (currEvent != null && currEvent.post.postId == holder.mPostEntity.postId) {
                currProgressView = holder.voicePlayBar;

                holder.ivPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
                holder.pbLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);
                holder.ivPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
                holder.voicePlayBar.setProgress((int)currEvent.progress);
            } else {
                holder.pbLoading.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.ivPlay.setImageResource(R.drawable.post_big_play);
                holder.voicePlayBar.setProgress(0);
            }
        }

        // For the playing post, either the sub-post controls are active and the main controls are
        // reset, or the other way round, depending on whether the event carries a sub-post. Rows
        // of other posts are fully reset.
        private void updatePostPlayStatus(final PostPageListAdapter.PostViewHolder holder) {
            if(currEvent != null && currEvent.post.postId == holder.mPostEntity.postId) {
                // 播放子贴
                if (currEvent.subPost != null) {
                    // The sub-post bar becomes the target for progress ticks while a reply is
                    // playing.
                    currProgressView = holder.voiceSubPlayBar;

                    PostEntity subPostEntity = currEvent.subPost;
                    if(subPostEntity.isAnonymous()) {
                        holder.ivSubAvatar.setImageResource(R.drawable.avatar_anonymous);
                        holder.tvSubNickname.setText("匿名用户");
                    } else {
                        ImageViewUtils.displayAvatra80(subPostEntity.avatarUrl, holder.ivSubAvatar);
                        holder.tvSubNickname.setText(StringUtils.ensureNotEmpty(subPostEntity.nickName) + " 的回复");
                    }

                    holder.vgSubpostContainer.setVisibility(View.VISIBLE);
                    if (currEvent.isLoading()) {
                        holder.ivSubPlay.setVisibility(View.GONE);
                        holder.ivSubLoading.setVisibility(View.VISIBLE);
                        // The avatar spins only while the sub-post is loading.
                        holder.ivSubAvatar.startAnimation(animRotate);
                    } else {
                        holder.ivSubPlay.setVisibility(View.VISIBLE);
                        holder.ivSubLoading.setVisibility(View.GONE);
                        holder.ivSubLoading.clearAnimation();
                    }
                    holder.ivSubPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_sub_pause : R.drawable.post_sub_play);
                    holder.voiceSubPlayBar.setProgress((int)currEvent.progress);

                    holder.ivPlay.setImageResource(R.drawable.post_big_play);
                    holder.voicePlayBar.setProgress(0);

                } else {
                    currProgressView = holder.voicePlayBar;

                    holder.vgSubpostContainer.setVisibility(View.GONE);
                    holder.ivSubPlay.setImageResource(R.drawable.post_sub_play);
                    holder.voiceSubPlayBar.setProgress(0);

                    holder.ivPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
                    holder.pbLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);
                    holder.ivPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
                    holder.voicePlayBar.setProgress((int)currEvent.progress);
                }
            } else {
                holder.vgSubpostContainer.setVisibility(View.GONE);
                holder.ivSubPlay.setImageResource(R.drawable.post_sub_play);
                holder.voiceSubPlayBar.setProgress(0);

                holder.pbLoading.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.ivPlay.setImageResource(R.drawable.post_big_play);
                holder.voicePlayBar.setProgress(0);
            }
        }

        @Override
        public void doShare(final PostPageListAdapter.PostViewHolder holder) {
            // The popup is created once. Its listener is replaced on every share so that it refers
            // to this holder's post.
            if(mPopupShare == null){
                mPopupShare = new PopupShare(mContext, PopupShare.getShareItemForVoiceDetail(), null);
            }
            mPopupShare.setActionListener(new PopupShare.ActionListener() {
                @Override
                public void onShare(SHARE_MEDIA platform) {
                    sharePost(platform, holder.mPostEntity);
                }

                @Override
                public void onShareOther(ShareItem shareItem) {
                    // Only other-share type 2 is handled: it opens sharing to followers.
                    if(shareItem.otherType == 2) {
                        Navigator.getInstance().gotoVoiceShareToFollower(mContext, holder.mPostEntity.postId);
                        ReportUtil.reportEvent(mContext, "post_share_follower");
                    }
                }
            });

            mPopupShare.showAtLocation(AndroidUtil.getContentView(mContext), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void doPlay(PostPageListAdapter.BaseViewHolder holder) {
            // 播放
            if ((currEvent == null || currEvent.post == null ||
                    holder.mPostEntity.postId != currEvent.getPlayingPost().postId)) {
                // Tapping a post that is not playing starts the whole adapter list as source 1 at
                // the pager's current page, not at the holder's position.
                int currPostion = rvpItemList.getCurrentPosition();

                if (mPlayService != null) {
                    mPlayService.performPlayWithNewList(mAdapter.getData(), 1, currPostion);
                } else {
                    PlayerUtil.play(mAdapter.getData(), 1, currPostion);
                }

                ReportUtil.reportEventAndSrc(mContext, "home_list_item_play", String.valueOf(holder.mPostEntity.postId));
            } else {
                // 播放/ 暂停
                if (!currEvent.isLoading()) {
                    // Play and pause are not toggled while the current item is still loading.
                    PlayerUtil.playOrPause();
                }
            }
        }

        /**
         * 播放下一张
         */
        @Override
        public void doPlayNext(PostPageListAdapter.BaseViewHolder holder) {
            ReportUtil.reportEvent(mContext, "home_nextpost_click");

            // Next and previous only scroll the pager; the page change listener then moves the
            // player.
            int currPostion = rvpItemList.getCurrentPosition();
            int nextPostion = currPostion + 1;

            if (nextPostion < mAdapter.getItemCount()) {
                rvpItemList.smoothScrollToPosition(nextPostion);
            } else {
                ToastUtils.showToast("已经是最后一条");
            }
        }

        /**
         * 播放上一张
         */
        @Override
        public void doPlayLast(PostPageListAdapter.BaseViewHolder holder) {
            int currPostion = rvpItemList.getCurrentPosition();
            int lastPostion = currPostion - 1;

            if (lastPostion >= 0) {
                rvpItemList.smoothScrollToPosition(lastPostion);
            } else {
                ToastUtils.showToast("已经是第一条");
            }
        }

        @Override
        public void doSubPlay(final PostPageListAdapter.PostViewHolder holder) {
            // The sub-post is toggled only for the row whose post the player is on; other rows
            // ignore the tap.
            if(currEvent != null && currEvent.post != null && holder.mPostEntity.postId == currEvent.post.postId) {
                if (!currEvent.isLoading()) {
                    PlayerUtil.playOrPause();
                }
            }
        }

        @Override
        public void doFollow(PostPageListAdapter.PostViewHolder holder) {
            // A logged-out user gets no prompt here; the tap does nothing.
            if (getLocalUid() <= 0) {
                return;
            }

            mUserLogic.updateFollowStatus(holder.mPostEntity.uid, true, new LogicCallback() {
                @Override
                public void onFinish(Object result) {
                    handleFollowResult((UserFollowResultEntity) result);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // nothing to do here!
                }

                public void handleFollowResult(UserFollowResultEntity resultEntity) {
                    ToastUtils.showToast(R.string.text_has_follow);
                    holder.ivFollow.setVisibility(View.GONE);

                    // The flag is stored on the entity so the follow button stays hidden when the
                    // row is rebound.
                    holder.mPostEntity.followedPoster = true;
                }
            });


            // The click is reported as soon as the request is sent, whatever its result.
            ReportUtil.reportEvent(mContext, "home_follow_click");
        }

        /**
         * 点赞
         *
         * @param holder
         */
        @Override
        public void doLike(PostPageListAdapter.PostViewHolder holder) {
            // A logged-out user is sent to login instead of liking.
            if(mContext.getLocalUid() <= 0){
                Navigator.getInstance().gotoLogin(mContext);
                return;
            }//end of if()

            mPostLogic.postLike(holder.mPostEntity.postId, new LogicCallback() {
                @Override
                public void onFinish(Object result) {
                    handlePostLikeResult((PostLikeResultEntity) result);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // nothing to do here!
                }

                public void handlePostLikeResult(PostLikeResultEntity resultEntity) {
                    // The status returned by the server is applied to this holder at once.
                    mAdapter.handlePostLikeImmediately(holder, resultEntity.status);
                }
            });
        }

        @Override
        public void doReply(PostPageListAdapter.PostViewHolder holder) {
            if (!ActionRouter.getInstance().checkIfAllowAction(mContext)) return;

            // 进入频道详情页面
            if(holder.mPostEntity.isJoinCollection()) {
                Navigator.getInstance().gotoChannelDetail(mContext, holder.mPostEntity.channelId);

                ReportUtil.reportEvent(mContext, "home_join_channel");
            } else {
                // 进入回复页面
                Navigator.getInstance().gotoPostChannelAudio(mContext, holder.mPostEntity.postId);

                ReportUtil.reportEvent(mContext, "home_subpost_click");
            }

            // Recorded after navigating, for both branches; ChannelPostFinishEvent and onResume
            // compare against this id.
            mTriggerReplyToPostId = holder.mPostEntity.postId;
        }
    };

    /**
     * Post id of the last reply action, or 0. Cleared in onResume.
     */
    private long mTriggerReplyToPostId = 0;
    /**
     * Reply that finished for that post; it is consumed and cleared in onResume.
     */
    private PostEntity mReplyPostInfo = null;

    /**
     * Plays the adapter list as source 1 from the pager's current page. An empty list does
     * nothing, and exceptions are only printed.
     */
    private void doPlay() {
        List<PostEntity> postList = mAdapter.getData();

        if (postList != null && postList.size() > 0) {
            try {
                int currPostion = rvpItemList.getCurrentPosition();
                PlayerUtil.play(postList, 1, currPostion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sharePost(SHARE_MEDIA platform, PostEntity postEntity){
        ShareUtil.sharePost(platform, mContext, postEntity, getLocalUid(), new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleShareResult((PostShareResultEntity) result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // nothing to do here!
            }

            public void handleShareResult(PostShareResultEntity resultEntity) {
                // The reward popup appears only for a positive reward count. The share popup is
                // dismissed only when sharing succeeds, because the error callback does nothing.
                if(resultEntity != null && resultEntity.rewardInfo != null && resultEntity.rewardInfo.rewardCount > 0) {
                    new PopupSignInSuccess().showForShare(mContext, resultEntity.rewardInfo);
                }

                if(mPopupShare != null){
                    mPopupShare.dismiss();
                }
            }
        });
    }
}
