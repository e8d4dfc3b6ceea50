package com.quavovan.app.live;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.data.entity.BooleanResultEntity;
import com.quavovan.app.data.entity.DefaultBgmListResultEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.GiftListResultEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.StringListResultEntity;
import com.quavovan.app.data.entity.live.CpActReportResultEntity;
import com.quavovan.app.data.entity.live.LiveCommentResourceEntity;
import com.quavovan.app.data.entity.live.LiveDeputyHostApplyListEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.LivingsResultEntity;
import com.quavovan.app.data.entity.live.RecentlyLiveResultEntity;
import com.quavovan.app.data.entity.live.RefreshRoomsResultEntity;
import com.quavovan.app.data.entity.live.RelatedRoomResultEntity;
import com.quavovan.app.data.entity.live.RoomActStatusListEntity;
import com.quavovan.app.data.entity.live.RoomIdEntity;
import com.quavovan.app.data.entity.live.RoomMemberListEntity;
import com.quavovan.app.data.entity.live.RoomPubActResultEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.data.entity.live.TreasureBoxEntity;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

/**
 * Each method hands one mRestClient request to addSubscription together with the caller's
 * callback. Arguments are passed through without checks, except for the conversions noted below.
 */
public class LiveLogic extends BaseLogic {

    public LiveLogic(Context context) {
        super(context);
    }

    /**
     * 加入房间
     *
     * @param roomId    房间id
     * @param coverCode 房间封面标识
     * @param callback  回调
     */
    public void joinRoom(long roomId, int coverCode, LogicCallback<RoomResultEntity> callback) {
        // coverCode is an int here, while joinLive takes it as a String. Each is forwarded in the
        // type its request expects.
        addSubscription(mRestClient.roomJoin(roomId, coverCode), callback);
    }

    /**
     * 退出房间
     *
     * @param roomId   房间id
     * @param uid      用户id
     * @param callback 回调
     */
    public void quitRoom(long roomId, long uid, LogicCallback<EmptyDataEntity> callback) {
        // Unlike quitLive, this variant sends the uid given by the caller.
        addSubscription(mRestClient.roomQuit(roomId, uid), callback);
    }

    /**
     * 关闭房间，当前为空实现
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void disbandRoom(long roomId, LogicCallback<EmptyDataEntity> callback) {
    }

    /**
     * 获取房间id
     *
     * @param callback 回调
     */
    public void getRoomId(LogicCallback<RoomIdEntity> callback) {
        addSubscription(mRestClient.getRoomId(), callback);
    }

    /**
     * 房间收藏，当前为空实现
     *
     * @param roomId 房间唯一标识
     */
    public void favourRoom(long roomId) {
    }

    /**
     * 获取直播房间信息
     *
     * @param page     页码
     * @param pageSize 一页数量
     * @param sourceId 来源id
     * @param callback 回调
     */
    public void getLivingRooms(int page, int pageSize, String sourceId,
                               LogicCallback<LivingsResultEntity> callback) {
        // page, pageSize and sourceId reach the request unchanged. No range check is made on page
        // or pageSize.
        addSubscription(mRestClient.getLivingRooms(page, pageSize, sourceId), callback);
    }

    /**
     * 刷新直播间信息
     *
     * @param roomIds  直播间ID列表
     * @param callback 回调
     */
    public void refreshRooms(String[] roomIds, LogicCallback<RefreshRoomsResultEntity> callback) {
        // The ids are sent as a String array. Empty or null arrays are forwarded as given.
        addSubscription(mRestClient.refreshRooms(roomIds), callback);
    }

    /**
     * 更新直播间信息
     *
     * @param roomId     房间ID
     * @param name       房间名称
     * @param desc       房间描述
     * @param cover      房间封面
     * @param channelTag 推荐栏目
     * @param roomType   房间类型
     * @param topic      话题
     * @param rcvRed     是否接收红包
     * @param callback   回调
     */
    public void updateRoomInfo(long roomId, String name, String desc, String cover, long channelTag,
                               int roomType, String topic, String rcvRed,
                               LogicCallback<EmptyDataEntity> callback) {
        // rcvRed is passed as a String, and roomType as a raw int not checked against
        // LiveConstant.
        addSubscription(mRestClient.roomUpdate(roomId, name, desc, cover, channelTag, roomType, topic,
                rcvRed), callback);
    }

    /**
     * 检查直播间是否需要显示cp签到
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void roomNeedShowCpSignIn(long roomId, LogicCallback<BooleanResultEntity> callback) {
        addSubscription(mRestClient.roomNeedShowCpSignIn(roomId), callback);
    }

    /**
     * cp签到
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void roomCpSignIn(long roomId, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.roomCpSignIn(roomId), callback);
    }

    /**
     * 话题标签池子
     *
     * @param callback 回调
     */
    public void getTopicTags(LogicCallback<StringListResultEntity> callback) {
        addSubscription(mRestClient.topicTags(), callback);
    }

    /**
     * 开始直播
     *
     * @param title      直播名称
     * @param desc       直播文字备注
     * @param cover      直播封面
     * @param channelTag 推荐栏目分类ID
     * @param location   地理位置
     * @param topic      话题
     * @param mediaType  直播媒体类型
     * @param broadType  直播模式
     * @param callback   回调
     */
    public void startLive(String title, String desc, String cover, Long channelTag, String location,
                          String topic, int mediaType, int broadType,
                          LogicCallback<LiveResultEntity> callback) {
        // channelTag is a boxed Long, so a null value is forwarded unchanged to the request.
        addSubscription(mRestClient.live(title, desc, cover, channelTag, location, topic, mediaType, broadType), callback);
    }

    /**
     * 加入直播
     *
     * @param roomId    房间ID
     * @param coverCode 房间封面标识
     * @param isVc      是否是预创建直播间
     * @param callback  回调
     */
    public void joinLive(long roomId, String coverCode, int isVc,
                         LogicCallback<LiveResultEntity> callback) {
        // isVc is an int flag, passed through without checking its value.
        addSubscription(mRestClient.liveJoin(roomId, coverCode, isVc), callback);
    }

    /**
     * 最近的直播间
     *
     * @param callback 回调
     */
    public void getRecentLive(LogicCallback<LiveResultEntity> callback) {
        addSubscription(mRestClient.liveRecentlyIngLive(), callback);
    }

    /**
     * 退出直播
     *
     * @param roomId   直播间ID
     * @param callback 回调
     */
    public void quitLive(long roomId, LogicCallback<LiveQuitResultEntity> callback) {
        // The second argument is always 0L here, whatever the current user.
        addSubscription(mRestClient.liveQuit(roomId, 0L), callback);
    }

    public void getGiftList(LogicCallback<GiftListResultEntity> callback) {
        // The fixed argument 2 is sent on every call. Callers cannot choose another value.
        addSubscription(mRestClient.getGiftList(2), callback);
    }

    /**
     * 获取房间人员
     *
     * @param roomId   房间ID
     * @param callback 回调
     */
    public void getRoomMembers(long roomId, LogicCallback<RoomMemberListEntity> callback) {
        addSubscription(mRestClient.roomMembers(roomId), callback);
    }

    /**
     * 副主播 - 申请
     *
     * @param roomId   房间ID
     * @param callback 回调
     */
    public void applyDeputyHost(long roomId, LogicCallback<StatusEntity> callback) {
        addSubscription(mRestClient.liveDeputyHostApply(roomId), callback);
    }

    /**
     * 副主播 - 申请列表
     *
     * @param roomId   房间ID
     * @param callback 回调
     */
    public void getDeputyHostApplyList(long roomId, LogicCallback<LiveDeputyHostApplyListEntity> callback) {
        addSubscription(mRestClient.liveDeputyHostApplyList(roomId), callback);
    }

    /**
     * 副主播 - 同意/拒绝
     *
     * @param roomId   房间ID
     * @param action   同意/拒绝
     * @param targetId 申请人ID
     * @param callback 回调
     */
    public void changeDeputyHost(long roomId, String action, long targetId,
                                 LogicCallback<StatusEntity> callback) {
        // action is forwarded as the caller's string. No check limits it to agree or refuse
        // values.
        addSubscription(mRestClient.liveDeputyHostOp(roomId, action, targetId), callback);
    }

    /**
     * 取消副主播申请
     *
     * @param roomId   房间ID
     * @param callback 回调
     */
    public void cancelDeputyHostApply(long roomId, LogicCallback<StatusEntity> callback) {
        addSubscription(mRestClient.liveDeputyHostCancelApply(roomId), callback);
    }

    /**
     * 给用户邀请做副主播
     *
     * @param roomId   房间ID
     * @param targetId 被邀请的用户ID
     * @param callback 回调
     */
    public void liveInviteDeputy(long roomId, long targetId, LogicCallback<StatusEntity> callback) {
        addSubscription(mRestClient.liveInviteDeputy(roomId, targetId), callback);
    }

    /**
     * 设置开麦/禁麦状态
     *
     * @param roomId   房间Id
     * @param status   true-开麦，false-禁麦
     * @param callback 回调
     */
    public void setMicStatus(long roomId, boolean status, LogicCallback<EmptyDataEntity> callback) {
        // The boolean becomes 1 for mic on and 0 for mic off, since the request takes an int.
        addSubscription(mRestClient.setMicStatus(roomId, status ? 1 : 0), callback);
    }

    /**
     * 获取最近进行中的直播间
     *
     * @param roomId   直播间id
     * @param callback 回调
     */
    public void roomRecentlyLive(long roomId, LogicCallback<RecentlyLiveResultEntity> callback) {
        addSubscription(mRestClient.roomRecentlyIngLive(roomId), callback);
    }

    /**
     * 更新直播信息
     *
     * @param roomId   直播间id
     * @param title    标题
     * @param desc     描述
     * @param callback 回调
     */
    public void updateLiveInfo(long roomId, String title, String desc, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.liveUpdateInfo(roomId, title, desc), callback);
    }

    /**
     * 发送直播评论
     *
     * @param roomId   直播间id
     * @param targetId 目标id
     * @param type     评论类型
     * @param content  评论内容
     * @param resource 评论附带资源，为空时不传
     * @param callback 回调
     */
    public void executeLiveComment(long roomId, long targetId, int type, String content,
                                   LiveCommentResourceEntity resource, LogicCallback<EmptyDataEntity> callback) {
        // A non-null resource is serialized with fastjson. With a null resource, null is passed
        // for resourceJson.
        String resourceJson = resource != null ? JSON.toJSONString(resource) : null;
        addSubscription(mRestClient.liveComment(roomId, targetId, type, content, resourceJson), callback);
    }

    /**
     * 邀请用户加入房间，当前为空实现
     *
     * @param roomId   房间id
     * @param uid      用户id
     * @param callback 回调
     */
    public void roomInviteMember(long roomId, long uid, LogicCallback<EmptyDataEntity> callback) {
    }

    /**
     * 踢人离开房间，当前为空实现
     *
     * @param roomId   房间id
     * @param uid      用户id
     * @param callback 回调
     */
    public void roomRemoveMember(long roomId, long uid, LogicCallback<EmptyDataEntity> callback) {
    }

    /**
     * 切换直播间主持人，当前为空实现
     *
     * @param roomId       房间id
     * @param targetHostId 转移的主持人id
     * @param callback     回调
     */
    public void liveSetHost(long roomId, long targetHostId,
                            LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.liveSetHost(roomId, targetHostId), callback);
    }

    /**
     * 获取房间活动状态列表，当前为空实现
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void getRoomActStatusList(long roomId, LogicCallback<RoomActStatusListEntity> callback) {
    }

    /**
     * cp版发布活动，当前为空实现
     *
     * @param roomId     房间id
     * @param type       活动大类
     * @param title      标题
     * @param desc       描述
     * @param duration   时长
     * @param subType    活动小类
     * @param targetId   目标id
     * @param targetType 目标类型
     * @param callback   回调
     */
    public void roomPubAct(long roomId, int type, String title, String desc, int duration,
                           int subType, long targetId, int targetType,
                           LogicCallback<RoomPubActResultEntity> callback) {
    }

    /**
     * cp版签到座位排序结果，当前为空实现
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void roomActCpReport(long roomId, LogicCallback<CpActReportResultEntity> callback) {
    }

    /**
     * 打开神秘箱子
     *
     * @param mainMid  当前直播id
     * @param callback 回调
     */
    public void openTreasureBox(long mainMid, LogicCallback<TreasureBoxEntity> callback) {
        addSubscription(mRestClient.openTreasureBox(mainMid), callback);
    }

    /**
     * 默认背景音乐列表接口，当前为空实现
     *
     * @param callback 回调
     */
    public void defaultBgmList(LogicCallback<DefaultBgmListResultEntity> callback) {
    }

    /**
     * 设置直播间图片，当前为空实现
     *
     * @param roomId   直播间id
     * @param imageUrl 图片url
     * @param callback 回调
     */
    public void liveSetImage(long roomId, String imageUrl, LogicCallback<StatusEntity> callback) {
    }

    /**
     * 相关直播间列表，当前为空实现
     *
     * @param callback 回调
     */
    public void relatedRoomList(LogicCallback<RelatedRoomResultEntity> callback) {
    }

    /**
     * 被邀请用户处理邀请，当前为空实现
     *
     * @param mid      直播间id
     * @param mainMid  audio 房间id
     * @param opt      处理选项
     * @param callback 回调
     */
    public void roomHandleInvite(long mid, long mainMid, int opt, LogicCallback<EmptyDataEntity> callback) {
    }

    public void roomQuitMember(long mid, LogicCallback<EmptyDataEntity> callback) {
    }
}
