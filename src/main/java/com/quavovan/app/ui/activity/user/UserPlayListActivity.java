/*
 * Shows a user's voice posts as vertical, one-per-page cards and plays them through PlayerUtil as
 * the user swipes. The first page of posts comes from the launching intent; later pages are
 * fetched by PostLogic when the pager reaches the last card, using a server request context.
 * Player state arrives as PlayerEvent, PlayerAutoNextEvent and PlayerClearListEvent objects, is
 * kept in currEvent and currProgressView, and is painted onto cards by the adapter's
 * ActionListener. Deleting, liking, following, sharing and replying start from card buttons. A
 * reply flow sets mTriggerReplyToPostId, an event later stores the finished reply, and onResume
 * consumes both.
 */
package com.quavovan.app.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.audio.AudioController;
import com.quavovan.app.audio.ChangeAudioModeEvent;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.PlayerAutoNextEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.event.UserPostDeleteEvent;
import com.quavovan.app.log.Logger;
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
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every player call and player event check uses getPlayerSource(), so this screen ignores playback
 * started elsewhere.
 */
public class UserPlayListActivity extends BaseToolbarSwipBackActivity {


    @BindView(R.id.iv_ctrl_phone) ImageView ivCtrlPhone;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rvp_item_list)
    RecyclerViewPager rvpItemList;

    /**
     * Holds this activity as a BaseActivity so the helpers and anonymous classes below can take it
     * as their context.
     */
    protected BaseActivity mContext;

    private PostPageListAdapter mAdapter;
    private PopupShare mPopupShare;
    private PostLogic mPostLogic;
    private UserLogic mUserLogic;

    /**
     * Posts passed in the intent; used only to seed the adapter on an initial load, and an empty
     * list stops all loading.
     */
    private List<PostEntity> mPostList = new ArrayList<>();
    /**
     * True only for a published-posts list (type 0) whose positive uid equals the logged-in uid;
     * it switches the reply button to delete.
     */
    private boolean isSelf = false;
    /**
     * Post id whose reply flow was opened; onResume resets it to 0 after checking it against
     * mReplyPostInfo.
     */
    private long mTriggerReplyToPostId = 0;
    private PostEntity mReplyPostInfo = null;

    private String mUserName = null;
    /**
     * Card to open first. The intent read replaces this -1 with 0 when the extra is absent.
     */
    private int mPosition = -1;
    private long mUid = 0;
    /**
     * Opaque paging token from the server; without it no further pages are requested.
     */
    private String mRequestContext = null;
    /**
     * Selects the fetch in loadData: 0 published posts, 1 replies, 2 liked posts.
     */
    private int mType = 0;

    /**
     * Pages from the end of the list at which the next fetch starts; with 1 the fetch begins on
     * the last card.
     */
    private static final int PRELOAD_INTERVAL = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_play_list);
        mContext = this;
        StatusBarUtil.transparencyBar(mContext);
        // init logic for use
        mPostLogic = LogicFactory.getPostLogic(mContext);
        mUserLogic = LogicFactory.getUserLogic(mContext);

        // Intent parsing must precede initViews, because the title and isSelf decide how the
        // adapter is set up.
        if (!checkIntentParams(getIntent())) {
            finish();
            return;
        }
        initViews();
        loadData(true);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (!checkIntentParams(intent)) {
            finish();
            return;
        }
        // A new intent starts a fresh list, so paging is re-enabled and a new adapter replaces the
        // old one instead of appending to it.
        mHasMore = true;
        if (StringUtils.isNotEmpty(mUserName)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mUserName + "的语音");
        }
        mAdapter = new PostPageListAdapter(mContext);
        if (isSelf) {
            mAdapter.setContentType(2);
        }
        mAdapter.setLocalUid(getLocalUid());
        mAdapter.setActionListener(mActionListener);
        rvpItemList.setAdapter(mAdapter);
        // The player's queue still holds the previous list; clearing it before loadData(true)
        // prevents old positions from playing against new cards.
        PlayerUtil.clear(getPlayerSource());
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reply flow is complete only when the stored reply's parent matches the post the user
        // replied to; then the detail screen opens to show it.
        if (mReplyPostInfo != null && mReplyPostInfo.parentPostId == mTriggerReplyToPostId) {
            Navigator.getInstance().gotoVoiceDetail(mContext, mTriggerReplyToPostId, mReplyPostInfo.postId, false);
        }
        // Resetting on every resume makes the match a one-shot check, so returning again does not
        // reopen the detail.
        mTriggerReplyToPostId = 0;
        mReplyPostInfo = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's playback so it does not continue after the activity is gone.
        PlayerUtil.clear(getPlayerSource());
    }

    private boolean checkIntentParams(Intent intent) {
        // The list arrives as a Serializable extra and is copied into mPostList, so a null or
        // empty extra leaves mPostList empty.
        List<PostEntity> data = (List<PostEntity>) intent.getSerializableExtra("post_list");
        mPostList.clear();
        if (data != null && !data.isEmpty()) {
            mPostList.addAll(data);
        }
        return checkIntentParamsForUser(intent);
    }

    private boolean checkIntentParamsForUser(Intent intent) {
        mUserName = intent.getStringExtra("extra_nick_name");
        mPosition = intent.getIntExtra("position", 0);
        mUid = intent.getLongExtra("extra_uid", 0);
        mRequestContext = intent.getStringExtra("request_context");
        mType = intent.getIntExtra("user_data_type", 0);
        // For example, type 0, uid 42 and local uid 42 give true; type 1 with the same uids gives
        // false.
        isSelf = mType == 0 && mUid > 0 && mUid == getLocalUid();
        return true;
    }

    private void initViews() {
        if (StringUtils.isNotEmpty(mUserName)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mUserName + "的语音");
        }
        LinearLayoutManager lm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Pager tuning: a 0.15 trigger offset and a 0.25 fling factor, with single-page flings so
        // one swipe moves at most one card.
        rvpItemList.setTriggerOffset(0.15f);
        rvpItemList.setFlingFactor(0.25f);
        rvpItemList.setLayoutManager(lm);
        rvpItemList.setSinglePageFling(true);

        mAdapter = new PostPageListAdapter(mContext);
        if (isSelf) {
            mAdapter.setContentType(2);
        }
        mAdapter.setLocalUid(getLocalUid());
        mAdapter.setActionListener(mActionListener);
        rvpItemList.setAdapter(mAdapter);
        rvpItemList.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(final int oldPosition, final int newPosition) {
                Logger.dp(LOG_TAG, String.format("\n\n================>[PageChanged], oldPos=%d, newPos=%d", oldPosition, newPosition));
                // start play
                PlayerUtil.playNext(newPosition, getPlayerSource());
                // For example, with 10 cards, reaching index 9 gives 9 >= 10 - 1 and requests the
                // next page.
                if(newPosition >= mAdapter.getData().size() - PRELOAD_INTERVAL) {   // preload
                    Logger.dp(LOG_TAG, "[PageChanged] pre load next data!");
                    loadData(false);
                }
            }
        });

        updateSpeakerState();
    }

    private void loadData(final boolean initialLoad) {
        // With no seed posts nothing loads, not even later pages.
        if (mPostList == null || mPostList.isEmpty()) {
            return;
        }

        if (initialLoad) {
            // An initial load replaces the adapter contents with the seed list.
            mAdapter.itemList.clear();
            mAdapter.itemList.addAll(mPostList);
            mAdapter.notifyDataSetChanged();
            // The start card is scrolled to and played only when mPosition is a valid index into
            // the list; otherwise the list shows without autoplay.
            if (mPosition >= 0 && mPosition < mAdapter.getData().size()) {
                rvpItemList.scrollToPosition(mPosition);
                PlayerUtil.play(mAdapter.getData(), getPlayerSource(), mPosition);
            }
        } else {
            if (StringUtils.isEmpty(mRequestContext)) {
                Logger.d2(LOG_TAG, "[loadData] ignore get next page due to no request context!");
                return;
            }
            // mLoading blocks a second request while one is in flight, and mHasMore stops paging
            // once the server reports no further pages.
            if (mHasMore && !mLoading) {
                // The flag is cleared in both branches of mCallback, so the next page can be
                // requested after either result.
                mLoading = true;
                switch (mType) {
                    case 0:
                        mPostLogic.getPublishPostList(mUid, PAGE_SIZE, mRequestContext, mCallback);
                        break;
                    case 1:
                        mPostLogic.getReplyPostList(mUid, PAGE_SIZE, mRequestContext, mCallback);
                        break;
                    case 2:
                        mPostLogic.getLikePostList(mUid, PAGE_SIZE, mRequestContext, mCallback);
                        break;
                }
            }
        }
    }

    private boolean mHasMore = true;
    private boolean mLoading = false;
    private static final int PAGE_SIZE = 10;
    /**
     * Shared by all three page fetches; the next request context comes only from its results.
     */
    private LogicCallback<PostListPageEntity> mCallback = new LogicCallback<PostListPageEntity>() {
        @Override
        public void onFinish(final PostListPageEntity entity) {
            mLoading = false;
            appendPage(entity);
        }

        private void appendPage(final PostListPageEntity entity) {
            // An empty or missing page leaves the context and mHasMore unchanged, so a later swipe
            // to the end can ask again.
            if (entity == null || entity.list == null || entity.list.size() == 0) {
                return;
            }
            mRequestContext = entity.context;
            mHasMore = entity.hasMore;
            // New posts go to the adapter and to the player's queue together, so adapter positions
            // and player positions stay aligned.
            mAdapter.getData().addAll(entity.list);
            mAdapter.notifyDataSetChanged();
            PlayerUtil.appendList(entity.list, getPlayerSource());
        }

        @Override
        public void onError(final int status, final String errorMsg) {
            mLoading = false;
            ToastUtils.showToast(errorMsg);
        }
    };

    private void updateSpeakerState() {
        // The icon always follows AudioController's current route; it is refreshed here and again
        // on each ChangeAudioModeEvent.
        if (AudioController.getInstance().isSpeakerPhoneOn()) {
            ivCtrlPhone.setImageResource(R.drawable.speaker_on);
        } else {
            ivCtrlPhone.setImageResource(R.drawable.speaker_down);
        }
    }

    @OnClick(R.id.vg_ctrl_phone)
    public void onClickCtrlPhone() {
        // Only the audio mode changes here; the icon updates when ChangeAudioModeEvent arrives.
        AudioController controller = AudioController.getInstance();
        if (controller.isSpeakerPhoneOn()) {
            controller.changeToInCallMode();
        } else {
            controller.changeToSpeakerMode();
        }
    }

    @OnClick(R.id.vg_back)
    public void onClickBack() {
        finish();
    }


    public void onEvent(ChangeAudioModeEvent event) {
        updateSpeakerState();
    }

    public void onEvent(final PostLikeEvent event) {
        mAdapter.handlePostLike(event.postId, event.status);
    }

    public void onEvent(final ChannelPostEvent event) {
        if (event != null && event.getActionType() == 2) {
            boolean hasRemove = false;
            // The iterator's remove allows deletion during traversal, and every card with the
            // matching id is removed, not just the first.
            for (Iterator<PostEntity> it = mAdapter.getData().iterator(); it.hasNext(); ) {
                PostEntity postEntity = it.next();
                if (postEntity.postId == event.getPostId()) {
                    it.remove();
                    hasRemove = true;
                }
            }
            if (hasRemove) {
                mAdapter.notifyDataSetChanged();
                // The player's positions no longer match the pages, so its list is dropped.
                PlayerUtil.clear(getPlayerSource());
            }
        }
    }

    public void onEvent(final ChannelPostFinishEvent event) {
        if (event != null && event.postInfo != null) {
            PostEntity postInfo = event.postInfo;
            // Only a real reply (positive parent and post ids) to the post this screen sent the
            // user to reply to is kept for onResume.
            if (postInfo.parentPostId > 0 && postInfo.postId > 0 && postInfo.parentPostId == mTriggerReplyToPostId) {
                mReplyPostInfo = postInfo;
            }
        }
    }

    /**
     * The progress bar of the card bound to the playing post, so progress ticks can update it
     * without rebinding the list.
     */
    private VoicePlayBar currProgressView;
    private PlayerEvent currEvent;
    private long currProgressPostId = 0;

    /**
     * Connects card buttons and card binding to this activity's player, network and navigation
     * code.
     */
    PostPageListAdapter.ActionListener mActionListener = new PostPageListAdapter.ActionListener() {

        @Override
        public void updatePlayStatus(final PostPageListAdapter.BaseViewHolder holder) {
            // Card binding reads the last PlayerEvent: the playing post's card shows loading, play
            // or pause and current progress, and all other cards reset to idle.
            if (currEvent != null
                    && currEvent.post.postId == holder.mPostEntity.postId) {
                // Records which view shows progress, so onEventMainThread can update only that
                // bar.
                currProgressView = holder.voicePlayBar;
                currProgressPostId = holder.mPostEntity.postId;
                holder.ivPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
                holder.pbLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);
                holder.ivPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
                holder.voicePlayBar.setProgress((int) currEvent.progress);
            } else {
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.pbLoading.setVisibility(View.GONE);
                holder.ivPlay.setImageResource(R.drawable.post_big_play);
                holder.voicePlayBar.setProgress(0);
            }
        }

        @Override
        public void doShare(PostPageListAdapter.PostViewHolder holder) {
            // The popup is built once and reused, but its listener is replaced on each call so it
            // acts on the card that was tapped.
            if (mPopupShare == null) {
                mPopupShare = new PopupShare(mContext, PopupShare.getShareItemForVoiceDetail(), null);
            }
            final PostPageListAdapter.PostViewHolder finalHolder = holder;
            mPopupShare.setActionListener(new PopupShare.ActionListener() {
                @Override
                public void onShare(final SHARE_MEDIA platformType) {
                    sharePost(platformType, finalHolder.mPostEntity);
                }

                @Override
                public void onShareOther(final ShareItem shareItem) {
                    if (shareItem.otherType == 2) {
                        Navigator.getInstance().gotoVoiceShareToFollower(mContext, finalHolder.mPostEntity.postId);
                        ReportUtil.reportEvent(mContext, "post_share_follower");
                    }
                }
            });
            mPopupShare.showAtLocation(AndroidUtil.getContentView(mContext), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void doPlay(PostPageListAdapter.BaseViewHolder holder) {
            // A different post, or no playback yet, starts the whole adapter list from the pager's
            // current page, not from the holder's own position.
            if (currEvent == null || currEvent.post == null || holder.mPostEntity.postId != currEvent.post.postId) {  // 之前没有播放过，播放itemList列表
                int position = rvpItemList.getCurrentPosition();
                PlayerUtil.play(mAdapter.getData(), getPlayerSource(), position);
            } else {
                // A tap on the current post while it is still loading is ignored; otherwise it
                // toggles pause and resume.
                if (currEvent.isLoading()) {
                    return;
                }
                // 普通状态暂停和恢复
                PlayerUtil.playOrPause();
            }

        }

        @Override
        public void doPlayNext(PostPageListAdapter.BaseViewHolder holder) {
            // Only the pager scrolls here; the page change listener then starts playback. For
            // example, from card 3 it moves to card 4, and at the last card it only shows a toast.
            int currPos = rvpItemList.getCurrentPosition();
            int nextPos = currPos + 1;
            if (nextPos < mAdapter.getItemCount()) {
                rvpItemList.smoothScrollToPosition(nextPos);
            } else {
                ToastUtils.showToast("已经是最后一条");
            }
        }

        @Override
        public void doPlayLast(PostPageListAdapter.BaseViewHolder holder) {
            int currPos = rvpItemList.getCurrentPosition();
            int nextPos = currPos - 1;
            if (nextPos >= 0) {
                rvpItemList.smoothScrollToPosition(nextPos);
            } else {
                ToastUtils.showToast("已经是第一条");
            }
        }

        @Override
        public void doSubPlay(PostPageListAdapter.PostViewHolder holder) {

        }

        @Override
        public void doFollow(final PostPageListAdapter.PostViewHolder holder) {
            // Follow does nothing when the user is not logged in, and a failed request leaves the
            // card unchanged.
            if (getLocalUid() <= 0) {
                return;
            }
            mUserLogic.updateFollowStatus(holder.mPostEntity.uid, true, new LogicCallback<UserFollowResultEntity>() {
                @Override
                public void onFinish(final UserFollowResultEntity entity) {
                    ToastUtils.showToast(R.string.text_has_follow);
                    // The card hides its follow button and updates the post's followedPoster flag,
                    // so a later rebind shows the same state.
                    holder.ivFollow.setVisibility(View.GONE);
                    holder.mPostEntity.followedPoster = true;
                }

                @Override
                public void onError(final int status, final String errorMsg) {

                }
            });

        }

        @Override
        public void doLike(final PostPageListAdapter.PostViewHolder holder) {
            // Unlike follow, a like without login opens the login screen.
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mContext);
                return;
            }
            final PostPageListAdapter.PostViewHolder finalHolder = holder;
            mPostLogic.postLike(holder.mPostEntity.postId, new LogicCallback<PostLikeResultEntity>() {
                @Override
                public void onFinish(final PostLikeResultEntity entity) {
                    // The adapter updates the tapped card directly with the server's returned like
                    // status.
                    mAdapter.handlePostLikeImmediately(finalHolder, entity.status);
                }

                @Override
                public void onError(final int status, final String errorMsg) {

                }
            });

        }

        @Override
        public void doReply(final PostPageListAdapter.PostViewHolder holder) {
            if (!ActionRouter.getInstance().checkIfAllowAction(mContext)) {
                return;
            }
            // On one's own published list the reply button deletes the post; otherwise it opens
            // the reply flow and records the target post for onResume.
            if (isSelf) {
                doDeletePost(holder.mPostEntity);
            } else {
                Navigator.getInstance().gotoPostChannelAudio(mContext, holder.mPostEntity.postId);
                mTriggerReplyToPostId = holder.mPostEntity.postId;
            }
        }
    };

    public void onEventMainThread(final PlayerEvent event) {
        // greenrobot EventBus delivers onEventMainThread handlers on the main thread. Events from
        // another player source are dropped, but only status events are logged, not progress
        // ticks.
        if (event.dataSource != getPlayerSource()) {
            if (event.isOperationStatus()) {
                Logger.dp(LOG_TAG, "[on PlayerEvent] ignore event due to invalid src=" + event.dataSource);
            }
            return;
        }
        this.currEvent = event;
        // Status changes rebind every card so updatePlayStatus can redraw buttons and find the new
        // progress view.
        if (event.isOperationStatus()) {
            mAdapter.notifyDataSetChanged();
        } else {    // 更新进度条
            if (currProgressView != null) {
                // If the tracked bar belongs to neither the event's post nor the playing post, it
                // is dropped and the list rebound; a progress tick with no tracked bar is ignored.
                if (currProgressPostId != event.post.postId && currProgressPostId != event.getPlayingPost().postId) {
                    currProgressView = null;
                    currProgressPostId = 0;
                    mAdapter.notifyDataSetChanged();
                } else {
                    currProgressView.setProgress((int) event.progress);
                }
            }
        }
    }

    /**
     * A cleared player queue resets all play state and returns every card to idle; this handler
     * does not check the player source.
     */
    public void onEventMainThread(PlayerClearListEvent event) {
        currEvent = null;
        currProgressView = null;
        currProgressPostId = 0;
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PlayerAutoNextEvent event) {
        Logger.dp(LOG_TAG, "<=========== onEvent : " + event);
        if (event.dataSource != getPlayerSource()) { // 其它地方引起的播放，暂不处理
            Logger.dp(LOG_TAG, "ignore PlayerAutoNextEvent=" + event);
            return;
        }
        int nextPos = event.newPos;
        // The player's next index is followed only when it is within the adapter's item count.
        if (nextPos < mAdapter.getItemCount()) {
            rvpItemList.smoothScrollToPosition(nextPos);
        }
    }

    private void doDeletePost(final PostEntity post) {
        // Deletion goes through a confirm dialog; only the positive button calls doDeletePostReal.
        SimpleDialogUtils.showCustomConfirmDialog(mContext, "确定删除？", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                doDeletePostReal(post);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void doDeletePostReal(final PostEntity post) {
        mPostLogic.deletePost(post.postId, post.type, new LogicCallback<Void>() {
            @Override
            public void onFinish(Void obj) {
                ToastUtils.showToast("删除成功");
                // After the server confirms, remove the same object from the adapter, drop the
                // player's list, whose positions no longer match, and broadcast the owner uid and
                // post id.
                mAdapter.getData().remove(post);
                mAdapter.notifyDataSetChanged();
                PlayerUtil.clear(getPlayerSource());
                EventBus.getDefault().post(new UserPostDeleteEvent(mUid, post.postId));
            }

            @Override
            public void onError(int status, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void sharePost(SHARE_MEDIA platformType, final PostEntity postEntity) {
        ShareUtil.sharePost(platformType, mContext, postEntity, getLocalUid(), new LogicCallback<PostShareResultEntity>() {
            @Override
            public void onFinish(PostShareResultEntity entity) {
                // The reward popup appears only when the share result carries a reward count above
                // zero.
                if (entity != null && entity.rewardInfo != null && entity.rewardInfo.rewardCount > 0) {
                    PopupSignInSuccess dialog = new PopupSignInSuccess();
                    dialog.showForShare(mContext, entity.rewardInfo);
                }
            }

            @Override
            public void onError(int status, String errorMsg) {

            }
        });
    }

    /**
     * Fixed source tag passed to PlayerUtil and compared with each player event's dataSource.
     */
    private int getPlayerSource() {
        return 4;
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

}
