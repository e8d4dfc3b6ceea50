/*
 * Shows channel posts one per page in a vertical pager and keeps an audio player's list in step
 * with those pages. The intent supplies a starting post list, the channel, a start position and a
 * paging context. loadData(true) fills the adapter from that list and starts playback at the
 * position; reaching the last page calls loadData(false), which fetches the next page and appends
 * it to both the adapter and the player. Event-bus handlers keep play state, the speaker icon,
 * likes, deletions and new posts in step, filtering player events by the value getPlayerSource
 * returns. A reply started from a page is remembered, matched against a later finished-post event,
 * and opened as a detail page in onResume.
 */
package com.quavovan.app.ui.activity.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.audio.AudioController;
import com.quavovan.app.audio.ChangeAudioModeEvent;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.PlayerAutoNextEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ChannelLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.adapter.PostPageListAdapter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.ui.popupwindow.ShareItem;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelPlayListActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.iv_ctrl_phone)
    ImageView ivCtrlPhone;

    @BindView(R.id.tv_channel)
    TextView tvChannel;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rvp_item_list)
    RecyclerViewPager rvpItemList;

    /**
     * Number of posts asked for in each next-page request sent by loadData(false).
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Distance from the end at which the next page is fetched. With 10 items and a value of 1,
     * arriving at index 9 (10 - 1) triggers the request.
     */
    private static final int PRELOAD_INTERVAL = 1;

    // --------------- 数据
    private List<PostEntity> mPostList = new ArrayList<>();
    /**
     * Id of the post a reply was last started for, or 0 for none. onResume resets it, so it only
     * survives one trip away from this page.
     */
    private long mTriggerReplyToPostId = 0;
    /**
     * The finished reply whose parent matches mTriggerReplyToPostId. It is set by the
     * finished-post event and consumed, then cleared, by onResume.
     */
    private PostEntity mReplyPostInfo = null;

    // --------------- 播放
    private PlayerEvent currEvent;
    /**
     * Progress bar of the holder that last showed the playing post. Progress events update it
     * directly instead of rebinding the whole list; currProgressPostId names its post, and 0 means
     * no bar is tracked.
     */
    private VoicePlayBar currProgressView;
    private long currProgressPostId = 0;

    // --------------- 页面相关
    protected BaseActivity mContext;
    private PostPageListAdapter mAdapter;

    // --------------- 交互时的逻辑
    private PostLogic mPostLogic;
    private UserLogic mUserLogic;
    private ChannelLogic mChannelLogic;

    // --------------- 交互时的弹出框
    private PopupShare mPopupShare;


    // ------------------------------ 以下为必须的页面跳转参数
    private ChannelEntity mChannelInfo;                                 // 频道信息，必传

    /**
     * Start index from the intent, defaulting to 0 when the extra is absent. It is only used if it
     * falls inside the adapter's range.
     */
    private int mPosition = -1; // 显示第几条

    /**
     * Paging token for the next request. Null or empty stops all further page loads, and each page
     * that arrives replaces it with that page's own context.
     */
    private String mRequestContext = null;                              // 后续分页请求使用, 传入
    /**
     * Cleared once a page reports no more items. Only onNewIntent sets it back to true.
     */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_play_list);
        // mContext must be set before checkIntentParams, because checkIntentParamsForChannel
        // passes it to LogicFactory.
        mContext = this;
        StatusBarUtil.transparencyBar(mContext);
        mPostLogic = LogicFactory.getPostLogic(this);
        mUserLogic = LogicFactory.getUserLogic(mContext);

        // On failure the activity finishes before initViews runs, so the views and adapter are
        // never set up.
        boolean paramsOk = checkIntentParams(getIntent());
        if(!paramsOk){ // 检查传入的参数
            finish();
            return ;
        }

        initViews();

        loadData(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing adapter and pager. If the new intent carries no post_list,
        // loadData(true) returns at once and the adapter keeps the items it had before.
        boolean paramsOk = checkIntentParams(intent);
        if(!paramsOk){ // 检查传入的参数
            finish();
            return ;
        }
        mHasMore = true;
        loadData(true);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // 回复发表成功后，跳转到对应的评论详情页
        if(mReplyPostInfo != null && mReplyPostInfo.parentPostId == mTriggerReplyToPostId){
            // The detail page opens only when the recorded reply's parent is the post the reply
            // was started from. Both fields are cleared afterwards, so a reply begun but never
            // finished is forgotten on return.
            Navigator.getInstance().gotoVoiceDetail(
                    mContext, mTriggerReplyToPostId, mReplyPostInfo.postId, false);
        }
        mTriggerReplyToPostId = 0;
        mReplyPostInfo = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the player's list for this page's source when the page is destroyed.
        PlayerUtil.clear(getPlayerSource());
    }

    private boolean checkIntentParams(Intent intent) {
        // mPostList is cleared before anything is added, so a new intent never merges with the old
        // list. A null or empty extra leaves the list empty, which turns every later loadData call
        // into a no-op.
        ArrayList<PostEntity> listInfo = (ArrayList<PostEntity>) intent.getSerializableExtra("post_list");

        mPostList.clear();
        if(listInfo != null && !listInfo.isEmpty()) {
            mPostList.addAll(listInfo);
       }

        // The result depends only on the channel check; an empty post list still counts as valid.
        return checkIntentParamsForChannel(intent);
    }

    private boolean checkIntentParamsForChannel(Intent intent) {
        // Fetched again on every call, so onNewIntent also refreshes it.
        mChannelLogic = LogicFactory.getChannelLogic(mContext);
        mChannelInfo = (ChannelEntity) intent.getSerializableExtra("channel_entity");
        // A missing channel_entity makes both onCreate and onNewIntent finish the activity.
        if(mChannelInfo == null){
            return false;
        }

        mPosition = intent.getIntExtra("position", 0);
        // May be null, in which case loadData(false) never requests further pages.
        mRequestContext = intent.getStringExtra("request_context");

        return true;
    }



    // ======================================== 以下为UI相关 ========================================
    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // Pager tuning for page changes. Single-page fling keeps each fling to at most one page.
        rvpItemList.setTriggerOffset(0.15f);
        rvpItemList.setFlingFactor(0.25f);
        rvpItemList.setLayoutManager(layoutManager);
        rvpItemList.setSinglePageFling(true);

        mAdapter = new PostPageListAdapter(mContext);
        // The adapter receives the local uid; getLocalUid() at 0 or below is treated as logged out
        // by doLike and doFollow.
        mAdapter.setLocalUid(getLocalUid());
        mAdapter.setActionListener(mActionListener);
        rvpItemList.setAdapter(mAdapter);

        RecyclerViewPager.OnPageChangedListener pageChangeListener = new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Logger.dp(LOG_TAG, String.format("\n\n================>[PageChanged], oldPos=%d, newPos=%d", oldPosition, newPosition));

                //1.播放
                PlayerUtil.playNext(newPosition, getPlayerSource());

                //2.预加载，当前请求返回时，可能已经到达新的位置了
                if(newPosition >= mAdapter.getData().size()-PRELOAD_INTERVAL){ //提前1个
                    // Each page change at or past this point sends a request, so several may run
                    // at once for the same context. handlePageResult keeps the first one that
                    // arrives and discards the rest by comparing contexts.
                    Logger.dp(LOG_TAG, "[PageChanged] pre load next data!");
                    loadData(false);
                }
            }
        };
        rvpItemList.addOnPageChangedListener(pageChangeListener);

        // Sets the speaker icon once at startup; later changes arrive through the
        // ChangeAudioModeEvent handler.
        updateSpeakerState();
    }

    private void loadData(final boolean fromStart) {
        // An empty starting list blocks both modes, so no page is ever fetched from the network in
        // that case.
        if(mPostList == null || mPostList.isEmpty()){
            return ;
        }

        if(fromStart){
            // Replaces the adapter contents with the intent's list, discarding pages loaded
            // earlier.
            mAdapter.itemList.clear();
            mAdapter.itemList.addAll(mPostList);
            mAdapter.notifyDataSetChanged();

            // An out-of-range position neither scrolls nor plays. For example, position 3 with 2
            // items leaves the pager at the top and silent.
            if(mPosition >= 0 && mPosition < mAdapter.getData().size()) {
                rvpItemList.scrollToPosition(mPosition);
                PlayerUtil.play(mAdapter.getData(), getPlayerSource(), mPosition);
            }
            // A start load never hits the network; paging only happens through page changes.
            return;
        }

        if(StringUtils.isEmpty(mRequestContext)){
            Logger.d2(LOG_TAG, "[loadData] ignore get next page due to no request context!");
            return;
        }

        // After a page with hasMore false, further calls do nothing until onNewIntent.
        if(mHasMore) {
            // Snapshot of the context this request was sent with, so its reply can tell whether
            // another reply already advanced the paging.
            final String requestContext = mRequestContext;
            mChannelLogic.getChannelPostList(mChannelInfo.id, getLocalUid(), PAGE_SIZE, mRequestContext, new LogicCallback<PostListPageEntity>() {
                @Override
                public void onFinish(PostListPageEntity entity) {
                    handlePageResult(entity);
                }

                private void handlePageResult(PostListPageEntity pageInfo) {
                    // An empty or null page leaves mRequestContext and mHasMore unchanged, so the
                    // next page change asks for the same context again.
                    if (pageInfo == null || pageInfo.list == null || pageInfo.list.size() == 0) {
                        return;
                    }
                    // 该上下文的分页结果已处理过，丢弃重复结果
                    if (!requestContext.equals(mRequestContext)) {
                        return;
                    }

                    // 保持分页上下文
                    mRequestContext = pageInfo.context;
                    // Taken from the page as is, so a page that reports no more items stops later
                    // requests.
                    mHasMore = pageInfo.hasMore;

                    // The same items go onto the adapter list and then the player list, keeping
                    // their indices aligned. The page listener relies on this, since it passes the
                    // adapter position straight to playNext.
                    mAdapter.getData().addAll(pageInfo.list);
                    mAdapter.notifyDataSetChanged();

                    //3.追加到播放列表
                    PlayerUtil.appendList(pageInfo.list, getPlayerSource());
                }

                @Override
                public void onError(int code, String errorMsg) {
                    // The context is left unchanged, so the next page change retries the same
                    // request.
                    ToastUtils.showToast(errorMsg);
                }
            });
        }
    }

    /** 更新扬声器状态图标 */
    private void updateSpeakerState() {
        if(AudioController.getInstance().isSpeakerPhoneOn()){
            ivCtrlPhone.setImageResource(R.drawable.speaker_on);
        } else {
            ivCtrlPhone.setImageResource(R.drawable.speaker_down);
        }
    }

    @OnClick(R.id.vg_ctrl_phone)
    public void onClickCtrlPhone() {
        // Only switches the audio mode. The icon is updated by updateSpeakerState from the
        // ChangeAudioModeEvent handler, not here.
        AudioController controller = AudioController.getInstance();
        if(controller.isSpeakerPhoneOn()){
            controller.changeToInCallMode();
        } else {
            controller.changeToSpeakerMode();
        }
    }

    @OnClick(R.id.vg_back)
    public void onClickBack() {
        finish();
    }


    // ======================================== 以下为 爱豆播放器列表 View点击事件处理 ========================================

    PostPageListAdapter.ActionListener mActionListener = new PostPageListAdapter.ActionListener() {
        // Tapping the post held by the last player event pauses or resumes it, and does nothing
        // while that post is still loading. Any other post starts the player over the whole
        // adapter list at the pager's current position, not at the holder's own index.
        @Override
        public void doPlay(PostPageListAdapter.BaseViewHolder holder) {
            //1.如果和当前播放声音相同
            if(currEvent != null && currEvent.post != null && holder.mPostEntity.postId == currEvent.post.postId){
                //1.1如果现在正在加载本声音，则不做操作
                if(currEvent.isLoading()){
                    return ;
                }

                //1.2如果现在没在加载本声音，则直接暂停
                PlayerUtil.playOrPause();
                return;
            }

            //2.播放当前声音
            int playIndex = rvpItemList.getCurrentPosition();
            PlayerUtil.play(mAdapter.getData(),getPlayerSource(),playIndex);
        }

        @Override
        public void doPlayNext(PostPageListAdapter.BaseViewHolder holder) {
            // Only scrolls; playback is left to the page-change listener. The last item shows a
            // toast instead of wrapping around.
            int pos = rvpItemList.getCurrentPosition();
            int newPos = pos + 1;

            if(newPos < mAdapter.getItemCount()){
                rvpItemList.smoothScrollToPosition(newPos);
            } else {
                ToastUtils.showToast("已经是最后一条");
            }
        }

        @Override
        public void doPlayLast(PostPageListAdapter.BaseViewHolder holder) {
            // Mirrors doPlayNext: index 0 shows a toast, and any other index scrolls back one
            // page.
            int pos = rvpItemList.getCurrentPosition();
            int newPos = pos - 1;

            if(newPos >= 0){
                rvpItemList.smoothScrollToPosition(newPos);
            } else {
                ToastUtils.showToast("已经是第一条");
            }
        }

        @Override
        public void doShare(final PostPageListAdapter.PostViewHolder holder) {
            // The popup is created once and reused, but its listener is replaced on every call, so
            // the share always targets the post of the most recent holder.
            if(mPopupShare == null){
                mPopupShare = new PopupShare(mContext, PopupShare.getShareItemForVoiceDetail(), null);
            }

            mPopupShare.setActionListener(new PopupShare.ActionListener() {
                @Override
                public void onShare(SHARE_MEDIA media) {
                    sharePost(media, holder.mPostEntity);
                }

                @Override
                public void onShareOther(ShareItem item) {
                    // Only an other-item of type 2 opens share-to-follower and reports the event;
                    // other types do nothing.
                    if(item.otherType == 2){
                        Navigator.getInstance().gotoVoiceShareToFollower(mContext, holder.mPostEntity.postId);

                        ReportUtil.reportEvent(mContext, "post_share_follower");
                    }
                }
            });
            mPopupShare.showAtLocation(AndroidUtil.getContentView(mContext), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


        // Compares the holder's post with the last player event. On a match it also records this
        // holder's progress bar as currProgressView, so progress events can reach it without a
        // rebind.
        @Override
        public void updatePlayStatus(PostPageListAdapter.BaseViewHolder holder) {
            //正在播放逻辑
            if(currEvent != null && holder.mPostEntity.postId == currEvent.post.postId){
                currProgressView = holder.voicePlayBar;
                currProgressPostId = holder.mPostEntity.postId;
                // 如果是加载状态，则隐藏播放图标
                holder.ivPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
                holder.pbLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);

                //加载进度控件
                holder.ivPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
                // The event's progress is cast to int before it is applied to the bar.
                holder.voicePlayBar.setProgress((int)currEvent.progress);
                return;
            }

            //非播放状态的进度控件重置为0，UI显示为播放按钮
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.pbLoading.setVisibility(View.GONE);
            holder.ivPlay.setImageResource(R.drawable.post_big_play);
            holder.voicePlayBar.setProgress(0);
        }

        @Override
        public void doLike(final PostPageListAdapter.PostViewHolder holder) {
            // A uid of 0 or below counts as logged out and sends the user to login instead of
            // liking.
            if(getLocalUid() <= 0){
                Navigator.getInstance().gotoLogin(mContext);
                return ;
            }

            mPostLogic.postLike(holder.mPostEntity.postId, new LogicCallback<PostLikeResultEntity>() {
                @Override
                public void onFinish(PostLikeResultEntity entity) {
                    handleLikeResult(entity);
                }

                private void handleLikeResult(PostLikeResultEntity entity) {
                    // The holder is updated from the server's status; failures are ignored without
                    // feedback.
                    mAdapter.handlePostLikeImmediately(holder, entity.status);
                }

                @Override
                public void onError(int code, String errorMsg) {
                }
            });
        }

        @Override
        public void doReply(final PostPageListAdapter.PostViewHolder holder) {
            // When the router refuses the action, nothing is recorded and no navigation happens.
            if(!ActionRouter.getInstance().checkIfAllowAction(mContext)){
                return ;
            }

            Navigator.getInstance().gotoPostChannelAudio(mContext, holder.mPostEntity.postId);

            // Recorded so that the finished-post event and onResume can recognise the reply made
            // to this post.
            mTriggerReplyToPostId = holder.mPostEntity.postId;
        }

        @Override
        public void doFollow(final PostPageListAdapter.PostViewHolder holder) {
            // Unlike doLike, a logged-out user is simply ignored here rather than sent to login.
            if(getLocalUid() <= 0){
                return ;
            }

            mUserLogic.updateFollowStatus(holder.mPostEntity.uid, true, new LogicCallback<UserFollowResultEntity>() {
                @Override
                public void onFinish(UserFollowResultEntity entity) {
                    handleFollowResult(entity);
                }

                private void handleFollowResult(UserFollowResultEntity entity) {
                    ToastUtils.showToast(R.string.text_has_follow);
                    holder.ivFollow.setVisibility(View.GONE);
                    // Updates the entity as well as the view, so the followed state is kept in the
                    // data and not only on screen.
                    holder.mPostEntity.followedPoster = true;
                }

                @Override
                public void onError(int code, String errorMsg) {
                }
            });
        }

        @Override
        public void doSubPlay(PostPageListAdapter.PostViewHolder holder) {
        }
    };

    // ======================================== 以下为 爱豆播放器列表 事件相关 ========================================

    @SuppressWarnings("EventBusJavaRules")
    public void onEvent(ChangeAudioModeEvent event) {
        updateSpeakerState();
    }

    @SuppressWarnings("EventBusJavaRules")
    /** 订阅频道Post发表完毕事件 */
    public void onEvent(ChannelPostFinishEvent event) {
        // 新Post直接加入到播放列表顶部；回复则记录下来，回到本页面时跳转评论详情页
        if(event != null && event.postInfo != null){
            PostEntity pe = event.postInfo;
            // A new top-level post has zero root and parent ids and a positive id. It is put at
            // index 0, playback is paused, the pager jumps to it and the reward page opens.
            if(pe.rootPostId == 0 && pe.parentPostId == 0 && pe.postId > 0) { // 是一个新Post
                mAdapter.getData().add(0,pe);
                mAdapter.notifyDataSetChanged();
                // 插入到顶部时，暂停播放
                PlayerUtil.pause(mAdapter.getData(), getPlayerSource());
                rvpItemList.scrollToPosition(0);
                // 跳转到打赏页面
                Navigator.getInstance().gotoVoiceRewardReply(mContext, event.postInfo.uid, event.postInfo.postId);
            } else if(pe.parentPostId > 0 && pe.postId > 0
                    && pe.parentPostId == mTriggerReplyToPostId) {// 回复post成功
                // Replies are only remembered when their parent is the post recorded by doReply.
                // onResume then opens its detail page.
                mReplyPostInfo = pe;
            }
        }
    }

    /** 订阅Post点赞事件 */
    public void onEvent(PostLikeEvent event){
        // Forwards the like change to the adapter by post id, so any entry for that post is
        // updated.
        mAdapter.handlePostLike(event.postId, event.status);
    }

    /** 订阅Post删除事件 */
    public void onEvent(ChannelPostEvent event) {
        // Only action type 2 is handled. Every entry with the matching id is removed, and the
        // iterator's remove avoids a concurrent-modification failure during the loop.
        if(event != null && event.getActionType() == 2){
            boolean needRefresh = false;
            for(Iterator<PostEntity> it = mAdapter.getData().iterator(); it.hasNext();){
                PostEntity item = it.next();
                if(item.postId == event.getPostId()) {
                    it.remove();
                    needRefresh = true;
                }
            }

            if(needRefresh) {
                mAdapter.notifyDataSetChanged();
                // The player's positions no longer match the pages, so its list is dropped.
                PlayerUtil.clear(getPlayerSource());
            }
        }
    }

    /** 订阅播放列表清除事件 */
    @SuppressWarnings("EventBusJavaRules")
    public void onEventMainThread(PlayerClearListEvent event) {
        // Forgets the current event and the tracked bar, then rebinds so every item falls back to
        // the idle state in updatePlayStatus.
        currEvent = null;
        currProgressView = null;
        currProgressPostId = 0;
        mAdapter.notifyDataSetChanged();
    }

    /** 订阅播放事件*/
    @SuppressWarnings("EventBusJavaRules")
    public void onEventMainThread(PlayerEvent event) {
        // 如果不是在本页面播放的播放状态变化事件，显式的忽略
        if(event.dataSource != 5) {
            // Ignored events are logged only when they are operation-status changes.
            if(event.isOperationStatus()) {
                Logger.dp(LOG_TAG, "[on PlayerEvent] ignore event due to invalid src=" + event.dataSource);
            }
            return;
        }

        // Stored before branching so doPlay and updatePlayStatus read the latest state on their
        // next call.
        currEvent = event;

        if(event.isOperationStatus()){
            // 重要状态变化时，全列表刷新
            mAdapter.notifyDataSetChanged();
        } else {
            // 进度事件时，只更新当前进度控件
            if(currProgressView != null) {
                // The tracked bar is kept if its post matches either the event's post or the
                // playing post. Otherwise it is dropped and a full rebind lets updatePlayStatus
                // find the right holder.
                if(currProgressPostId == event.post.postId || currProgressPostId == event.getPlayingPost().postId) {
                    currProgressView.setProgress((int)event.progress);
                } else { // 可能一个post被更新了
                    currProgressView = null;
                    currProgressPostId = 0;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** 订阅播放列表自动下一页事件*/
    @SuppressWarnings("EventBusJavaRules")
    public void onEventMainThread(PlayerAutoNextEvent event) {
        Logger.dp(LOG_TAG, "<=========== onEvent : " + event);
        // 如果不是在本页面播放的播放自动下一页事件，显式的忽略
        if(event.dataSource != getPlayerSource()) {
            Logger.dp(LOG_TAG, "ignore PlayerAutoNextEvent=" + event);
            return;
        }

        int newPosition = event.newPos;
        // A position past the adapter's last item is ignored rather than scrolled to.
        if(newPosition < mAdapter.getItemCount()){
            rvpItemList.smoothScrollToPosition(newPosition);
        }
    }

    /** 分享逻辑 */
    private void sharePost(SHARE_MEDIA shareMedia, PostEntity currPostInfo) {
        ShareUtil.sharePost(shareMedia, mContext, currPostInfo, getLocalUid(), new LogicCallback<PostShareResultEntity>() {
            @Override
            public void onFinish(PostShareResultEntity entity) {
                handleShareResult(entity);
            }

            private void handleShareResult(PostShareResultEntity entity) {
                // The reward popup appears only for a non-null result whose reward count is above
                // 0; errors are ignored.
                if(entity != null && entity.rewardInfo != null && entity.rewardInfo.rewardCount > 0) {
                    PopupSignInSuccess popupSignInSuccess = new PopupSignInSuccess();
                    popupSignInSuccess.showForShare(mContext, entity.rewardInfo);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    /**
     * Returns the same literal that onEventMainThread(PlayerEvent) compares against, so changing
     * one value requires changing the other as well.
     */
    private int getPlayerSource(){
        return 5;
    }

    @Override
    public boolean needChangeStatusBar() {
        // Returns false; onCreate applies StatusBarUtil.transparencyBar itself.
        return false;
    }
}
