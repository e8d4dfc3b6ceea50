/*
 * A singleton that routes the app's screen changes. Each method builds an explicit Intent for one
 * screen, attaches its extras, and starts it. Most methods go through gotoActivity. If the target
 * class carries @NeedLogin and no logged-in uid is found, gotoActivity saves the intent in the
 * instance's "last" fields and opens the login screen instead; gotoLastActivity replays that saved
 * jump later. Methods that call startActivity or startActivityForResult directly skip this check.
 * Opening a channel by id waits for an asynchronous channel-info lookup, and entering a live voice
 * room first asks for audio-recording permission on Android M and above.
 */
package com.quavovan.app.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.ChannelInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.AboutActivity;
import com.quavovan.app.ui.activity.AccountSettingActivity;
import com.quavovan.app.ui.activity.CrashLogActivity;
import com.quavovan.app.ui.activity.FollowActivity;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.PayHistoryActivity;
import com.quavovan.app.ui.activity.PhotoVerifyActivity;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.app.ui.activity.SettingActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.app.ui.activity.SystemSettingActivity;
import com.quavovan.app.ui.activity.VideoPlayActivity;
import com.quavovan.app.ui.activity.ViewSinglePhotoActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeInputCodeActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeListActivity;
import com.quavovan.app.ui.activity.channel.ChannelDetailActivity;
import com.quavovan.app.ui.activity.channel.ChannelPlayListActivity;
import com.quavovan.app.ui.activity.channel.PostAudioActivity;
import com.quavovan.app.ui.activity.channel.PostAudioSaveActivity;
import com.quavovan.app.ui.activity.channel.PostAuditBackdoorActivity;
import com.quavovan.app.ui.activity.channel.PostAuditListActivity;
import com.quavovan.app.ui.activity.channel.PostAuditStartActivity;
import com.quavovan.app.ui.activity.channel.PostCommentActivity;
import com.quavovan.app.ui.activity.channel.PostImageActivity;
import com.quavovan.app.ui.activity.channel.PostVideoActivity;
import com.quavovan.app.ui.activity.channel.SelectChannelActivity;
import com.quavovan.app.ui.activity.common.PickupMediaActivity;
import com.quavovan.app.ui.activity.imagepicker.CropActivity;
import com.quavovan.app.ui.activity.live.LiveRoomListActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.app.ui.activity.live.LiveVoicePrepareActivity;
import com.quavovan.app.ui.activity.live.MusicActivity;
import com.quavovan.app.ui.activity.live.MusicLocalActivity;
import com.quavovan.app.ui.activity.location.LocationActivity;
import com.quavovan.app.ui.activity.message.InteractMsgListActivity;
import com.quavovan.app.ui.activity.message.SysMsgListActivity;
import com.quavovan.app.ui.activity.share.ShareSceneCreateActivity;
import com.quavovan.app.ui.activity.share.ShareSceneInputActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.app.ui.activity.user.AccountSecurityActivity;
import com.quavovan.app.ui.activity.user.BindPhoneActivity;
import com.quavovan.app.ui.activity.user.BlackListActivity;
import com.quavovan.app.ui.activity.user.ForgetPasswordActivity;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.app.ui.activity.user.PhotoActivity;
import com.quavovan.app.ui.activity.user.RegisterActivity;
import com.quavovan.app.ui.activity.user.RegisterInputInviteCodeActivity;
import com.quavovan.app.ui.activity.user.RegisterInputUserInfoActivity;
import com.quavovan.app.ui.activity.user.ReplaceBindAccountActivity;
import com.quavovan.app.ui.activity.user.UserMercyActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.app.ui.activity.user.UserPlayListActivity;
import com.quavovan.app.ui.activity.voice.VoiceCommentListActivity;
import com.quavovan.app.ui.activity.voice.VoiceDetailActivity;
import com.quavovan.app.ui.activity.voice.VoiceGivingActivity;
import com.quavovan.app.ui.activity.voice.VoicePlayListActivity;
import com.quavovan.app.ui.activity.voice.VoiceReplyInviteListActivity;
import com.quavovan.app.ui.activity.voice.VoiceShareToFollowerActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.app.ui.activity.wallet.WalletCertificationActivity;
import com.quavovan.app.ui.activity.wallet.WalletRechargeActivity;
import com.quavovan.app.ui.activity.wallet.WalletWithdrawActivity;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class Navigator{

    private static final String LOG_TAG = "[Navigator] ";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance, so
     * the pending-navigation fields below are shared by the whole app.
     */
    private static Navigator instance = new Navigator();

    private Navigator(){
    }

    public static Navigator getInstance(){
        return instance;
    }

    /**
     * These four fields hold at most one deferred navigation. A second intercepted jump before
     * gotoLastActivity runs overwrites the first, and a null lastIntent means nothing is pending.
     */
    private Intent lastIntent = null;
    private Class lastTargetClass = null;
    private boolean lastIsForResult = false;
    private int lastReqCode = 0;

    //执行前一次因为未登陆而被拦截的Activity跳转
    public void gotoLastActivity(Context context){
        // Both the intent and its target class must be present to replay; otherwise nothing
        // starts, but the fields are still reset below.
        if(lastIntent != null && lastTargetClass != null){
            // Replays with the context passed in now, not the one that built the intent.
            // lastReqCode is always 0 here because gotoActivity stores 0.
            gotoActivityInternal(context, lastIntent, lastTargetClass, lastIsForResult, lastReqCode);
        }
        // The reset runs whether or not a replay happened, so a saved jump is replayed at most
        // once.
        lastIntent = null;
        lastTargetClass = null;
        lastIsForResult = false;
        lastReqCode = 0;
    }

    //添加了一层拦截，如果目标跳转Activity是需要登陆的，但是未登陆，那么将会跳转到登陆页，并且暂时保存该次从跳转的参数Intent和TargetClass
    //登陆成功后，可以在登陆页执行复原跳转（goToLastActivity）
    private boolean checkIfHasLogin(Context context){
        // A uid above zero counts as logged in; zero or a negative uid counts as logged out.
        long uid = AuthManager.getLoginedUserUid(context);
        return uid > 0;
    }

    //判断目标跳转页面是否需要登陆
    public void gotoActivity(@NonNull Context context, Intent intent, @NonNull Class targetClass, boolean isForResult, int reqCode) {
        // The annotation is read by reflection from targetClass, not from the intent's component.
        // Callers must pass the same class the intent was built for, or the login rule is checked
        // against the wrong screen.
        if(targetClass.isAnnotationPresent(NeedLogin.class)
                && !checkIfHasLogin(context)){
            // The caller's Intent object itself is kept, not a copy, so it must not be reused or
            // changed before the replay.
            lastIntent = intent;
            lastTargetClass = targetClass;
            lastIsForResult = isForResult;
            lastReqCode = 0; //目前不支持需要登陆且需要返回结果的复原跳转
            // Login is started as a plain activity with no result, so this caller is never told
            // whether login succeeded.
            gotoLogin(context);
        }else {
            gotoActivityInternal(context, intent, targetClass, isForResult, reqCode);
        }
    }
    /**
     * Shorthand for a plain start with request code 0, still subject to the login check.
     */
    public void gotoActivity(@NonNull Context context, Intent intent, @NonNull Class targetClass) {
        gotoActivity(context, intent, targetClass, false, 0);
    }

    private void gotoActivityInternal(@NonNull Context context, Intent intent, @NonNull Class targetClass, boolean isForResult, int reqCode){
        // A for-result start needs an Activity, so the context is cast before use.
        if(isForResult){
            // A non-Activity context throws ClassCastException here. That exception, and any other
            // thrown by startActivityForResult, is caught and printed, so the navigation just does
            // not happen.
            try {
                ((Activity)context).startActivityForResult(intent, reqCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // This branch has no try block, so failures here reach the caller.
            context.startActivity(intent);
        }
    }

    /**
     * Opens login directly with no interception, so it works while logged out; it is also the
     * redirect target of gotoActivity.
     */
    public void gotoLogin(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public void gotoSplash(Context context){
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * The boolean under is_new_register tells the home screen whether the user has just
     * registered.
     */
    public void gotoHome(Context context, boolean isNewRegister){
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("is_new_register", isNewRegister);
        context.startActivity(intent);
    }

    /**
     * Requests a location pick with location_type 1 and the province name. The result comes back
     * to this activity's onActivityResult under request code 2, unless a login redirect
     * intervenes; the saved replay then uses code 0.
     */
    public void gotoLocation(Activity activity, String provName) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("prov_name", provName);
        intent.putExtra("location_type", 1);
        gotoActivity(activity, intent, LocationActivity.class, true, 2);
    }

    /**
     * Started directly, so this screen is never intercepted by the NeedLogin check even if
     * annotated.
     */
    public void gotoRegisterInputUserInfo(Activity activity){
        Intent intent = new Intent(activity, RegisterInputUserInfoActivity.class);
        activity.startActivity(intent);
    }

    public void gotoWebPage(Activity activity, String title, String url){
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Same screen as gotoWebPage, with a method extra of "post" and the postString body passed
     * under params.
     */
    public void gotoWebPageUsingPost(Activity activity, String title, String url, String postString){
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("method", "post");
        intent.putExtra("params", postString);
        activity.startActivity(intent);
    }

    /**
     * Adds an int menu type for the web page's right-hand menu; the two-argument variant sends
     * none.
     */
    public void gotoWebPage(Activity activity, String title, String url, int webPageRightMenuType){
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("web_page_right_menu_type", webPageRightMenuType);
        activity.startActivity(intent);
    }

    public void gotoAbout(Activity activity){
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    public void gotoAccountSetting(Activity activity){
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The follow screen is shared: follow_type 1 here and 2 in gotoFollowers choose which list it
     * shows.
     */
    public void gotoFollows(Activity activity){
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra("follow_type", 1);
        activity.startActivity(intent);
    }

    public void gotoFollowers(Activity activity){
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra("follow_type", 2);
        activity.startActivity(intent);
    }

    public void gotoSystemSetting(Activity activity){
        Intent intent = new Intent(activity, SystemSettingActivity.class);
        activity.startActivity(intent);
    }

    public void gotoAgreement(Activity activity){
        // The title comes from a string resource, and the page is a local asset loaded through the
        // plain web page flow.
        gotoWebPage(activity, activity.getString(R.string.user_agrement), "file:///android_asset/agreement.html");
    }

    public void gotoPostChannelImage(Activity activity){
        Intent intent = new Intent(activity, PostImageActivity.class);
        // Passes type 0; the video variant below uses the same value.
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }

    public void gotoPostChannelVideo(Activity activity){
        Intent intent = new Intent(activity, PostVideoActivity.class);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }

    public void gotoPostChannelAudio(Activity activity){
        // Posting audio with no channel starts at the channel picker. Both post ids are 0, so no
        // parent or root post is attached.
        gotoSelectChannel(activity, null, 0, 0);
    }

    public void gotoPostChannelAudio(Activity activity, long postId){
        // A reply to a top-level post uses its id as both parent and root; for example, postId 42
        // sends parentPostId 42 and rootPostId 42.
        gotoPostChannelAudio(activity, null, postId, postId);
    }

    public void gotoPostChannelAudio(Activity activity, ChannelEntity channelEntity){
        gotoPostChannelAudio(activity, channelEntity, 0, 0);
    }

    public void gotoPostChannelAudioForComment(Activity activity, long parentPostId, long rootPostId){
        // For a reply deeper in a thread, the immediate parent and the thread root differ, so both
        // are passed separately.
        gotoPostChannelAudio(activity, null, parentPostId, rootPostId);
    }

    public void gotoPostChannelAudio(Activity activity, ChannelEntity channelEntity, long parentPostId, long rootPostId){
        Intent intent = new Intent(activity, PostAudioActivity.class);
        intent.putExtra("parentPostId", parentPostId);
        intent.putExtra("rootPostId", rootPostId);
        // The bundle is always added, but channel_entity is left out when null, so the receiver
        // finds the key missing rather than mapped to null.
        Bundle bundle = new Bundle();
        if (channelEntity != null) {
            bundle.putSerializable("channel_entity", channelEntity);
        }
        intent.putExtras(bundle);
        // Goes through the login check, so a logged-out user reaches login first and the saved
        // intent keeps these extras.
        gotoActivity(activity, intent, PostAudioActivity.class);
    }

    public void gotoSelectChannel(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectChannelActivity.class);
        // Picker used for selection: no extras, a direct start for a result, and no login check.
        // The chosen channel returns to the caller's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public void gotoSelectChannel(Activity activity, ChannelEntity channelEntity, long parentPostId, long rootPostId) {
        Intent intent = new Intent(activity, SelectChannelActivity.class);
        // Sets extra_for_select to false for this posting flow; the requestCode overload above
        // sends no such extra.
        intent.putExtra("extra_for_select", false);
        intent.putExtra("parentPostId", parentPostId);
        intent.putExtra("rootPostId", rootPostId);
        Bundle bundle = new Bundle();
        if(channelEntity != null){
            bundle.putSerializable("channel_entity", channelEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(activity, intent, SelectChannelActivity.class);
    }

    /**
     * The final save step receives the recording's file path, its wave data string and the
     * isRubbish int alongside the post ids. It is started directly, with no login check.
     */
    public void gotoPostChannelAudioSave(Activity activity, long parentPostId, long rootPostId,
                                         ChannelEntity channelEntity, String path, String waveData, int isRubbish) {
        Intent intent = new Intent(activity, PostAudioSaveActivity.class);
        intent.putExtra("parentPostId", parentPostId);
        intent.putExtra("rootPostId", rootPostId);
        intent.putExtra("is_rubbish", isRubbish);
        Bundle bundle = new Bundle();
        if (channelEntity != null) {
            bundle.putSerializable("channel_entity", channelEntity);
        }
        intent.putExtras(bundle);
        intent.putExtra("record_path", path);
        intent.putExtra("wave_data", waveData);
        activity.startActivity(intent);
    }

    public void gotoMyProfileSetting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        gotoActivity(activity, intent, SettingActivity.class);
    }

    /**
     * Reads postEntity fields directly, so postEntity must not be null.
     */
    public void gotoVideoPlay(Context context, PostEntity postEntity) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("extra_resource_url", postEntity.resourceUrl);
        intent.putExtra("extra_fromUid", postEntity.uid);
        intent.putExtra("extra_postId", postEntity.postId);
        context.startActivity(intent);
    }

    /**
     * Sets only the resource url extra, so the player gets no uploader uid or post id from this
     * path.
     */
    public void gotoVideoPlay(Context context, String url, int width, int height) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("extra_resource_url", url);
        context.startActivity(intent);
    }

    public void gotoPhotoVerify(Context context) {
        Intent intent = new Intent(context, PhotoVerifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * The uid, avatar and nickname all travel in the intent; the two-argument gotoUserPage further
     * down sends only the uid.
     */
    public void gotoUserPage(Context context, long uid, String avatarUrl, String nickName) {
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_avatar_url", avatarUrl);
        intent.putExtra("extra_nick_name", nickName);
        gotoActivity(context, intent, UserPageActivity.class);
    }

    public void gotoPhoto(Activity activity, long uid, String nickName) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_nick_name", nickName);
        activity.startActivity(intent);
    }

    public void gotoPrivateChat(Activity activity, long conversationId, long otherUid, String otherNickname, String otherAvatarUrl) {
        Intent intent = new Intent(activity, PrivateChatActivity.class);
        intent.putExtra("extra_conversationId", conversationId);
        intent.putExtra("extra_otherUid", otherUid);
        intent.putExtra("extra_otherNickname", otherNickname);
        intent.putExtra("extra_otherAvatarUrl", otherAvatarUrl);
        gotoActivity(activity, intent, PrivateChatActivity.class);
    }


    /**
     * Passes conversationId 0 when the caller has no existing conversation id.
     */
    public void gotoPrivateChat(Activity activity, long otherUid, String otherNickname, String otherAvatarUrl) {
        gotoPrivateChat(activity, 0, otherUid, otherNickname, otherAvatarUrl);
    }

    public void gotoViewSinglePhoto(Context context, String url) {
        Intent intent = new Intent(context, ViewSinglePhotoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    public void gotoCrashLog(Activity activity, String msg) {
        Intent intent = new Intent(activity, CrashLogActivity.class);
        intent.putExtra("crash_log", msg);
        activity.startActivity(intent);
    }


    /**
     * The media type is passed as an int, and the pick returns to the caller's onActivityResult
     * under reqCode.
     */
    public void gotoMediaPickup(Activity activity, int reqCode, int type) {
        Intent intent = new Intent(activity, PickupMediaActivity.class);
        intent.putExtra("media_type", type);
        activity.startActivityForResult(intent, reqCode);

    }

    // No-op
    public void gotoFeedBack(Activity activity) {
    }

    /**
     * The crop screen receives the source image path, and its result is delivered under reqCode.
     */
    public void gotoCropPhoto(Activity activity, String path, int reqCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * The comment type is sent as an int, and the result comes back under reqCode.
     */
    public void gotoPostCommentForResult(Activity activity, int reqCode, int commentType) {
        Intent intent = new Intent(activity, PostCommentActivity.class);
        intent.putExtra("extra_comment_type", commentType);
        activity.startActivityForResult(intent, reqCode);
    }

    public void gotoBlackList(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Older form that serializes the whole post under post_entity; the id-based overloads below
     * pass ids instead.
     */
    @Deprecated
    public void gotoVoiceDetail(Context context, PostEntity postEntity){
        Intent intent = new Intent(context, VoiceDetailActivity.class);
        Bundle bundle = new Bundle();
        if(postEntity != null){
            bundle.putSerializable("post_entity", postEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, VoiceDetailActivity.class);
    }

    public void gotoVoiceDetail(Context context, long postId){
        gotoVoiceDetail(context, postId, 0, false);
    }

    public void gotoVoiceDetail(Context context, long postId, boolean autoPlay){
        gotoVoiceDetail(context, postId, 0, autoPlay);
    }

    /**
     * The shorter overloads use 0 for sub_postId, and false for autoPlay unless given.
     */
    public void gotoVoiceDetail(Context context, long postId, long sub_postId, boolean autoPlay){
        Intent intent = new Intent(context, VoiceDetailActivity.class);
        intent.putExtra("extra_postId", postId);
        intent.putExtra("extra_sub_postId", sub_postId);
        intent.putExtra("auto_play", autoPlay);
        gotoActivity(context, intent, VoiceDetailActivity.class);
    }

    // No-op
    public void gotoVoiceRewardReply(Activity activity, long postId, long repId) {
    }

    @Deprecated
    public void gotoVoiceCommentList(Context context, PostEntity postEntity){
        Intent intent = new Intent(context, VoiceCommentListActivity.class);
        Bundle bundle = new Bundle();
        if(postEntity != null){
            bundle.putSerializable("post_entity", postEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, VoiceCommentListActivity.class);
    }

    /**
     * The entity goes under main_post_entity, a different key from the deprecated overload's
     * post_entity, so the receiver must check both keys to handle both entry points.
     */
    public void gotoVoiceCommentList(Context context, long postId, PostEntity postEntity){
        Intent intent = new Intent(context, VoiceCommentListActivity.class);
        intent.putExtra("extra_postId", postId);
        Bundle bundle = new Bundle();
        if(postEntity != null){
            bundle.putSerializable("main_post_entity", postEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, VoiceCommentListActivity.class);
    }

    public void gotoUserPage(Context context, long uid) {
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("extra_uid", uid);
        gotoActivity(context, intent, UserPageActivity.class);
    }



    /**
     * Navigation happens only inside the callback, after the channel is fetched by id; the
     * captured final context is the one used to start the screen.
     */
    public void gotoChannelDetail(final Context context, long channelId) {
        LogicFactory.getChannelLogic(context).getChannelInfo(channelId, new LogicCallback() {
            @Override
            public void onFinish(Object response) {
                // The cast assumes getChannelInfo answers with a ChannelInfoResultEntity; any
                // other type would throw here.
                ChannelInfoResultEntity cachedChannelInfoResultEntity = (ChannelInfoResultEntity) response;
                handleChannelInfo(cachedChannelInfoResultEntity);
            }
            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showToast("无法获取频道信息");
            }

            public void handleChannelInfo(ChannelInfoResultEntity channelInfoResultEntity) {
                // A null result or a result without a channel shows the same toast as the error
                // path, and nothing is opened.
                if(channelInfoResultEntity == null || channelInfoResultEntity.channel == null){
                    ToastUtils.showToast("无法获取频道信息");
                }else{
                    gotoChannelDetail(context, channelInfoResultEntity.channel);
                }
            }
        });
    }
    /**
     * A null channelEntity still opens the screen, with an empty bundle.
     */
    public void gotoChannelDetail(Context context, ChannelEntity channelEntity) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        Bundle bundle = new Bundle();
        if(channelEntity != null){
            bundle.putSerializable("channel_entity", channelEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, ChannelDetailActivity.class);
    }

    public void gotoMyWallet(Activity activity) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        gotoActivity(activity, intent, MyWalletActivity.class);
    }

    /**
     * The amount is passed as a long under extra_money, the same key gotoWalletRecharge uses.
     */
    public void gotoWalletWithdraw(Activity activity, long money) {
        Intent intent = new Intent(activity, WalletWithdrawActivity.class);
        intent.putExtra("extra_money", money);
        gotoActivity(activity, intent, WalletWithdrawActivity.class);
    }

    public void gotoTaskList(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);
        gotoActivity(context, intent, TaskListActivity.class);
    }

    /**
     * Adds the id of the task the list should show; the plain overload sends none.
     */
    public void gotoTaskList(Context context, long showTaskId) {
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("extra_show_task_id", showTaskId);
        gotoActivity(context, intent, TaskListActivity.class);
    }

    public void gotoPayHistory(Activity activity) {
        Intent intent = new Intent(activity, PayHistoryActivity.class);
        gotoActivity(activity, intent, PayHistoryActivity.class);
    }



    public void gotoVoiceGiving(Context context, PostEntity postEntity) {
        Intent intent = new Intent(context, VoiceGivingActivity.class);
        Bundle bundle = new Bundle();
        if(postEntity != null){
            bundle.putSerializable("post_entity", postEntity);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, VoiceGivingActivity.class);
    }

    public void gotoVoiceReplyInviteList(Activity activity, long postId) {
        Intent intent = new Intent(activity, VoiceReplyInviteListActivity.class);
        intent.putExtra("extra_postId", postId);
        gotoActivity(activity, intent, VoiceReplyInviteListActivity.class);
    }

    public void gotoVoiceShareToFollower(Activity activity, long postId) {
        Intent intent = new Intent(activity, VoiceShareToFollowerActivity.class);
        intent.putExtra("extra_postId", postId);
        gotoActivity(activity, intent, VoiceShareToFollowerActivity.class);
    }

    public void gotoWalletCertification(Activity activity, long withdrawalMoneyCount) {
        Intent intent = new Intent(activity, WalletCertificationActivity.class);
        intent.putExtra("extra_withdrawal_money_count", withdrawalMoneyCount);
        // The caller's onActivityResult must check for WalletCertificationActivity.REQ_CODE.
        // Started directly, without the login check.
        activity.startActivityForResult(intent, WalletCertificationActivity.REQ_CODE);
    }

    /**
     * The post list is serialized into the intent, and position indexes into it. Long lists make
     * the intent large, and Android limits the size of Binder transactions.
     */
    public void gotoUserPlayList(Context context, long uid, String nickName, ArrayList<PostEntity> postEntityList, int position, String requestContext, int userDataType) {
        Intent intent = new Intent(context, UserPlayListActivity.class);
        intent.putExtra("extra_nick_name", nickName);
        intent.putExtra("position", position);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("request_context", requestContext);
        intent.putExtra("user_data_type", userDataType);
        Bundle bundle = new Bundle();
        if (postEntityList != null) {
            bundle.putSerializable("post_list", postEntityList);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, UserPlayListActivity.class);
    }

    /**
     * Both the channel and the post list are optional; each is left out of the bundle when null.
     */
    public void gotoChannelPlayList(Context context, ChannelEntity channelEntity, ArrayList<PostEntity> postEntityList, int position, String requestContext) {
        Intent intent = new Intent(context, ChannelPlayListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("request_context", requestContext);
        Bundle bundle = new Bundle();
        if (channelEntity != null) {
            bundle.putSerializable("channel_entity", channelEntity);
        }
        if (postEntityList != null) {
            bundle.putSerializable("post_list", postEntityList);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, ChannelPlayListActivity.class);
    }

    public void gotoVoicePlayListForNormal(Context context, int playerSource, ArrayList<PostEntity> postEntityList, int position, String requestContext) {
        Intent intent = new Intent(context, VoicePlayListActivity.class);
        // Fixes type at 1 for this normal entry; the player source is passed as given.
        intent.putExtra("type", 1);
        intent.putExtra("player_source", playerSource);
        intent.putExtra("position", position);
        intent.putExtra("request_context", requestContext);
        Bundle bundle = new Bundle();
        if (postEntityList != null) {
            bundle.putSerializable("post_list", postEntityList);
        }
        intent.putExtras(bundle);
        gotoActivity(context, intent, VoicePlayListActivity.class);
    }

    public void gotoApprenticeList(Activity activity) {
        Intent intent = new Intent(activity, ApprenticeListActivity.class);
        gotoActivity(activity, intent, ApprenticeListActivity.class);
    }

    public void gotoApprenticeInputCode(Activity activity) {
        Intent intent = new Intent(activity, ApprenticeInputCodeActivity.class);
        gotoActivity(activity, intent, ApprenticeInputCodeActivity.class);
    }

    public void gotoShareSceneCreate(Activity activity, int type, String extraInfo) {
        // Defaults to no clone test and template id 0.
        gotoShareSceneCreate(activity, type, extraInfo, false, 0);
    }

    public void gotoShareSceneCreate(Activity activity, int type, String extraInfo, boolean forCloneTest, int clonedTemplateId) {
        Intent intent = new Intent(activity, ShareSceneCreateActivity.class);
        intent.putExtra("extra_type", type);
        // The extra info is attached only when it is not empty, so an empty or null string leaves
        // the key absent.
        if (StringUtils.isNotEmpty(extraInfo)) {
            intent.putExtra("extra_extra_info", extraInfo);
        }
        intent.putExtra("extra_for_test", forCloneTest);
        intent.putExtra("extra_template_id", clonedTemplateId);
        // Asks the calling activity for zero enter and exit animation resources.
        activity.overridePendingTransition(0, 0);
        gotoActivity(activity, intent, ShareSceneCreateActivity.class);
    }

    public void gotoShareSceneInput(Activity activity) {
        Intent intent = new Intent(activity, ShareSceneInputActivity.class);
        gotoActivity(activity, intent, ShareSceneInputActivity.class);
    }

    public void gotoRegisterInputInviteCode(Activity activity) {
        Intent intent = new Intent(activity, RegisterInputInviteCodeActivity.class);
        gotoActivity(activity, intent, RegisterInputInviteCodeActivity.class);
    }

    public void gotoRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        gotoActivity(context, intent, RegisterActivity.class);
    }

    public void gotoSysMsgList(Context context) {
        Intent intent = new Intent(context, SysMsgListActivity.class);
        gotoActivity(context, intent, SysMsgListActivity.class);
    }


    public void gotoInteractMsgList(Context context) {
        Intent intent = new Intent(context, InteractMsgListActivity.class);
        gotoActivity(context, intent, InteractMsgListActivity.class);
    }

    public void gotoWebPageForCommunity(Activity activity) {
        // Opens the community rules page through the plain web page flow, then records an
        // analytics event.
        getInstance().gotoWebPage(activity, "社区公约", "http://static.example/m/html/community-agreement.html");
        ReportUtil.reportEvent(activity, "community_page_show");
    }

    public void gotoUserMercy(Context context) {
        Intent intent = new Intent(context, UserMercyActivity.class);
        gotoActivity(context, intent, UserMercyActivity.class);
    }

    public void gotoPostAuditStart(Context context) {
        Intent intent = new Intent(context, PostAuditStartActivity.class);
        gotoActivity(context, intent, PostAuditStartActivity.class);
    }

    public void gotoPostAuditList(Context context) {
        Intent intent = new Intent(context, PostAuditListActivity.class);
        gotoActivity(context, intent, PostAuditListActivity.class);
    }
    /**
     * Adds a region type int; the no-argument overload leaves it unset.
     */
    public void gotoPostAuditList(Context context, int postAuditRegionType) {
        Intent intent = new Intent(context, PostAuditListActivity.class);
        intent.putExtra("extra_post_audit_region_type", postAuditRegionType);
        gotoActivity(context, intent, PostAuditListActivity.class);
    }
    public void gotoPostAuditBackdoor(Context context) {
        Intent intent = new Intent(context, PostAuditBackdoorActivity.class);
        gotoActivity(context, intent, PostAuditBackdoorActivity.class);
    }

    /**
     * Adds a message type filter; the one-argument overload leaves it unset.
     */
    public void gotoInteractMsgList(Context context, int interactMsgType) {
        Intent intent = new Intent(context, InteractMsgListActivity.class);
        intent.putExtra("extra_message_type", interactMsgType);
        gotoActivity(context, intent, InteractMsgListActivity.class);
    }

    public void gotoAccountSecurity(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        gotoActivity(context, intent, AccountSecurityActivity.class);
    }

    public void gotoBindPhone(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        gotoActivity(context, intent, BindPhoneActivity.class);
    }

    public void gotoForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        gotoActivity(context, intent, ForgetPasswordActivity.class);
    }

    /**
     * The int names which third-party platform binding is being replaced.
     */
    public void gotoReplaceBindAccount(Context context, int thirdPartyType) {
        Intent intent = new Intent(context, ReplaceBindAccountActivity.class);
        intent.putExtra("extra_bind_platform_type", thirdPartyType);
        gotoActivity(context, intent, ReplaceBindAccountActivity.class);
    }

    public void gotoMaHuaMall(Context context) {
        Intent intent = new Intent(context, MaHuaMallActivity.class);
        gotoActivity(context, intent, MaHuaMallActivity.class);
    }

    public void gotoWebPageForMaHuaCoinRule(Activity activity) {
        // Same pattern as the community page: open the web page, then report an analytics event.
        getInstance().gotoWebPage(activity, "麻花币获取规则", "http://mp.weixin.qq.com/s/Bu-2NleTVG0OHRsqeLKVLQ");
        ReportUtil.reportEvent(activity, "mhc_help_click");
    }

    public void gotoLiveVoice(final Activity activity, final LiveVoiceRoomInfoVO liveVoiceRoomInfoVO) {
        // Runtime permissions exist only from API 23. Below that, the permission is granted at
        // install time, so entry goes straight ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(activity);
            // RxPermissions emits whether the permission was granted. If it was, the room is
            // entered; if it was denied, the app's system settings page opens so the user can
            // grant it there.
            rxPermission.request("android.permission.RECORD_AUDIO")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                gotoLiveVoiceInternal(activity, liveVoiceRoomInfoVO);
                            } else {
                                AndroidUtil.gotoApplicationDetail(activity, activity.getPackageName());
                            }
                        }

                    });
        } else {
            gotoLiveVoiceInternal(activity, liveVoiceRoomInfoVO);
        }
    }
    /**
     * Starts nothing itself. It packs the room info into a result intent, sets RESULT_OK and
     * finishes the current activity, so the activity that started this one for a result must do
     * the entering. No permission or allowEnterRoom check runs on this path.
     */
    public void gotoLiveVoiceWithResult(final Activity activity, final LiveVoiceRoomInfoVO liveVoiceRoomInfoVO) {
        Intent intent = new Intent(activity, LiveVoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_live_voice_room_info", liveVoiceRoomInfoVO);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    private void gotoLiveVoiceInternal(Context context, LiveVoiceRoomInfoVO liveVoiceRoomInfoVO) {
        // A null room skips the allowEnterRoom check and still opens the screen. A non-null room
        // that LiveService refuses returns silently, with no message.
        if(liveVoiceRoomInfoVO != null && !LiveService.getInstance().allowEnterRoom(liveVoiceRoomInfoVO.getRoomId())){
            return;
        }
        Intent intent = new Intent(context, LiveVoiceActivity.class);
        Bundle bundle = new Bundle();
        // Stored under the same key gotoLiveVoiceWithResult uses, so the room screen reads one key
        // whichever path was taken.
        bundle.putSerializable("extra_live_voice_room_info", liveVoiceRoomInfoVO);
        intent.putExtras(bundle);
        gotoActivity(context, intent, LiveVoiceActivity.class);
    }
    public void gotoLiveVoicePrepare(Context context) {
        Intent intent = new Intent(context, LiveVoicePrepareActivity.class);
        gotoActivity(context, intent, LiveVoicePrepareActivity.class);
    }

    /**
     * The room entity goes under its own key, separate from the full room info key, along with the
     * live id and the encrypt flag.
     */
    public void gotoLiveVoiceInputPwd(Context context, RoomEntity roomEntity, long liveId, boolean encryptImg) {
        Intent intent = new Intent(context, LiveVoiceInputPwdActivity.class);
        intent.putExtra("extra_live_id", liveId);
        intent.putExtra("extra_live_encrypt", encryptImg);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_live_voice_room_only_info", roomEntity);
        intent.putExtras(bundle);
        gotoActivity(context, intent, LiveVoiceInputPwdActivity.class);
    }

    public void gotoRoomList(Activity activity ) {
        Intent intent = new Intent(activity, LiveRoomListActivity.class );
        gotoActivity(activity, intent, LiveRoomListActivity.class );
    }

    /**
     * Started directly, with no login check; the flag says whether the list was opened from a
     * room.
     */
    public void gotoMusicLocalList(Context context, boolean extraIsFromRoom) {
        Intent intent = new Intent(context, MusicLocalActivity.class);
        intent.putExtra("extra_is_from_room", extraIsFromRoom);
        context.startActivity(intent);
    }

    /**
     * The music id is a boxed Long. Null leaves extra_music_id out, while any other value is
     * unboxed into a long extra.
     */
    public void gotoMusicList(Context context, Long extraMusicId, boolean extraIsFromRoom) {
        Intent intent = new Intent(context, MusicActivity.class);
        if (extraMusicId != null) {
            intent.putExtra("extra_music_id", extraMusicId);
        }
        intent.putExtra("extra_is_from_room", extraIsFromRoom);
        context.startActivity(intent);
    }

    /**
     * A recharge amount of 0 is still sent as an explicit extra_money value.
     */
    public void gotoWalletRecharge(Activity activity, long money) {
        Intent intent = new Intent(activity, WalletRechargeActivity.class);
        intent.putExtra("extra_money", money);
        gotoActivity(activity, intent, WalletRechargeActivity.class);
    }
}
