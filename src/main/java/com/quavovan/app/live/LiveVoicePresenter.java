/*
 * Drives a live voice room screen. It holds the room state passed in through the launching Intent,
 * answers role and membership questions about that state, applies updates carried by pushed
 * messages, and sends network requests whose results go to the view callback. initIntentData has
 * to succeed first, because nearly every other method reads roomInfo and falls back to 0, null or
 * false without it. doInitRequest then starts the startup requests, which run concurrently. Each
 * request is built from RestClient, subscribed on the io scheduler, registered through
 * addSubscription, and sends errors to a BaseErrorConsumer bound to the view. A per-room RoomInfo
 * record is read from the repository lazily and written back by saveLocalRoomInfo.
 */
package com.quavovan.app.live;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quavovan.app.data.db.po.RoomInfo;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.GiftDonationResultEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.entity.live.LiveDeputyEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.LiveOverResultEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveRecentCommentResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.live.RoomMemberListEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.data.repository.RoomInfoRepository;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.message.entity.live.LiveActStatusMsg;
import com.quavovan.app.message.entity.live.LiveSetHostMsg;
import com.quavovan.app.message.entity.live.LiveUpdateMsg;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.presentation.presenter.SafePresenter;
import com.quavovan.app.ui.activity.live.view.ILiveVoiceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * addSubscription and mAppContext, which every network method below relies on, come from
 * SafePresenter.
 */
public class LiveVoicePresenter extends SafePresenter {
    private static final int DEFULAT_DATA_SIZE = 10;
    private static final String LOG_TAG = "[LiveVoicePresenter] ";


    private Activity mActivity;
    private ILiveVoiceView mViewCallback;

    /**
     * Stays null until initIntentData reads it from the Intent. Afterwards the update methods
     * change its fields in place rather than replacing it.
     */
    public LiveVoiceRoomInfoVO roomInfo;

    /**
     * 本地房间缓存
     */
    private RoomInfo localRoomInfo;

    private String mPostContext;

    /**
     * The activity provides both the Intent read by initIntentData and the context passed to the
     * logic factories.
     */
    public LiveVoicePresenter(Activity activity, ILiveVoiceView view) {
        mActivity = activity;
        mViewCallback = view;
        mPostLogic = LogicFactory.getPostLogic(mActivity);
    }

    private PostLogic mPostLogic;

    /**
     * Returns true only when the Intent carried a LiveVoiceRoomInfoVO under
     * "extra_live_voice_room_info" and that object has a subConfig. When subConfig is missing the
     * method returns false, but roomInfo still keeps the object it read.
     */
    public boolean initIntentData() {
        final Intent intent = mActivity.getIntent();
        if (intent != null) {
            roomInfo = (LiveVoiceRoomInfoVO) intent.getSerializableExtra("extra_live_voice_room_info");
        }
        if (roomInfo == null) {
            Logger.d2(LOG_TAG, "===========>[initIntentData] no room info!!");
            return false;
        } else if (roomInfo.subConfig == null) {
            Logger.d2(LOG_TAG, "===========>[initIntentData] no room subscription info!!");
            return false;
        }
        Logger.d2(LOG_TAG, "===========>[initIntentData] roomInfo=" + roomInfo);
        return true;
    }

    /**
     * The four network calls only start asynchronous requests, so their view callbacks can arrive
     * in any order. The local room record, in contrast, is loaded synchronously on the calling
     * thread before this method returns.
     */
    public void doInitRequest() {
        executeGetAccountWealth();
        executeGetRoomMembers(getRoomId());
        executeGetRoomRelatedPosts(getRoomId(), true);
        doFollowRequest();
        loadLocalRoomInfo();
        checkAndLoadRoomActStatusList();
    }

    /**
     * If the repository has no record for this room id, a new one is built with recent act and
     * post ids of 0. That record exists only in memory until saveLocalRoomInfo stores it.
     */
    private void loadLocalRoomInfo() {
        localRoomInfo = RepositoryFactory.createRoomInfoRepository().get(getRoomId());
        if (localRoomInfo == null) {
            localRoomInfo = new RoomInfo();
            localRoomInfo.setRoomId(getRoomId());
            localRoomInfo.setRecentlyActId(0L);
            localRoomInfo.setRecentlyPostId(0L);
        }
    }

    /**
     * Loads the record on first access, so callers get a non-null RoomInfo even before
     * doInitRequest has run.
     */
    public RoomInfo getLocalRoomInfo() {
        if (localRoomInfo == null) {
            loadLocalRoomInfo();
        }
        return localRoomInfo;
    }

    /**
     * Writes localRoomInfo directly, so it must already be loaded through doInitRequest or
     * getLocalRoomInfo. The update time is stamped with the current millis before the
     * insert-or-update.
     */
    public void saveLocalRoomInfo() {
        final RoomInfoRepository repo = RepositoryFactory.createRoomInfoRepository();
        localRoomInfo.setUpdateTime(System.currentTimeMillis());
        repo.insertOrUpdate(localRoomInfo);
    }

    public void showInputComment(String content) {
        mViewCallback.showInputComment(content);
    }

    /**
     * Checks follow status only when a host exists (uid > 0) and the local user is not that host.
     * It sends one request for the host and one per deputy host, and each result reaches
     * onFollowStatus keyed by its uid.
     */
    public void doFollowRequest() {
        // 与主播的关注状态
        long hostUid = getHostUid();
        if (hostUid > 0 && !isHost()) {
            executeGetFollowStatus(hostUid);
            List<LiveDeputyEntity> deputyHostList = getDeputyHostList();
            if (deputyHostList != null) {
                for (LiveDeputyEntity deputy : deputyHostList) {
                    executeGetFollowStatus(deputy.uid);
                }
            }
        }
    }

    /**
     * Moves the live's host identity to the new host named in the message, then recomputes the
     * local role from the owner uid. If the new host was a deputy, they are removed from the
     * deputy list and their mic status carries over to hostMicStatus. Host income is taken from
     * the message.
     */
    public void resetHostData(long roomOwnerUid, LiveSetHostMsg msg) {
        if (roomInfo == null || roomInfo.live == null) {
            return;
        }
        roomInfo.live.uid = msg.newHost;
        roomInfo.live.nickName = msg.newHostNickName;
        roomInfo.live.avatarUrl = msg.newHostAvatarUrl;
        roomInfo.decideRole(roomOwnerUid);
        LiveDeputyEntity deputy = clearDeputyHost(msg.newHost);
        if (deputy != null) {
            roomInfo.live.hostMicStatus = deputy.micStatus;
        }
        roomInfo.hostIncome = msg.newHostIncome;
    }

    /**
     * Example: for a type 1 room owned by uid 42, uid 42 is allowed when actStatus is 0, 1 or 5.
     * It is refused when actStatus is 2 to 4, and any other uid is refused.
     */
    public boolean isAllowPubAct(long uid) {
        RoomEntity room = getRoomOnlyInfo();
        return room != null && room.type == 1 && uid == room.uid &&
                (room.actStatus <= 1 || room.actStatus == 5);
    }

    /**
     * A room counts as this kind only when its type is 2. No room at all gives false.
     */
    public boolean isCpRoom() {
        RoomEntity room = getRoomOnlyInfo();
        return room != null && room.type == 2;
    }

    /**
     * Copies the act id and status from the message onto the room entity. The caller must make
     * sure roomInfo and its room are present, because neither is checked here.
     */
    public void updateRoomInfo(@NonNull LiveActStatusMsg msg) {
        RoomEntity room = getRoomOnlyInfo();
        room.actId = msg.actId;
        room.actStatus = msg.actStatus;
    }

    /**
     * The live half and the room half are applied independently. Title and cover are updated only
     * when both the stored live and the message live exist. Room title, notice and voice-notice
     * fields are updated only when both room objects exist.
     */
    public void updateRoomInfo(@NonNull LiveUpdateMsg msg) {
        if (roomInfo == null || msg == null) {
            return;
        }
        RoomEntity room = roomInfo.getRoom();
        if (roomInfo.live != null && msg.live != null) {
            if (roomInfo.live != null) {
                roomInfo.live.title = msg.live.title;
                roomInfo.live.coverUrl = msg.live.coverUrl;
            } else if (room != null && room.recentlyLive != null) {
                room.recentlyLive.title = msg.live.title;
                room.recentlyLive.coverUrl = msg.live.coverUrl;
            }
        }
        if (room != null && msg.room != null) {
            room.title = msg.room.title;
            room.notice = msg.room.notice;
            room.voiceNotice = msg.room.voiceNotice;
            room.voiceNoticeDuration = msg.room.voiceNoticeDuration;
            room.voiceNoticePlayMode = msg.room.voiceNoticePlayMode;
        }
    }

    /**
     * Used after this user created a live. It copies the room title and notice from the response,
     * sets role 1, which isHost treats as host, and clears isReturn. The live, relative identity
     * and host income come from the response object.
     */
    public void updateRoomInfoByCreateLiveSuccess(@NonNull LiveVoiceRoomInfoVO roomInfo) {
        if (this.roomInfo == null || roomInfo == null || roomInfo.live == null) {
            return;
        }
        if (roomInfo.getRoom() != null) {
            RoomEntity tmpRoom = roomInfo.getRoom();
            this.roomInfo.getRoom().title = tmpRoom.title;
            this.roomInfo.getRoom().notice = tmpRoom.notice;
        }
        this.roomInfo.role = 1;
        this.roomInfo.isReturn = 0;
        this.roomInfo.live = roomInfo.live;
        this.roomInfo.relativeIdentity = roomInfo.relativeIdentity;
        this.roomInfo.hostIncome = roomInfo.hostIncome;
    }

    /**
     * Same takeover as after creating a live, except the role becomes 3, the value
     * changeRoleToAudience also uses, and room title and notice are left unchanged.
     */
    public void updateRoomInfoByLiveStartMsg(@NonNull LiveVoiceRoomInfoVO roomInfo) {
        if (this.roomInfo == null || roomInfo == null || roomInfo.live == null) {
            return;
        }
        this.roomInfo.role = 3;
        this.roomInfo.isReturn = 0;
        this.roomInfo.live = roomInfo.live;
        this.roomInfo.relativeIdentity = roomInfo.relativeIdentity;
        this.roomInfo.hostIncome = roomInfo.hostIncome;
    }

    /**
     * Role 1 is the host role set by updateRoomInfoByCreateLiveSuccess. Any other role, or no room
     * info, gives false.
     */
    public boolean isHost() {
        return roomInfo != null && roomInfo.role == 1;
    }

    /**
     * Ownership depends on the room entity's uid, not on who currently hosts the live. With no
     * room the owner uid passed in is 0.
     */
    public boolean isOwner() {
        return LogicFactory.getUserLogic(mActivity).isUserSelf(getRoomOwnerUid());
    }

    public void changeRoleToAudience() {
        if (roomInfo != null) {
            roomInfo.role = 3;
        }
    }

    public boolean isEncrypt() {
        return roomInfo != null && roomInfo.live != null && roomInfo.live.encrypt;
    }

    /**
     * Like the other id getters below, it delegates to roomInfo and returns 0 or null when no room
     * info has been loaded.
     */
    public long getRoomId() {
        if (roomInfo != null) {
            return roomInfo.getRoomId();
        }
        return 0;
    }

    public long getBaseRoomId() {
        if (roomInfo != null) {
            return roomInfo.getBaseRoomId();
        }
        return 0L;
    }

    public long getActId() {
        if (roomInfo != null) {
            return roomInfo.getActId();
        }
        return 0;
    }

    public String getChannel() {
        if (roomInfo != null) {
            return roomInfo.getChannel();
        }
        return null;
    }

    public long getLiveId() {
        if (roomInfo != null) {
            return roomInfo.getLiveId();
        }
        return 0;
    }

    public LiveEntity getLiveInfo() {
        return roomInfo != null ? roomInfo.live : null;
    }

    public RoomEntity getRoomOnlyInfo() {
        return roomInfo != null ? roomInfo.getRoom() : null;
    }

    /**
     * Returns null when no room info is loaded, so callers must check before iterating.
     */
    public List<UserSimpleInfoEntity> getOnlineUsers() {
        if (roomInfo == null) {
            return null;
        }
        return roomInfo.getOnlineUsers();
    }

    /**
     * Walks the online users and compares each uid with the local uid. getOnlineUsers must return
     * a list here, because the loop does not check for null.
     */
    public boolean isOnlineUser() {
        long localUid = LogicFactory.getUserLogic(mActivity).getLocalUid();
        List<UserSimpleInfoEntity> onlineUsers = getOnlineUsers();
        for (UserSimpleInfoEntity user : onlineUsers) {
            if (user.uid == localUid) {
                return true;
            }
        }
        return false;
    }

    public long getCreateTime() {
        return roomInfo != null && roomInfo.live != null ? roomInfo.live.createTime : 0;
    }

    public List<UserSimpleInfoEntity> getAudiences() {
        return roomInfo != null && roomInfo.live != null ? roomInfo.live.audiences : null;
    }

    /**
     * Replaces the whole member list. executeGetRoomMembers calls it when a response arrives for
     * the current room.
     */
    public void refreshMembers(List<UserSimpleInfoEntity> members) {
        if (roomInfo != null) {
            roomInfo.members = members;
        }
    }

    public List<UserSimpleInfoEntity> getMembers() {
        return roomInfo != null ? roomInfo.members : null;
    }

    public boolean hasDeputyHost() {
        return roomInfo != null && roomInfo.live != null && roomInfo.live.deputyHostList != null && roomInfo.live.deputyHostList.size() > 0;
    }

    public List<LiveDeputyEntity> getDeputyHostList() {
        return roomInfo != null && roomInfo.live != null ? roomInfo.live.deputyHostList : null;
    }

    /**
     * A null deputy list counts as zero deputies. Example: with a limit of 2, one deputy gives
     * true and two give false. With no live, the method returns false no matter what the default
     * limit of 1 is.
     */
    public boolean allowDeputyUp() {
        final int limit = getDeputyHostLimit();
        return roomInfo != null && roomInfo.live != null &&
                (roomInfo.live.deputyHostList == null || roomInfo.live.deputyHostList.size() < limit);
    }

    public int getDeputyHostLimit() {
        return roomInfo != null && roomInfo.live != null ? roomInfo.live.deputyHostLimitCount : 1;
    }

    public void addDeputyHost(LiveDeputyEntity deputyHost) {
        if (roomInfo != null) {
            roomInfo.addDeputyHost(deputyHost);
        }
    }

    /**
     * A result of 0 means there is no current live. doFollowRequest treats that as having no host
     * to check.
     */
    public long getHostUid() {
        return roomInfo != null && roomInfo.live != null ? roomInfo.live.uid : 0;
    }

    public long getRoomOwnerUid() {
        return roomInfo != null && roomInfo.getRoom() != null ? roomInfo.getRoom().uid : 0;
    }

    public boolean containDeputyHostUid(long uid) {
        return roomInfo != null && roomInfo.containDeputyHostUid(uid);
    }

    public boolean containRoomMember(long uid) {
        return roomInfo != null && roomInfo.containRoomMember(uid);
    }

    /**
     * Stamps the end time on the live and keeps it as the room's recentlyLive, but only when a
     * room entity exists. It then clears the live, host income and relative identity, so
     * getHostUid returns 0 afterwards.
     */
    public void clearLive() {
        if (roomInfo != null && roomInfo.live != null) {
            RoomEntity room = roomInfo.getRoom();
            if (room != null) {
                roomInfo.live.endTime = System.currentTimeMillis();
                room.recentlyLive = roomInfo.live;
            }
            roomInfo.live = null;
            roomInfo.hostIncome = 0;
            roomInfo.relativeIdentity = 0;
        }
    }

    /**
     * Returns the removed deputy entry, or null when there is no room info. resetHostData uses the
     * returned entry to carry over mic status.
     */
    public LiveDeputyEntity clearDeputyHost(long uid) {
        if (roomInfo != null) {
            return roomInfo.clearDeputyHost(uid);
        }
        return null;
    }

    public UserSimpleInfoEntity clearRoomMember(long uid) {
        if (roomInfo != null) {
            return roomInfo.clearRoomMember(uid);
        }
        return null;
    }

    /**
     * The audience count from the caller is stored even when the user is already listed. Entries
     * are deduplicated by uid. Example: audiences with uids 7 and 9 plus an incoming uid 9 update
     * the count but return false. A null list is created holding just the entity, and the method
     * returns true.
     */
    public boolean addAudience(@NonNull UserSimpleInfoEntity entity, long audienceCount) {
        if (roomInfo != null && roomInfo.live != null) {
            roomInfo.live.audienceCount = audienceCount;
            if (roomInfo.live.audiences != null) {
                boolean exist = false;
                for (UserSimpleInfoEntity userSimpleInfoEntity : roomInfo.live.audiences) {
                    if (userSimpleInfoEntity.uid == entity.uid) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    return false;
                } else {
                    roomInfo.live.audiences.add(entity);
                    return true;
                }
            } else {
                roomInfo.live.audiences = new ArrayList<>();
                roomInfo.live.audiences.add(entity);
                return true;
            }
        }
        return false;
    }

    /**
     * True only while a live exists and the local user is either its host or one of its deputy
     * hosts.
     */
    public boolean isAllowDisconnect() {
        long myUid = CommonPresenter.getLocalUid();
        return roomInfo != null && (
                roomInfo.live != null &&
                        (myUid == roomInfo.live.uid ||
                                roomInfo.containDeputyHostUid(myUid)
                        )
        );
    }

    /**
     * A value of 1 marks a return. The live creation and live start handlers reset it to 0.
     */
    public boolean isReturn() {
        return roomInfo != null && roomInfo.isReturn == 1;
    }

    /********************************* Net func BEGIN ****************************************/

    public void executeGetUserSimpleInfo(final long uid) {
        // A uid of 0 is skipped without any request.
        if (uid == 0) {
            return;
        }
        // The requested uid is written onto the response before it goes to showUserSimpleInfo, so
        // the view receives the entity tagged with the uid that was asked for.
        addSubscription(RestClient.getInstance(mAppContext).getUserSimpleInfoByUid(uid).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleUserSimpleInfo((UserSomeInfoEntity) o);
            }

            public void handleUserSimpleInfo(UserSomeInfoEntity userInfo) {
                if (userInfo != null) {
                    userInfo.uid = uid;
                    mViewCallback.showUserSimpleInfo(userInfo);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    public void executeGetRoomRelatedPosts(final long roomId, final boolean loadMore) {
    }

    public void executePostLike(final long postId) {
    }

    /**
     * All arguments are passed straight to RestClient.live. A non-null LiveResultEntity goes to
     * onCreateLiveSuccess, and a null result produces no callback.
     */
    public void executeCreateLive(String title, String audioUrl, String coverUrl, Long albumId, String desc, String password, int visible, int public2follower) {
        addSubscription(RestClient.getInstance(mAppContext).live(title, audioUrl, coverUrl, albumId, desc, password, visible, public2follower).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleCreateLiveResult((LiveResultEntity) o);
            }

            public void handleCreateLiveResult(LiveResultEntity liveResultEntity) {
                if (liveResultEntity != null) {
                    mViewCallback.onCreateLiveSuccess(liveResultEntity);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * A liveId of 0 is skipped. Otherwise a non-null result goes to onLiveOver.
     */
    public void executeLiveOver(final long liveId) {
        if (liveId == 0) {
            return;
        }
        addSubscription(RestClient.getInstance(mAppContext).liveOver(liveId).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleLiveOverResult((LiveOverResultEntity) o);
            }

            public void handleLiveOverResult(LiveOverResultEntity liveOverEntity) throws Exception {
                if (liveOverEntity != null) {
                    mViewCallback.onLiveOver(liveOverEntity);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * The view is given the liveId captured when the call was made, together with the quit result,
     * so it can tell which live was left.
     */
    public void executeLiveQuit(final long liveId, final long nextLiveId) {
        addSubscription(RestClient.getInstance(mAppContext).liveQuit(liveId, nextLiveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleLiveQuitResult((LiveQuitResultEntity) o);
            }

            public void handleLiveQuitResult(LiveQuitResultEntity liveQuitEntity) throws Exception {
                if (liveQuitEntity != null) {
                    mViewCallback.onLiveQuit(liveId, liveQuitEntity);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * The response body is not read. Any non-null result reports onRoomQuit with the room id that
     * was requested.
     */
    public void executeRoomQuit(final long roomId, final long nextRoomId) {
        addSubscription(RestClient.getInstance(mAppContext).roomQuit(roomId, nextRoomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleRoomQuitResult((EmptyDataEntity) o);
            }

            public void handleRoomQuitResult(EmptyDataEntity entity) {
                if (entity != null) {
                    mViewCallback.onRoomQuit(roomId);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * The result goes to the caller's consumer instead of the view. Exceptions thrown by that
     * consumer are caught and printed, so they never leave accept.
     */
    public void executeGetRecentLiveComments(final long liveId, final Consumer<LiveRecentCommentResultEntity> consumer) {
        addSubscription(RestClient.getInstance(mAppContext).liveRecentComments(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleRecentComments((LiveRecentCommentResultEntity) o);
            }

            public void handleRecentComments(LiveRecentCommentResultEntity liveRecentCommentResultEntity) {
                try {
                    consumer.accept(liveRecentCommentResultEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    public void executeLiveKeepalive(final long liveId) {
        // Unlike the other requests, results are delivered on the computation scheduler rather
        // than the main thread.
        addSubscription(RestClient.getInstance(mAppContext).liveKeepalive(liveId).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleKeepaliveResult((StatusEntity) o);
            }

            public void handleKeepaliveResult(StatusEntity statusEntity) {
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * The donation history from the response is passed to onDonateGift, and the rest of the entity
     * is ignored.
     */
    public void executeDonateGift(final long liveId, final long receiverUid, final int giftId, final long giftNum, final int payType) {
        addSubscription(RestClient.getInstance(mAppContext).donateGift(liveId, receiverUid, giftId, giftNum, payType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleDonateResult((GiftDonationResultEntity) o);
            }

            public void handleDonateResult(GiftDonationResultEntity entity) {
                mViewCallback.onDonateGift(entity.history);
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * Reads the wallet detail and passes only its money field to showDoudou.
     */
    public void executeGetAccountWealth() {
        addSubscription(RestClient.getInstance(mAppContext).walletDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleWalletDetail((WalletDetailEntity) o);
            }

            public void handleWalletDetail(WalletDetailEntity entity) {
                mViewCallback.showDoudou(entity.money);
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * A uid of 0 is skipped. From the response list only the first boolean is reported, and a null
     * or empty list produces no callback.
     */
    public void executeGetFollowStatus(final long uid) {
        if (uid == 0) {
            return;
        }
        addSubscription(RestClient.getInstance(mAppContext).getFollowStatus(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleFollowStatus((List<Boolean>) o);
            }

            public void handleFollowStatus(List<Boolean> statusList) {
                if (statusList != null && statusList.size() > 0) {
                    mViewCallback.onFollowStatus(uid, statusList.get(0));
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /**
     * The response content is not read. Success is reported as onAddFollow with the uid that was
     * requested.
     */
    public void executeAddUserFollow(final long uid) {
        // 没有UID则放弃
        if (uid == 0) {
            return;
        }
        final long liveId = getLiveId();
        addSubscription(RestClient.getInstance(mAppContext).addUserFollow(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                handleAddFollowResult((UserFollowResultEntity) o);
            }

            public void handleAddFollowResult(UserFollowResultEntity followResult) {
                mViewCallback.onAddFollow(uid);
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    private void checkAndLoadRoomActStatusList() {
    }

    public void executeGetRoomActStatusList(final long roomId) {
    }

    /**
     * The requested roomId is captured so it can be checked against the current room when the
     * response arrives.
     */
    public void executeGetRoomMembers(final long roomId) {
        addSubscription(RestClient.getInstance(mAppContext).roomMembers(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleRoomMembers((RoomMemberListEntity) o);
            }

            public void handleRoomMembers(RoomMemberListEntity members) {
                // If the presenter now reports a different room than the one requested, the
                // response is dropped, so stale members are neither stored nor shown.
                if (roomId == getRoomId()) {
                    refreshMembers(members.list);
                    mViewCallback.showRoomMembers(members.list);
                }
            }
        }, new BaseErrorConsumer(mViewCallback)));
    }

    /********************************* Net func END   ****************************************/

}
