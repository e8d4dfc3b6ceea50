/*
 * Declares, as one Retrofit interface, the client's HTTP calls for login and accounts, profiles
 * and follows, posts and comments, live rooms, channels, wallet and payment, tasks and invite
 * codes. Each method binds an HTTP verb and a relative path to its arguments, which become path
 * segments, query parameters or form fields. Each one returns an Observable carrying an HttpResult
 * around the response entity. The interface holds no state: per-call data, including any common
 * parameters, reaches the server only through arguments, most often a string map. The interface
 * imposes no call order between methods; any required sequence is the callers' concern.
 */
package com.quavovan.app.data.net;

import com.quavovan.app.data.entity.AccountBankEntity;
import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.AccountProfileEntity;
import com.quavovan.app.data.entity.AdInfoResultEntity;
import com.quavovan.app.data.entity.AddressResultEntity;
import com.quavovan.app.data.entity.BindThirdAccountStatusEntity;
import com.quavovan.app.data.entity.BindWechatStatusEntity;
import com.quavovan.app.data.entity.BlackListResultEntity;
import com.quavovan.app.data.entity.BlackStatusResultEntity;
import com.quavovan.app.data.entity.BooleanResultEntity;
import com.quavovan.app.data.entity.CarouselTextListEntity;
import com.quavovan.app.data.entity.ChatMsgUnlockResultEntity;
import com.quavovan.app.data.entity.ClientConfigEntity;
import com.quavovan.app.data.entity.DefaultBgmListResultEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.ExchangeEntity;
import com.quavovan.app.data.entity.ExchangeMHItemResultEntity;
import com.quavovan.app.data.entity.FeedListEntity;
import com.quavovan.app.data.entity.FollowListEntity;
import com.quavovan.app.data.entity.GiftDonationResultEntity;
import com.quavovan.app.data.entity.GiftListResultEntity;
import com.quavovan.app.data.entity.InteractMsgListEntity;
import com.quavovan.app.data.entity.InteractNotificationResultEntity;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.entity.MatchCodeHistoryListEntity;
import com.quavovan.app.data.entity.MercyInfoEntity;
import com.quavovan.app.data.entity.MessageResultEntity;
import com.quavovan.app.data.entity.MessageUnlockPricesResultEntity;
import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostListEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.PostUnlockPricesResultEntity;
import com.quavovan.app.data.entity.PublishCallInviteResultEntity;
import com.quavovan.app.data.entity.PushNoticeText;
import com.quavovan.app.data.entity.RandomChatMessagesResultEntity;
import com.quavovan.app.data.entity.RechargeListEntity;
import com.quavovan.app.data.entity.RechargeProductListResultEntity;
import com.quavovan.app.data.entity.RechargeProductResultEntity;
import com.quavovan.app.data.entity.SimpleUserInfoListEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.StringListResultEntity;
import com.quavovan.app.data.entity.SysMessageListEntity;
import com.quavovan.app.data.entity.SysMessageUnreadCountEntity;
import com.quavovan.app.data.entity.SystemTagEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.UserInfoListEntity;
import com.quavovan.app.data.entity.UserInfoResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.entity.WealthSimpleInfoEntity;
import com.quavovan.app.data.entity.WithdrawDescEntity;
import com.quavovan.app.data.entity.api.HotAnswererListResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountGetInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeBaseInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeInfoListEntity;
import com.quavovan.app.data.entity.apprentice.CheckIsCanInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.ShareSceneInfoEntity;
import com.quavovan.app.data.entity.box.BoxInfoEntity;
import com.quavovan.app.data.entity.channel.AddChannelCommentEntity;
import com.quavovan.app.data.entity.channel.ChannelCommentListEntity;
import com.quavovan.app.data.entity.channel.ChannelInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelListItemEntity;
import com.quavovan.app.data.entity.channel.ChannelListResultEntity;
import com.quavovan.app.data.entity.channel.ChannelNumsResultEntity;
import com.quavovan.app.data.entity.channel.CommentListEntity;
import com.quavovan.app.data.entity.channel.CommentResultEntity;
import com.quavovan.app.data.entity.channel.PostAddResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostIncrPlayCountResultEntity;
import com.quavovan.app.data.entity.channel.PostInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostLikerEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.data.entity.channel.PostListResultEntity;
import com.quavovan.app.data.entity.channel.PostPublishAuthEntity;
import com.quavovan.app.data.entity.channel.PostSubListResultEntity;
import com.quavovan.app.data.entity.douhua.BroadcastListEntity;
import com.quavovan.app.data.entity.douhua.ChatSettingEntity;
import com.quavovan.app.data.entity.douhua.CommonRecommendUserListEntity;
import com.quavovan.app.data.entity.douhua.DhRecommendUserListEntity;
import com.quavovan.app.data.entity.douhua.PropCountResultEntity;
import com.quavovan.app.data.entity.douhua.TopicListEntity;
import com.quavovan.app.data.entity.live.LiveDeputyHostApplyListEntity;
import com.quavovan.app.data.entity.live.LiveOverResultEntity;
import com.quavovan.app.data.entity.live.NoteListEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveRecentCommentResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.LivingsResultEntity;
import com.quavovan.app.data.entity.live.RecentlyLiveResultEntity;
import com.quavovan.app.data.entity.live.RefreshRoomsResultEntity;
import com.quavovan.app.data.entity.live.RoomIdEntity;
import com.quavovan.app.data.entity.live.RoomMemberListEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.data.entity.live.TreasureBoxEntity;
import com.quavovan.app.data.entity.newer.IsMobileUsedResultEntity;
import com.quavovan.app.data.entity.pay.GivingResultEntity;
import com.quavovan.app.data.entity.pay.NewOrderResultEntity;
import com.quavovan.app.data.entity.pay.PayHistoryResultEntity;
import com.quavovan.app.data.entity.pay.QueryOrderResultEntity;
import com.quavovan.app.data.entity.resource.ResourceEntity;
import com.quavovan.app.data.entity.resource.ResourceListResultEntity;
import com.quavovan.app.data.entity.task.MyTaskListResultEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.data.entity.wallet.WalletChangeLogListEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.entity.wallet.WalletExchangeMoneyEntity;
import com.quavovan.app.data.entity.wallet.WalletRewardInfoEntity;
import com.quavovan.app.data.entity.wallet.WalletWithdrawInfoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime and reads a method's annotations
 * when that method is first called. A method marked FormUrlEncoded must take at least one Field or
 * FieldMap argument, or Retrofit rejects it at that point. Every method returns
 * Observable<HttpResult<...>>, so the Retrofit instance needs an RxJava call adapter and a
 * converter able to build HttpResult, because the built-in ones handle neither. Paths starting
 * with a slash resolve from the host root of the base URL, while the others are appended to the
 * base URL's own path. Adding or removing that slash therefore changes which endpoint is hit.
 */
public interface ApiService {

    /**
     * 根据token获取用户信息
     */
    @POST("account/getUserInfoByToken")
    Observable<HttpResult<AccountDataEntity>> getUserInfoByToken();

    /**
     * 根据uid获取用户的广场封面信息
     * @param uid 用户uid
     * @return
     */
    @GET("user/{otherUid}/someInfos")
    Observable<HttpResult<UserSomeInfoEntity>> getUserSimpleInfoByUid(@Path("otherUid") Long uid);

    /**
     * 根据uid获取用户的广场封面信息
     * 参数优化版
     * @param uid 用户uid
     * @return
     */
    @GET("user/{otherUid}/someInfosV2")
    Observable<HttpResult<UserSomeInfoEntity>> getUserSimpleInfoByUidV2(@Path("otherUid") Long uid);


    /**
     * 获取用户的主题
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/topics")
    Observable<HttpResult<TopicListEntity>> getUserTopics(@Path("otherUid") Long uid, @FieldMap Map<String, String> options);

    /**
     * 获取全局的主题
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("user/topics")
    Observable<HttpResult<TopicListEntity>> getGlobalTopics(@FieldMap Map<String, String> options);

    /**
     * 设置用户户主题
     * @param uid 公共参数uid
     * @param topics 用户主题
     * @return
     */
    @FormUrlEncoded
    @POST("user/{uid}/topics/put")
    Observable<HttpResult<EmptyDataEntity>> setUserTopics(@Path("uid") Long uid, @FieldMap Map<String, String> topics);


    /**
     * 根据用户的uid获取用户的标签信息
     * @param uid
     * @return
     */
    @GET("user/{otherUid}/tags")
    Observable<HttpResult<List<SystemTagEntity>>> getTagsByUid(@Path("otherUid") Long uid);

    /**
     * 获取用户相册
     * @return
     */
    @GET("personalAlbumPhoto/listV2")
    Observable<HttpResult<List<PersonalAlbumPhotoEntity>>> getAlbumPhotoByUid(@Query("otherUid") Long uid);

    /**
     * 获取所有系统标签信息
     * @return
     */
    @Deprecated
    @GET("api/getAllSysTags")
    Observable<HttpResult<List<SystemTagEntity>>> getAllSysTags(@Query("uid") Long uid, @Query("type") Integer type);

    /**
     * 获取资源库
     * @param localVersion
     * @return
     */
    @GET("/api/resources")
    Observable<HttpResult<ResourceListResultEntity>> queryResourceList(@Query("localVersion") long localVersion);

    /**
     * 获取单个资源
     * @param resourceId
     * @return
     */
    @GET("api/resource/get")
    Observable<HttpResult<ResourceEntity>> getSingleResource(@Query("resourceId") long resourceId);

    /**
     * 提现
     * @return
     */
    @FormUrlEncoded
    @POST("wealth/makeWithdrawals")
    Observable<HttpResult<EmptyDataEntity>> makeWithdrawals(@Field("txGem") long txGem);

    /**
     * 绑定微信
     * @return
     */
    @FormUrlEncoded
    @POST("account/bindWechat")
    Observable<HttpResult<EmptyDataEntity>> accountBindWechat(@Field("code") String code);

    /**
     * 绑定qq
     * @return
     */
    @FormUrlEncoded
    @POST("account/bindQQ")
    Observable<HttpResult<EmptyDataEntity>> accountBindQQ(@Field("accessToken") String accessToken,@Field("openId") String openId);
    /**
     * 绑定手机号
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("account/bindMobile")
    Observable<HttpResult<EmptyDataEntity>> bindMobile(@FieldMap Map<String, String> options);

    /**
     * 发送短信验证码
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("api/sms")
    Observable<HttpResult<EmptyDataEntity>> sendSms(@FieldMap Map<String, String> options);

    /**
     * 获取t提现的描述
     * @return
     */
    @GET("wealth/withdrawalsDescr")
    Observable<HttpResult<WithdrawDescEntity>> withdrawDescr();

    /**
     * 更新用户的基本信息
     * @param accountJson
     * @return
     */
    @FormUrlEncoded
    @POST("account/update")
    Observable<HttpResult<UserInfoEntity>> updateAccount(@FieldMap Map<String, String> accountJson);

    /**
     * 根据用户的uid获取用户信息
     * @param uid
     * @return
     */
    @GET("user/{otherUid}")
    Observable<HttpResult<UserInfoResultEntity>> userInfo(@Path("otherUid") long uid);

    /**
     * 保存用户标签信息
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("account/savePersonalTag")
    Observable<HttpResult<EmptyDataEntity>> savePersonalTag(@FieldMap Map<String, String> options);

    /**
     * 设置用户背景图
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("account/setBackgroundImg")
    Observable<HttpResult<Void>> setBackgroundImg(@FieldMap Map<String, String> options);

    /**
     * 设置用户的聊天权限信息
     * @param chatSettingJson
     * @return
     */
    @FormUrlEncoded
    @POST("account/setChatAuthoritySetting")
    Observable<HttpResult<EmptyDataEntity>> setChatSetting(@FieldMap Map<String, String> chatSettingJson);

    /**
     * 获取用户的聊天设置
     * @param otherUid
     * @return
     */
    @GET("user/{otherUid}/chatAuthoritySettings")
    Observable<HttpResult<ChatSettingEntity>> getChatSetting(@Path("otherUid") long otherUid);

    /**
     * 用户主动注销
     * @param options  必传参数：uid，accessToken，needDataCopy
     * @return
     */
    @FormUrlEncoded
    @POST("account/destroy")
    Observable<HttpResult<EmptyDataEntity>> destroyAccountStatus(@FieldMap Map<String, String> options);

    /**
     * 获取用户绑定微信的状态
     * @param options 必传参数 uid accessToken
     * @return
     */
    @FormUrlEncoded
    @POST("account/bindWechatStatus")
    Observable<HttpResult<BindWechatStatusEntity>> accountBindWechatStatus(@FieldMap Map<String, String> options);

    /**
     * 绑定/解绑 qq/微信 检查绑定的qq或者微信是否已经被注册
     * @param options 必传参数 uid accessToken
     * @return
     */
    @FormUrlEncoded
    @POST("account/bindThirdAccountStatus")
    Observable<HttpResult<BindThirdAccountStatusEntity>> acountBindThirdAccountStatus(@FieldMap Map<String, String> options);

    /**
     * 解绑微信
     * @param code 微信code
     * @param weChatLoginType 微信类型
     * @return
     */
    @FormUrlEncoded
    @POST("account/unbindThirdAccount")
    Observable<HttpResult<EmptyDataEntity>> accountUnBindWechat(@Field("code") String code,
                                                                @Field("loginType") String weChatLoginType);

    /**
     * 解绑qq
     * @param accessToken qq的accessToken
     * @param openId qq的openId
     * @param qqLoginType qq的类型
     * @return
     */
    @FormUrlEncoded
    @POST("account/unbindThirdAccount")
    Observable<HttpResult<EmptyDataEntity>> accountUnBindQQ(@Field("accessToken") String accessToken,
                                                            @Field("openId") String openId,
                                                            @Field("loginType") String qqLoginType);

    /**
     * 设置用户的语音签名
     * @param options 公共参数 + voiceDesc
     * @return
     */
    @FormUrlEncoded
    @POST("account/setVoiceSign")
    Observable<HttpResult<EmptyDataEntity>> accountSetVoiceSign(@FieldMap Map<String, String> options);

    /**
     * 提交用户的真女孩信息
     * @param options
     * @return
     */
    @FormUrlEncoded()
    @POST("account/submitRealityAuth")
    Observable<HttpResult<EmptyDataEntity>> submitRealityGirlAuth(@FieldMap Map<String, String> options);

    /**
     * 完成注册
     * @param options 注册信息的json
     * @return
     */
    @FormUrlEncoded
    @POST("account/completeRegister")
    Observable<HttpResult<EmptyDataEntity>> accountCompleteRegister(@Field("accountJson") String options);

    /**
     * 获取广告列表
     * @param type 1:启动图;2:首页顶部banner;3:首页底部banner;4:发现页banner;5:发现页进门四礼包
     * @param channelId 渠道id
     * @return
     */
    @GET("/api/adInfos")
    Observable<HttpResult<AdInfoResultEntity>> adInfoList(@Query("type") int type, @Query("channelId") long channelId);

    /**
     * 获取打赏礼物相关配置
     * @param options 公共参数
     * @return
     */
    @FormUrlEncoded
    @POST("gift/list")
    Observable<HttpResult<GiftListResultEntity>> getGiftList(@FieldMap Map<String, String> options);

    /**
     * 打赏用户礼物
     * @param options <tt>toUid</tt>: 被打赏人uid
     *                <tt>giftId</tt>: 礼物id
     *                <tt>giftCount</tt>: 礼物数量
     * @return
     */
    @FormUrlEncoded
    @POST("gift/donation")
    Observable<HttpResult<GiftDonationResultEntity>> donateGift(@FieldMap Map<String, String> options);

    /**
     * 获取直播间id
     * @param options <tt>toUid</tt>: uid
     *                <tt>roomType</tt>:  类型 single单人聊天
     * @return
     */
    @FormUrlEncoded
    @POST("room/roomId")
    Observable<HttpResult<RoomIdEntity>> getRoomId(@FieldMap Map<String, String> options);


    /**
     * 获取其他用户的公开动态
     * @param otherUid
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/publishPosts")
    Observable<HttpResult<PostListPageEntity>> postPublishList(@Path("otherUid") long otherUid,@Field("size") int size, @Field("context")String context);


    /**
     *  获取其他用户的回复动态
     * @param otherUid
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/replyPosts")
    Observable<HttpResult<PostListPageEntity>> postReplyList(@Path("otherUid") long otherUid,@Field("size") int size, @Field("context")String context);

    /**
     * 获取其他用户点赞过的动态
     * @param otherUid
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/likePosts")
    Observable<HttpResult<PostListPageEntity>> postLikeList(@Path("otherUid") long otherUid,@Field("size") int size, @Field("context")String context);

    /**
     * 查询对其他用户的关注状态
     * @param toUid 路径中的uid
     * @param otherUids 对端uid
     * @return
     */
    @FormUrlEncoded
    @POST("user/{uid}/followStatus")
    Observable<HttpResult<List<Boolean>>> getFollowStatus(@Path("uid") long toUid, @Field("otherUids") long otherUids);

    /**
     * 批量关注接口关注状态
     * @param uid
     * @param otherUids
     * @return
     */
    @FormUrlEncoded
    @POST("user/{uid}/followStatus")
    Observable<HttpResult<List<Boolean>>> getGroupFollowStatus(@Path("uid") long uid, @Field("otherUids") String otherUids);

    /**
     * 关注用户
     * @param toUid
     * @return
     */
    @FormUrlEncoded
    @POST("user/follow")
    Observable<HttpResult<UserFollowResultEntity>> addUserFollow(@Field("toUid") long toUid);

    /**
     * 取消关注
     * @param toUid
     * @return
     */
    @FormUrlEncoded
    @POST("user/unfollow")
    Observable<HttpResult<UserFollowResultEntity>> cancelUserFollow(@Field("toUid") long toUid);

    /**
     * 给动态点赞
     * @param postId 被点赞的动态ID
     * @return
     */
    @FormUrlEncoded
    @POST("post/{postId}/like")
    Observable<HttpResult<PostLikeResultEntity>> postLike(@Path("postId") long postId, @FieldMap Map<String,String> options);
    /**
     * 赠送MP
     * @param mpCount: 赠送数量
     * @param toUid: 目标uid
     * @return
     */
    @FormUrlEncoded
    @POST("mhitem/donateMP")
    Observable<HttpResult<EmptyDataEntity>> donateMP(@Field("count") Double mpCount,@Field("toUid") long toUid);

    /**
     * 获取其他用户的粉丝
     * @param otherUid
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/followers")
    Observable<HttpResult<FollowListEntity>> getFollowers(@Path("otherUid")Long otherUid, @Field("size") Integer size, @Field("context")String context);

    /**
     * 获取用户关注列表
     * @param options
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("user/{otherUid}/follows")
    Observable<HttpResult<FollowListEntity>> getFollows(@Path("otherUid")Long options, @Field("size") Integer size, @Field("context")String context);

    /**
     * 退出登录
     * @return
     */
    @POST("logout")
    Observable<HttpResult<Boolean>> logout();

    /**
     * 分享动态到关注
     * @param postId 动态id
     * @param targetUids 目标用户uid
     * @param isPushAll ,0单个 ； 1全量
     * @return
     */
    @FormUrlEncoded
    @POST("/post/{postId}/shareToFollower")
    Observable<HttpResult<PostShareResultEntity>> postShareToFollower(@Path(value = "postId") long postId, @Field("targetUids") String targetUids, @Field("isPushAll") int isPushAll);

    /**
     * 分享动态
     * @param postId
     * @return
     */
    @FormUrlEncoded
    @POST("/post/{postId}/share")
    Observable<HttpResult<PostShareResultEntity>> postShare(@Path("postId") long postId, @FieldMap Map<String,String> options);

    /**
     * 获取子动态列表
     * @param postId
     * @param uid
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("post/{postId}/subPosts")
    Observable<HttpResult<PostSubListResultEntity>> postSubList(@Path("postId") long postId, @Field("uid")long uid, @Field("size") int size, @Field("context") String context);


    /**
     * 添加动态
     */
    @FormUrlEncoded
    @POST("post")
    Observable<HttpResult<PostAddResultEntity>> postAdd(@FieldMap Map<String,String> postAddJson);

    /**
     * 查询动态详情
     * @param postId
     * @return
     */
    @GET("post/{postId}")
    Observable<HttpResult<PostInfoResultEntity>> postInfo(@Path(value = "postId") Long postId, @Query("uid") long uid, @Query("subPostId") long itemId);


    /**
     * Posts the comment-list query for one post to post/{postId}/comments, relative to the base
     * URL path because there is no leading slash. postId is a boxed Long, and a null value makes
     * Retrofit throw IllegalArgumentException while building the request, so nothing is sent. Each
     * map entry becomes a form field in the map's iteration order. A null map, a null key or a
     * null value also throws, so callers must leave absent options out of the map rather than
     * store null.
     */
    @FormUrlEncoded
    @POST("post/{postId}/comments")
    Observable<HttpResult<CommentListEntity>> postCommentList(@Path("postId") Long postId,@FieldMap Map<String,String> options);


    /**
     * Creates a comment on the post named in the path; for postId 42 the request goes to
     * post/42/comment under the base URL. The comment needs no dedicated field here, because
     * everything it needs is carried in the options map. The result is a CommentResultEntity, the
     * same type postCommentReply returns, so top-level comments and replies can share one result
     * handler. The null rules for postId and the map are the same as in postCommentList.
     */
    @FormUrlEncoded
    @POST("post/{postId}/comment")
    Observable<HttpResult<CommentResultEntity>> postComment(@Path("postId") Long postId,@FieldMap Map<String,String> options);


    /**
     * Replies to an existing comment that is addressed by two path segments. Retrofit matches
     * these segments by placeholder name, not by argument position, so postId 42 and cmtId 7 give
     * post/42/comment/7/reply. Both ids are boxed Longs, and Retrofit throws
     * IllegalArgumentException if either is null. Path values are URL-encoded, so a numeric id
     * passes through unchanged as its decimal string.
     */
    @FormUrlEncoded
    @POST("post/{postId}/comment/{cmtId}/reply")
    Observable<HttpResult<CommentResultEntity>> postCommentReply(@Path("postId") Long postId,@Path("cmtId") Long cmtId,@FieldMap Map<String,String> options);

    /**
     * Deletes one comment with a POST rather than a DELETE, using the same two-segment address as
     * postCommentReply followed by /delete. For postId 42 and cmtId 7 the path is
     * post/42/comment/7/delete. Unlike the comment-creating calls, it answers with a StatusEntity.
     * The options map must still be a non-null map, even an empty one, because a null map throws
     * while the request is built.
     */
    @FormUrlEncoded
    @POST("post/{postId}/comment/{cmtId}/delete")
    Observable<HttpResult<StatusEntity>> deletePostComment(@Path("postId") Long postId,@Path("cmtId") Long cmtId, @FieldMap Map<String,String> options);

    /**
     * 删除动态
     * @param postId
     * @return
     */
    @POST("post/{postId}/delete")
    Observable<HttpResult<Void>> deletePost(@Path("postId") Long postId);

    /**
     * Marks a post as seen by posting to post/{postId}/setSaw. postId is a primitive long, so
     * unlike the comment calls above it can never be null. The only way building this request can
     * fail is a null map or a null key or value inside the map. The response is typed as
     * EmptyDataEntity, so no entity data is declared for callers to read.
     */
    @FormUrlEncoded
    @POST("post/{postId}/setSaw")
    Observable<HttpResult<EmptyDataEntity>> postSetSaw(@Path("postId")long postId, @FieldMap Map<String,String> options);

    /**
     * 首页动态推荐列表
     */
    @GET("/index/recommend/v2")
    Observable<HttpResult<PostListResultEntity>> squarePostList(@Query("isForceRefresh")int isForceRefresh, @Query("deviceId")String deviceId,
                                                                @Query("uid")long uid, @Query("appFirstStart")int appFirstStart);

    /**
     * 获取动态点赞点赞者列表
     * @param postId
     * @return
     */
    @GET("post/{postId}/likers")
    Observable<HttpResult<List<PostLikerEntity>>> postLikers(@Path("postId")Long postId);

    /**
     * 动态解锁
     * @param postId
     * @return
     */
    @POST("post/{postId}/_unlock")
    Observable<HttpResult<PostEntity>> unlockPost(@Path("postId")long postId);

    /**
     * 解锁用户微信
     * @param toUid
     * @return
     */
    @FormUrlEncoded
    @POST("user/wechat/unlock")
    Observable<HttpResult<StatusEntity>> unlockWechat(@Field("toUid") long toUid);

    /**
     * 获取广场互动消息列表
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("notification/list")
    Observable<HttpResult<InteractMsgListEntity>> notifycationList(@Field("size") int size,@Field("context") String context,@Field("type") int type);

    /**
     * 广场的广告位
     * @param adActivityType
     * @param appVersion
     * @return
     */
    @GET("api/squareAds")
    Observable<HttpResult<String>> getAds(@Query("type") String adActivityType, @Query("version") float appVersion);

    /**
     * 查询主账户信息
     * @return
     */
    @POST("wealth/boundAlipayAccountInfo")
    Observable<HttpResult<AccountBankEntity>> getAccountBank();

    /**
     * 保存主账户信息
     * @param options
     * <p>公共参数  +  incomeAccount ：收款账户</p>
     * <p>			realName ：真实姓名</p>
     * <p>			idNo ：证件号</p>
     * @return
     */
    @FormUrlEncoded
    @POST("wealth/bindIncomeAccount")
    Observable<HttpResult<EmptyDataEntity>> saveAccountBank(@FieldMap Map<String,String> options);

    /**
     * 余额明细
     * @param size
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("wallet/worthChangeLogs")
    Observable<HttpResult<WalletChangeLogListEntity>> walletChangeLogs(@Field("size") int size,@Field("context") String context);

    /**
     * 主账号的余额明细
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("wallet/detail")
    Observable<HttpResult<WalletDetailEntity>> walletDetail(@FieldMap Map<String,String> options);

    /**
     * 获取财富简要信息
     * @return
     */
    @POST("wealth/simpleInfo")
    Observable<HttpResult<WealthSimpleInfoEntity>> wealthSimpleInfo();

    /**
     * 获取广场的礼包数据信息
     * @param options
     */

    @Deprecated
    @FormUrlEncoded
    @POST("user/propCount")
    Observable<HttpResult<PropCountResultEntity>> getGiftPackPropCount(@FieldMap Map<String,String> options);

    /**
     * 获取通知文案
     * @param version
     * @return
     */
    @GET("api/fetchPushNoticeText")
    Observable<HttpResult<PushNoticeText>> fetchPushNoticeText(@Query("version") String version);
    /**
     * 查询拉黑状态
     * @param fromUid 从谁发来的
     * @param toUid 受信者uid
     */
    @FormUrlEncoded
    @POST("/user/blacklist/status")
    Observable<HttpResult<BlackStatusResultEntity>> isBlack(@Field("fromUid") long fromUid, @Field("toUid") long toUid, @FieldMap Map<String,String> options);

    /**
     * 获取用户计次道具数量
     * @param options 公共参数
     *                toUid 查看的用户
     * @return
     */
    @FormUrlEncoded
    @POST("mhitem/userHave")
    Observable<HttpResult<MPItemResultInfoEntity>> userMHItemCount(@FieldMap Map<String,String> options);

    /**
     * 撩妹打折
     * @param options
     * activityId 活动编号
     * @return
     */
    @FormUrlEncoded
    @POST("/user/myMercy")
    Observable<HttpResult<MercyInfoEntity>> userMyMercy(@FieldMap Map<String,String> options);

    /**
     * 撩妹查询
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("rechargeProduct/list")
    Observable<HttpResult<RechargeProductListResultEntity>> rechargeProductList(@FieldMap Map<String,String> options);

    /**
     * 开通撩妹
     * @param productId
     * @return
     */
    @FormUrlEncoded
    @POST("rechargeProduct/{productId}/buy")
    Observable<HttpResult<RechargeProductResultEntity>> rechargeProduct(@Path("productId") long productId, @FieldMap Map<String,String> options);

    /**
     * 我的任务列表
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/task/myTasks")
    Observable<HttpResult<MyTaskListResultEntity>> myTasks(@FieldMap Map<String,String> options);

    /**
     * 领取任务奖励
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/task/{taskId}/getReward")
    Observable<HttpResult<EmptyDataEntity>> getTaskReward(@Path("taskId") long taskId, @FieldMap Map<String,String> options);

    /**
     * 完成CP任务
     * @param taskId
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/cpTask/{taskId}/finish")
    Observable<HttpResult<EmptyDataEntity>> coupleTaskFinish(@Path("taskId") long taskId, @FieldMap Map<String,String> options);

    /**
     * 充值列表
     * @param version
     * @return
     */
    @GET("api/products4RechargePageShow")
    Observable<HttpResult<RechargeListEntity>> getRechargeItemList(@Query("version") String version);

    /**
     * 黑名单列表
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/user/{uid}/blacklist/list")
    Observable<HttpResult<BlackListResultEntity>> getBlackList(@Path("uid") Long options, @FieldMap Map<String,String> params);

    /**
     * 获取提现辅助信息
     * @return
     */
    @FormUrlEncoded
    @POST("wallet/withdrawalsAssistInfos")
    Observable<HttpResult<WalletWithdrawInfoEntity>> walletWithdrawInfo(@FieldMap Map<String, String> options);

    /**
     * 提现
     * @param txMoney
     * @param realName
     * @param idNo
     * @return
     */
    @FormUrlEncoded
    @POST("wallet/makeWithdrawals")
    Observable<HttpResult<EmptyDataEntity>> walletWithdraw(@Field("txMoney") long txMoney, @Field("realName")String realName, @Field("idNo")String idNo);

    /**
     * 余额转换
     * @param options <p>公共参数  +  value ：金额</p>
     * @return
     */
    @FormUrlEncoded
    @POST("wallet/exchangeMoney")
    Observable<HttpResult<WalletExchangeMoneyEntity>> walletExchangeMoney(@FieldMap Map<String,String> options);

    /**
     * 凭领奖token领取奖励
     * @param receiveRewardToken
     * @return
     */
    @FormUrlEncoded
    @POST("/wallet/receiveRewardByToken")
    Observable<HttpResult<WalletRewardInfoEntity>> walletReceiveRewardByToken(@Field("receiveRewardToken") String receiveRewardToken);

    /**
     * 设置位置，返回地址
     * @param longitude
     * @param latitude
     * @return
     */
    @FormUrlEncoded
    @POST("/account/setLocation")
    Observable<HttpResult<AddressResultEntity>> accountSetLocation(@Field("longitude")String longitude,@Field("latitude")String latitude);

    /**
     * 审核动态
     * @param regionType
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("/postAudit/list")
    Observable<HttpResult<PostListEntity>> postAuditList(@Field("regionType") int regionType,@Field("context")String context);

    /**
     * 审核
     * @param regionType
     * @param postId
     * @param status
     * @param ret
     * @return
     */
    @FormUrlEncoded
    @POST("/postAudit/audit")
    Observable<HttpResult<EmptyDataEntity>> postAudit(@Field("regionType") int regionType,@Field("postId") long postId,@Field("status") int status,@Field("ret")int ret);

    /**
     * 投票审核
     * @param postId
     * @param level
     * @param ret
     * @param isFromReport
     * @return
     */
    @FormUrlEncoded
    @POST("/postAudit/vote")
    Observable<HttpResult<EmptyDataEntity>> postAuditVote(@Field("postId") long postId,@Field("level") int level,@Field("ret") int ret,@Field("isFromReport")int isFromReport);

    /**
     * 登录
     * @param options 公共参数 + 登录参数
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResult<AccountDataEntity>> login(@FieldMap Map<String,String> options);

    /**
     * 第三方登录
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("thirdLogin")
    Observable<HttpResult<AccountDataEntity>> thirdLogin(@FieldMap Map<String,String> options);

    /**
     * 注册
     * @param options 公共参数 + 注册参数
     * @return
     */
    @FormUrlEncoded
    @POST("register")
    Observable<HttpResult<AccountDataEntity>> register(@FieldMap Map<String,String> options);

    /**
     * 修改密码
     * @param options 必传参数 pass[密码被MD5后传入]，phone，code
     *                code 验证码
     * @return
     */
    @FormUrlEncoded
    @POST("account/resetPass")
    Observable<HttpResult<EmptyDataEntity>> resetPassword(@FieldMap Map<String,String> options);

    /**
     * 举报
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("api/report")
    Observable<HttpResult<Boolean>> report(@FieldMap Map<String,String> options);

    /**
     * 保存本地相册发布生成的图片
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("personalAlbumPhoto")
    Observable<HttpResult<List<Long>>> addAlbumPhoto(@Field("resourceUrls") String options);

    /**
     * 删除本地相册里单个图片
     * @param photoId
     * @return
     */
    @FormUrlEncoded
    @POST("personalAlbumPhoto/delete")
    Observable<HttpResult<Boolean>> deleteAlbumPhoto(@Field("photoId") String photoId);

    /**
     * 搜索tag、个性标签、topic
     * @param options
     *  pageNo: 页码
      pageSize：一页多少：必须是12的整数
      searchContent：String：搜索的内容
      sortType：1：1最热,默认2最新
     * @return
     */
    @FormUrlEncoded
    @POST("search/all")
    Observable<HttpResult<UserInfoListEntity>> searchAll(@FieldMap Map<String,String> options);

    /**
     * 获取最近的直播
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/live/recentlyLive")
    Observable<HttpResult<LiveResultEntity>> liveRecentlyIngLive(@FieldMap Map<String,String> options);

    /**
     * 获取正在直播的直播间列表
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/room/livingRooms")
    Observable<HttpResult<LivingsResultEntity>> getLivingRooms(@FieldMap Map<String,String> options);

    /**
     * 刷新直播间列表，只用在正在直播的直播间，主要用于同步主播信息
     * @param roomIds
     *  <p>公共参数 +
      	<p>roomIds：多个直播间id以逗号分隔
     * @return
     */
    @FormUrlEncoded
    @POST("/room/refreshRooms")
    Observable<HttpResult<RefreshRoomsResultEntity>> refreshRooms(@Field("roomIds") String roomIds);

    /**
     * 主播下线
     * @param roomId
     * @return
     */
    @FormUrlEncoded
    @POST("live/{liveId}/over")
    Observable<HttpResult<LiveOverResultEntity>> liveOver(@Path("liveId") long roomId, @FieldMap Map<String,String> options);

    /**
     * 退出直播
     * @param liveId
     * @return
     */
    @FormUrlEncoded
    @POST("live/{liveId}/quit")
    Observable<HttpResult<LiveQuitResultEntity>> liveQuit(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 直播保活
     * @param liveId
     * @return
     */
    @FormUrlEncoded
    @POST("live/{liveId}/keepAlive")
    Observable<HttpResult<EmptyDataEntity>> liveKeepalive(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 更新直播信息
     * @param roomId
     * @return
     */
    @FormUrlEncoded
    @POST("/live/{liveId}/update")
    Observable<HttpResult<EmptyDataEntity>> liveUpdateInfo(@Path("liveId") long roomId, @FieldMap Map<String,String> options);

    /**
     * 更新房间信息
     * @param roomId
     * @return
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/update")
    Observable<HttpResult<EmptyDataEntity>> roomUpdate(@Path("roomId") long roomId, @FieldMap Map<String,String> options);

    /**
     * 保存及开启直播
     * @param options
     * 	<p>mode：1普通直播，2专属直播</p>
     * 	<p>如果是专属直播：</p>
     * 	<p>floor：楼层</p>
     * 	<p>menus：价格列表</p>
     * 	<p>type：6代表紫钻及以上，0代表全部可见</p>
     * @return
     */
    @FormUrlEncoded
    @POST("live")
    Observable<HttpResult<LiveResultEntity>> live(@FieldMap Map<String,String> options);

    /**
     * 发送直播消息
     * @param content
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/comment")
    Observable<HttpResult<EmptyDataEntity>> liveComment(@Path("roomId") long content, @FieldMap Map<String,String> options);

    /**
     * 查看最近评论
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/comment/recently")
    Observable<HttpResult<LiveRecentCommentResultEntity>> liveRecentComments(@Path("roomId") long roomId,@FieldMap Map<String,String> options);

    /**
     * Fetches recent-live data for a room from /room/{roomId}/recentlyLive. The leading slash
     * resolves this path against the host root of the base URL, so any path prefix in the base URL
     * is dropped for this call, unlike room/{roomId}/join. Among the room and live calls in this
     * interface, it is the only one that takes a boxed Long id. It is therefore the only one of
     * them that throws IllegalArgumentException when given null. For roomId 8 the path is
     * /room/8/recentlyLive.
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/recentlyLive")
    Observable<HttpResult<RecentlyLiveResultEntity>> roomRecentlyLive(@Path("roomId") Long roomId, @FieldMap Map<String,String> options);

    /**
     * 设置麦克风状态
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("live/{liveId}/setMicStatus")
    Observable<HttpResult<EmptyDataEntity>> setMicStatus(@Path("liveId") long liveId, @FieldMap Map<String,String> options);


    /**
     * 加入直播居间
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("live/{liveId}/join")
    Observable<HttpResult<LiveResultEntity>> liveJoin(@Path("liveId") long options, @FieldMap Map<String,String> options2);

    /**
     * 申请副主播
     */
    @FormUrlEncoded
    @POST("live/{liveId}/deputyHost/apply")
    Observable<HttpResult<EmptyDataEntity>> liveDeputyHostApply(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 副主播申请列表
     */
    @FormUrlEncoded
    @POST("live/{liveId}/deputyHost/applies")
    Observable<HttpResult<LiveDeputyHostApplyListEntity>> liveDeputyHostApplyList(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 取消副主播申请
     */
    @FormUrlEncoded
    @POST("live/{liveId}/deputyHost/cancelApply")
    Observable<HttpResult<EmptyDataEntity>> liveDeputyHostCancelApply(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 副主播操作
     * @param opType 操作类型，拼接在路径中
     */
    @FormUrlEncoded
    @POST("live/{liveId}/deputyHost/{opType}")
    Observable<HttpResult<EmptyDataEntity>> liveDeputyHostOp(@Path("liveId") long liveId, @Path("opType") String opType, @FieldMap Map<String,String> options);

    /**
     * 转移主播
     */
    @FormUrlEncoded
    @POST("live/{liveId}/setHost")
    Observable<HttpResult<EmptyDataEntity>> liveSetHost(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 邀请副主播
     */
    @FormUrlEncoded
    @POST("live/{liveId}/inviteDeputyHost")
    Observable<HttpResult<EmptyDataEntity>> liveInviteDeputy(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 获取自营用户列表
     */
    @Deprecated
    @GET("api/selfOperateUsers")
    Observable<HttpResult<SimpleUserInfoListEntity>> selfOperateUsers();

    /**
     * 获取匹配码生成历史
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("call/matchCodeGenHistory")
    Observable<HttpResult<MatchCodeHistoryListEntity>> getMatchCodeHistory(@FieldMap Map<String,String> options);

    /**
     * 查询广播消息
     * @param size
     * @return
     */
    @Deprecated
    @GET("api/broadcast")
    Observable<HttpResult<BroadcastListEntity>> getBroadcastList(@Query("size") int size);

    /**
     * 聊天后发信息接口
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("message")
    Observable<HttpResult<MessageResultEntity>> sendMessage(@FieldMap Map<String,String> options);

    /**
     * 随聊信息接口
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("message/randomChatMessages")
    Observable<HttpResult<RandomChatMessagesResultEntity>> randomChatMessages(@FieldMap Map<String,String> options);

    /**
     * Posts the options map to message/chatMsgUnlock and returns a ChatMsgUnlockResultEntity.
     * Every input to the unlock travels in that map, since the method has no dedicated fields. It
     * sits under the same message root as messageUnlockPrices, which reads prices by GET from
     * message/unlockPrices. Nothing in this interface connects the two calls, so whether prices
     * are fetched before unlocking is decided entirely by callers.
     */
    @FormUrlEncoded
    @POST("message/chatMsgUnlock")
    Observable<HttpResult<ChatMsgUnlockResultEntity>> messageChatMsgUnlock(@FieldMap Map<String,String> options);

    /**
     * Looks up by dNo with a GET to /user/getUidByDNo, resolved from the host root because of the
     * leading slash. dNo is a primitive long, so the query parameter is always present. For dNo
     * 123456 the request is /user/getUidByDNo?dNo=123456. The response is a UserSimpleInfoEntity
     * rather than a bare number, so callers read the uid out of that entity.
     */
    @GET("/user/getUidByDNo")
    Observable<HttpResult<UserSimpleInfoEntity>> getUidByDNo(@Query("dNo") long dNo);

    /**
     * Adds blockUid to the blacklist of the user whose id is in the path. Retrofit writes form
     * parameters in declaration order. For fromUid 10, blockUid 20 and a map holding k→v, the call
     * posts to /user/10/blacklist/add with the body blockUid=20&k=v. If the map also holds a
     * blockUid key, both values are sent, because form encoding appends rather than replaces. Both
     * ids are primitive longs, so only the map can cause a null failure.
     */
    @FormUrlEncoded
    @POST("/user/{uid}/blacklist/add")
    Observable<HttpResult<EmptyDataEntity>> addBlack(@Path("uid") long fromUid, @Field("blockUid") long blockUid, @FieldMap Map<String, String> options);

    /**
     * Mirrors addBlack but ends in /del instead of /add. It takes the same parameters, writes the
     * form fields in the same order, and sends duplicate values in the same way if the map repeats
     * blockUid. With fromUid 10 and blockUid 20 it posts to /user/10/blacklist/del with
     * blockUid=20 first in the body. It shares the /user/{uid}/blacklist root with getBlackList.
     */
    @FormUrlEncoded
    @POST("/user/{uid}/blacklist/del")
    Observable<HttpResult<EmptyDataEntity>> deleteBlack(@Path("uid") long fromUid, @Field("blockUid") long blockUid, @FieldMap Map<String, String> options);

    /**
     * 获取MP价格配置
     * @param options 公共参数
     * @return
     */

    @FormUrlEncoded
    @POST("mhitem/list")
    Observable<HttpResult<MPItemResultInfoEntity>> getMPItems(@FieldMap Map<String,String> options);

    /**
     * 创建支付订单
     * @return
     */
    @FormUrlEncoded
    @POST("/pay/newOrder")
    Observable<HttpResult<NewOrderResultEntity>> payNewOrder(@FieldMap Map<String, String> options);

    /**
     * Queries a payment order through /pay/queryOrder, under the same host-root /pay prefix as
     * payNewOrder and payHistory. All inputs travel in the options map, so the keys the caller
     * puts there are the whole request. Nothing in the interface ties this call to an earlier
     * payNewOrder call. The response is a QueryOrderResultEntity, a different type from the
     * NewOrderResultEntity that payNewOrder returns.
     */
    @FormUrlEncoded
    @POST("/pay/queryOrder")
    Observable<HttpResult<QueryOrderResultEntity>> queryOrder(@FieldMap Map<String, String> options);

    /**
     * 支付记录
     * @param count
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("/pay/listByUid")
    Observable<HttpResult<PayHistoryResultEntity>> payHistory(@Field("size") int count, @Field("context")String context);

    /**
     * 获取互动行为（总）的未读信息数量
     * @return
     */
    @POST("notification/sysNotificationStatus")
    Observable<HttpResult<InteractNotificationResultEntity>> interactMsgUnreadCount();

    /**
     * 获取未读系统消息
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("/api/notification/unread/info")
    Observable<HttpResult<SysMessageListEntity>> sysMsgList(@Field("context") String context);

    /**
     * 获取未读系统消息数量
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("/api/notification/unread/count")
    Observable<HttpResult<SysMessageUnreadCountEntity>> sysMsgUnreadCount(@Field("context") String context);

    /**
     * 获取动态解锁价格
     * @return
     */
    @GET("post/unlockPrices")
    Observable<HttpResult<PostUnlockPricesResultEntity>> postUnlockPrices();

    /**
     * 获取消息解锁价格
     * @return
     */
    @GET("message/unlockPrices")
    Observable<HttpResult<MessageUnlockPricesResultEntity>> messageUnlockPrices();

    /**
     * 广播聊天室
     * @return
     */
    @Deprecated
    @POST("api/groupSayHi")
    Observable<HttpResult<Void>> groupSayHi();

    /**
     * 收益兑换人民币
     * @return
     */
    @GET("api/incomeExchangeToRMB")
    Observable<HttpResult<ExchangeEntity>> exchangeToRMB(@Query("income") long income);

    /**
     * Activates one item through mhitem/activate, sending the id as the single form field
     * mhItemId; for id 9 the body is mhItemId=9. It returns the same ExchangeMHItemResultEntity as
     * exchangeMPItem. deactivateMPItem returns only EmptyDataEntity, so a handler written for
     * activate and exchange results cannot take deactivate's result. No map parameter is accepted,
     * so the body can never carry more than that one field.
     */
    @FormUrlEncoded
    @POST("mhitem/activate")
    Observable<HttpResult<ExchangeMHItemResultEntity>> activateMPItem(@Field("mhItemId") long mhItemId);

    /**
     * Reverses activation for one item through mhitem/deactivate, with the same single mhItemId
     * field as activateMPItem. Because mhItemId is a primitive long, the body always contains
     * exactly that field. Like the other mhitem calls, the path has no leading slash, so it is
     * appended to the base URL's own path.
     */
    @FormUrlEncoded
    @POST("mhitem/deactivate")
    Observable<HttpResult<EmptyDataEntity>> deactivateMPItem(@Field("mhItemId") long mhItemId);

    /**
     * Exchanges an item through mhitem/exchange. It has the same argument shape and result type as
     * activateMPItem and differs only in its path. Swapping the two calls still compiles and sends
     * a well-formed request to the other endpoint. For id 9 the body is again mhItemId=9.
     */
    @FormUrlEncoded
    @POST("mhitem/exchange")
    Observable<HttpResult<ExchangeMHItemResultEntity>> exchangeMPItem(@Field("mhItemId") long mhItemId);

    /**
     * 置顶回复
     * @param postId
     * @return
     */
    @FormUrlEncoded
    @POST("mhitem/stickReply")
    Observable<HttpResult<EmptyDataEntity>> stickReply(@Field("postId") long postId);

    /**
     * 动态推荐列表（动态）
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("feed/list")
    Observable<HttpResult<FeedListEntity>> feedList(@FieldMap Map<String,String> options);

    /**
     * 校验手机号是否已经被使用
     * @param mobile 验证的手机号
     * @return
     */
    @FormUrlEncoded
    @POST("/api/isMobileUsed")
    Observable<HttpResult<IsMobileUsedResultEntity>> checkIfMobileUsed(@Field("mobile") String mobile);

    /**
     * 完成绑定手机号任务
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("account/finishBindMobileTask")
    Observable<HttpResult<EmptyDataEntity>> finishBindMobileTask( @Field("mobile") long mobile);


    /**
     * 随机推荐用户（随机用户列表）
     *
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("user/randomRecommendUsers")
    Observable<HttpResult<CommonRecommendUserListEntity>> getRandomRecommendUsers(@FieldMap Map<String, String> options);

    /**
     * 获取客户端配置
     * @return
     */
    @GET("/api/clientConfig")
    Observable<HttpResult<ClientConfigEntity>> getClientConfig();

    /**
     * 批量刷新postId对应的动态的展示次数
     * @param options 公共参数  +  postIds 要刷新的动态id（逗号间隔）
     * @return
     */
    @FormUrlEncoded
    @POST("/post/batchIncrShowedCount")
    Observable<HttpResult<EmptyDataEntity>> batchIncrPostShowedCount(@FieldMap Map<String, String> options);

    /**
     * Fetches carousel texts of one type with GET /api/carouselTexts, resolved from the host root.
     * type is a primitive int, so it is always sent, even when it is 0. For type 2 the URL is
     * /api/carouselTexts?type=2. Being a GET, the call sends no body.
     */
    @GET("/api/carouselTexts")
    Observable<HttpResult<CarouselTextListEntity>> getCarouselTexts(@Query("type") int type);


    /**
     * 检查动态发布权限
     * @return
     */
    @FormUrlEncoded
    @POST("/account/checkPubPostAuth")
    Observable<HttpResult<PostPublishAuthEntity>> checkPostPubAuth(@Field("isRoot")int isRoot);

//广场相关接口

    /**
     * 获取分频道热门回答者
     * @return
     */
    @GET("/api/hotAnswerers")
    Observable<HttpResult<HotAnswererListResultEntity>> getHotAnswerers();

    /**
     * 获取每日签到相关配置
     * @return
     */
    @FormUrlEncoded
    @POST("/account/signInInfo")
    Observable<HttpResult<SignInInfoResultEntity>> signInInfo(@FieldMap Map<String, String> options);

    /**
     * 签到（完成每日签到任务）
     * @return
     */
    @FormUrlEncoded
    @POST("/account/signIn")
    Observable<HttpResult<SignInEntity>> signIn(@FieldMap Map<String, String> options);

    /**
     * 获取广场礼品盒状态信息
     * @return
     */
    @FormUrlEncoded
    @POST("/box/boxActiveRemainTime")
    Observable<HttpResult<BoxInfoEntity>> boxActiveRemainTime(@Field("boxType") int boxType);

    /**
     * 打开礼品盒
     * @return
     */
    @FormUrlEncoded
    @POST("/box/open")
    Observable<HttpResult<BoxInfoEntity>> boxOpen(@Field("boxType") int boxType);

    /**
     * 打开直播间宝箱
     */
    @FormUrlEncoded
    @POST("live/{liveId}/treasureBox/open")
    Observable<HttpResult<TreasureBoxEntity>> openTreasureBox(@Path("liveId") long liveId, @FieldMap Map<String,String> options);

    /**
     * 发送邀请
     * @return
     */
    @FormUrlEncoded
    @POST("call/publishInvite")
    Observable<HttpResult<PublishCallInviteResultEntity>> publishCallInvite(@FieldMap Map<String, String> options);

// 领地广场相关API

    /**
     * 广场话题tag
     * @return
     */
    @GET("api/topicTags")
    Observable<HttpResult<StringListResultEntity>> topicTags();

    /**
     * 加入房间
     */
    @FormUrlEncoded
    @POST("room/{roomId}/join")
    Observable<HttpResult<RoomResultEntity>> roomJoin(@Path("roomId") long roomId, @Field("isReturn") int isReturn);

    /**
     * 房间人员
     */
    @POST("room/{roomId}/members")
    Observable<HttpResult<RoomMemberListEntity>> roomMembers(@Path("roomId") long roomId);

    /**
     * 退出房间
     * @param roomId
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("room/{roomId}/quit")
    Observable<HttpResult<EmptyDataEntity>> roomQuit(@Path("roomId") long roomId, @FieldMap Map<String, String> options);

    /**
     * 留言：type 2 语音，resource 为上传文件的 JSON
     */
    @FormUrlEncoded
    @POST("room/{roomId}/note")
    Observable<HttpResult<EmptyDataEntity>> roomNote(@Path("roomId") long roomId, @FieldMap Map<String, String> options);

    /**
     * 留言列表，新的在前
     */
    @POST("room/{roomId}/notes")
    Observable<HttpResult<NoteListEntity>> roomNotes(@Path("roomId") long roomId);

    /**
     * 查询是否需要显示CP签到
     * @param roomId
     * @return
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/needShowCpSignIn")
    Observable<HttpResult<BooleanResultEntity>> roomNeedShowCpSignIn(@Path("roomId") long roomId, @FieldMap Map<String, String> options);

    /**
     * CP签到
     * @param roomId
     * @param options 公共参数
     * @return
     */
    @FormUrlEncoded
    @POST("/room/{roomId}/cpSignIn")
    Observable<HttpResult<EmptyDataEntity>> roomCpSignIn(@Path("roomId") long roomId, @FieldMap Map<String, String> options);

    /**
     * 获取动态列表
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("post/listV3")
    Observable<HttpResult<PostListResultEntity>> postList(@FieldMap Map<String, String> options);

    /**
     * 获取广场帖子信息列表
     * @param options isFirst 是否新版的广场
     * @return
     */
    @FormUrlEncoded
    @POST("post/douhua/list")
    Observable<HttpResult<PostListEntity>> postListForDouhua(@FieldMap Map<String, String> options);

    /**
     * 获取频道信息
     * @param channelId
     * @return
     */
    @GET("/api/channelInfo")
    Observable<HttpResult<ChannelInfoResultEntity>> getChannelInfo(@Query("channelId") long channelId);

    /**
     * 提交邀请人代码
     * @param options dNo 邀请码
     * @return
     */
    @FormUrlEncoded
    @POST("/api/submit/inviterDNo")
    Observable<HttpResult<EmptyDataEntity>> submitInviteDno(@FieldMap Map<String, String> options);

    /**
     * 增加动态播放次数
     * @param options
     * 	<p>公共参数</p>
     * @return
     */
    @FormUrlEncoded
    @POST("/post/{postId}/incrPlayedCount")
    Observable<HttpResult<PostIncrPlayCountResultEntity>> incrPostPlayCount(@Path("postId") long postId, @FieldMap Map<String, String> options);

    /**
     * 邀请用户回答某个提问
     * @param toUid
     * 	<p>公共参数+postId：提问的postId   +   toUid：要邀请的用户uid</p>
     * @return
     */
    @FormUrlEncoded
    @POST("/post/{postId}/inviteAnswer")
    Observable<HttpResult<EmptyDataEntity>> postInviteAnswer(@Path("postId") long postId, @Field("toUid") long toUid);

    /**
     * Posts to /post/{postId}/validateListenVoiceTask with a single level field. For postId 42 and
     * level 1, the body level=1 is sent to /post/42/validateListenVoiceTask, resolved from the
     * host root. Both arguments are primitives, so nothing here can be null and the request always
     * carries exactly one form field. The response is typed EmptyDataEntity.
     */
    @FormUrlEncoded
    @POST("/post/{postId}/validateListenVoiceTask")
    Observable<HttpResult<EmptyDataEntity>> postValidateTask(@Path("postId") long postId, @Field("level")int level);

    /**
     * 感谢
     */
    @FormUrlEncoded
    @POST("api/postThanks")
    Observable<HttpResult<EmptyDataEntity>> postThanks(@Field("toUid") long toUid, @Field("relatedPostId") long relatedPostId);

    /**
     * Pages through a channel's posts at channel/{channelId}/posts, sending uid, size and context
     * as separate form fields in that order. It uses the same size and context pair as
     * postPublishList, getFollowers and payHistory. Retrofit skips a null Field value, so a null
     * context is simply left out of the body. For channelId 3, uid 10, size 20 and a null context,
     * the call sends uid=10&size=20 to channel/3/posts.
     */
    @FormUrlEncoded
    @POST("channel/{channelId}/posts")
    Observable<HttpResult<PostListPageEntity>> channelPostList(@Path("channelId") long channelId, @Field("uid") long uid, @Field("size") int size, @Field("context") String context);

    /**
     * Fetches channels with a POST to channel/list that declares no body parameters, so Retrofit
     * sends the POST with an empty body. The same method name is overloaded with a GET to the same
     * path that takes timestamps and returns ChannelListResultEntity. This version returns a
     * List<ChannelListItemEntity> instead. Which request goes out depends only on whether the
     * caller passes an argument.
     */
    @POST("channel/list")
    Observable<HttpResult<List<ChannelListItemEntity>>> channelList();

    /**
     * 获取推荐用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("square/douhua/users")
    Observable<HttpResult<DhRecommendUserListEntity>> getDhRecommendUsers(@FieldMap Map<String, String> options);


    /**
     * Obtains an invite code by posting the options map to /account/getInviteCode, resolved from
     * the host root. It shares its result type, AccountGetInviteCodeResultEntity, with
     * accountGetPresetMasterInviteCode, so one result handler serves both. Only the path differs
     * between the two calls.
     */
    @FormUrlEncoded
    @POST("/account/getInviteCode")
    Observable<HttpResult<AccountGetInviteCodeResultEntity>> accountGetInviteCode(@FieldMap Map<String, String> options);

    /**
     * Reads from /account/getPresetMasterInviteCode. Its signature matches accountGetInviteCode
     * exactly, so the compiler cannot tell the two apart and only the path string decides which
     * endpoint is called. All inputs come through the options map.
     */
    @FormUrlEncoded
    @POST("/account/getPresetMasterInviteCode")
    Observable<HttpResult<AccountGetInviteCodeResultEntity>> accountGetPresetMasterInviteCode(@FieldMap Map<String, String> options);

    /**
     * Sends the code as the single inviteCode form field to /account/inputInviteCode. A null
     * inviteCode is skipped by Retrofit and produces an empty form body rather than an error. An
     * absent code therefore reaches the server as a request with no fields at all. The result is
     * an AccountInputInviteCodeResultEntity.
     */
    @FormUrlEncoded
    @POST("/account/inputInviteCode")
    Observable<HttpResult<AccountInputInviteCodeResultEntity>> accountInputInviteCode(@Field("inviteCode") String inviteCode);

    /**
     * Posts the options map to /account/isCanInputInviteCode and returns a
     * CheckIsCanInputInviteCodeResultEntity. Nothing in this interface makes
     * accountInputInviteCode depend on this call. Any check-then-submit sequence is arranged by
     * callers.
     */
    @FormUrlEncoded
    @POST("/account/isCanInputInviteCode")
    Observable<HttpResult<CheckIsCanInputInviteCodeResultEntity>> checkIsCanInputInviteCode(@FieldMap Map<String, String> options);

    /**
     * 获取徒弟基本信息
     */
    @FormUrlEncoded
    @POST("/user/apprenticeInfos")
    Observable<HttpResult<ApprenticeBaseInfoEntity>> userApprenticeInfos(@FieldMap Map<String, String> options);


    /**
     * 徒弟列表
     */
    @FormUrlEncoded
    @POST("/user/apprentices")
    Observable<HttpResult<ApprenticeInfoListEntity>> getUserApprentices(@Field("size") int size, @Field("context") String context);

    /**
     * Posts the options map to account/refreshLastActiveTime, relative to the base URL path. The
     * response is typed EmptyDataEntity, so an emission declares no entity data for the caller to
     * read. A null map or map entry throws before anything is sent.
     */
    @FormUrlEncoded
    @POST("account/refreshLastActiveTime")
    Observable<HttpResult<EmptyDataEntity>> accountRefreshLastActiveTime(@FieldMap Map<String, String> options);

    /**
     * Reads a profile with GET user/douhua/{otherUid}, a different path from user/{otherUid} used
     * by userInfo, and returns an AccountProfileEntity. otherUid is a boxed Long, so a null uid
     * makes Retrofit throw IllegalArgumentException before any request is made. For uid 10 the
     * path is user/douhua/10 under the base URL.
     */
    @GET("user/douhua/{otherUid}")
    Observable<HttpResult<AccountProfileEntity>> getUserProfileInfoByUid(@Path("otherUid") Long uid);


    /**
     * Overload of channelList that uses GET on the same channel/list path and passes timestamps as
     * a query parameter. Retrofit omits a null query value, so channelList(null) requests plain
     * channel/list by GET. That request is still distinct from the no-argument POST overload. A
     * non-null timestamps string is URL-encoded into the query where needed.
     */
    @GET("channel/list")
    Observable<HttpResult<ChannelListResultEntity>> channelList(@Query("timestamps") String timestamps);

    /**
     * Sends a timestamps string to api/refreshChannelsNums and returns a ChannelNumsResultEntity.
     * The GET channelList overload puts its timestamps in the query, but this call sends them as a
     * form field. With a null timestamps the field is skipped and an empty form body is sent.
     */
    @FormUrlEncoded
    @POST("api/refreshChannelsNums")
    Observable<HttpResult<ChannelNumsResultEntity>> channelRefreshNums(@Field("timestamps") String timestamps);

    /**
     * 完成伙伴新手引导步骤
     * 1：完成语音报单(暂时不再使用)
     * 2：完成个性设置
     * 3：完成问答：
     * 4：完成互动
     * 5：判断用户是否需要进行新手引导任务
     * @param step
     * @return
     */
    @FormUrlEncoded
    @POST("/account/finishNewerProcessStep")
    Observable<HttpResult<EmptyDataEntity>> accountFinishNewerProcessStep(@Field("step")int step);

    /**
     * Adds a channel comment by posting the options map to channelComment and returns an
     * AddChannelCommentEntity. The path has no leading slash, so it extends the base URL's own
     * path, as do channelCommentList and channelCommentDel. Every input, including which channel
     * is meant, has to be a map entry.
     */
    @FormUrlEncoded
    @POST("channelComment")
    Observable<HttpResult<AddChannelCommentEntity>> channelComment(@FieldMap Map<String, String> options);

    /**
     * Lists channel comments from channelComment/list. Any paging or filtering inputs come only
     * through the options map, so the map's keys alone decide what the server is asked for. The
     * response is a ChannelCommentListEntity.
     */
    @FormUrlEncoded
    @POST("channelComment/list")
    Observable<HttpResult<ChannelCommentListEntity>> channelCommentList(@FieldMap Map<String, String> options);

    /**
     * Deletes the channel comment whose id is placed in the path; id 15 gives
     * channelComment/15/del. Without FormUrlEncoded or any body parameter, Retrofit sends the POST
     * with an empty body. The HttpResult type argument is Void, so no payload type is declared for
     * callers.
     */
    @POST("channelComment/{id}/del")
    Observable<HttpResult<Void>> channelCommentDel(@Path("id")long id);

    /**
     * 提交性别倾向
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("user/submitSexIncline")
    Observable<HttpResult<Void>> submitSexIncline(@FieldMap Map<String,String> options);

    /**
     * Fetches default background music entries with a parameterless GET to /api/defaultbgms,
     * resolved from the host root, and returns a DefaultBgmListResultEntity. No argument can
     * change what is requested.
     */
    @GET("/api/defaultbgms")
    Observable<HttpResult<DefaultBgmListResultEntity>> defaultBgmList();

    /**
     * Requests share templates for a scene by sending the int shareScene as the sceneId form field
     * to /api/social/share/templates. As a primitive, a scene of 0 is sent as sceneId=0 rather
     * than omitted. The result type, ShareSceneInfoEntity, is shared with
     * getSharePreviewTemplates.
     */
    @FormUrlEncoded
    @POST("/api/social/share/templates")
    Observable<HttpResult<ShareSceneInfoEntity>> getShareTemplates(@Field("sceneId") int shareScene);

    /**
     * Requests a template preview by sending tmId as the templateId form field to
     * /api/social/share/template/preview. This path uses the singular "template", whereas
     * getShareTemplates uses "templates". Both calls return ShareSceneInfoEntity, so the same
     * handler can read either.
     */
    @FormUrlEncoded
    @POST("/api/social/share/template/preview")
    Observable<HttpResult<ShareSceneInfoEntity>> getSharePreviewTemplates(@Field("templateId")int tmId);

    /**
     * Posts the options map to user/pushNoticeToFollowers, relative to the base URL path. The
     * HttpResult type argument is Void, so no response entity is typed for callers to read. A null
     * map or null entry throws while the request is built.
     */
    @FormUrlEncoded
    @POST("user/pushNoticeToFollowers")
    Observable<HttpResult<Void>> pushNoticeToFollowers(@FieldMap Map<String,String> options);


    /**
     * 发放，消耗或冻结用户的战力
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/giving")
    Observable<HttpResult<GivingResultEntity>> giving(@FieldMap Map<String,String> options);

    /**
     * 删除任务
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST("/mission/{missionId}/delete")
    Observable<HttpResult<EmptyDataEntity>> missionDelete(@Path("missionId") long missionId,@FieldMap Map<String,String> options);
}
