/*
 * Shows voice posts as full-screen vertical pages and keeps them in step with a shared player. It
 * drives the player through PlayerUtil and hears from it through the onEvent methods. onCreate
 * fills PostPageListAdapter with the intent's posts, starts playback at the given position, and
 * maps every page change to PlayerUtil.playNext. Player events for this screen's source are stored
 * in mCurrEvent, which updatePlayStatus reads whenever the adapter rebinds a page; progress-only
 * events move the cached mCurrProgressView instead of rebinding. The action listener turns page
 * buttons into play, paging, likes, follows, replies and sharing, and onDestroy clears this
 * source's player list.
 */
package com.quavovan.app.ui.activity.voice;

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
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.PlayerAutoNextEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.adapter.PostPageListAdapter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.app.ui.popupwindow.ShareItem;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.List;

/**
 * Plays a list of voice posts page by page (post_list from position, under the caller's
 * player_source), with like, follow, reply and share on each page.
 */
public class VoicePlayListActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.iv_ctrl_phone)
    ImageView ivCtrlPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rvp_item_list)
    RecyclerViewPager rvpItemList;

    private PostPageListAdapter mAdapter;
    private PostLogic mPostLogic;
    private UserLogic mUserLogic;
    private PopupShare mPopupShare;
    /**
     * This source id tags every PlayerUtil call here and filters incoming player events, so
     * playback for another source does not move these pages.
     */
    private int mPlayerSource;
    /**
     * The last player event for this source; it is null until playback reports, and again after a
     * PlayerClearListEvent.
     */
    private PlayerEvent mCurrEvent;
    /**
     * The progress bar of the page now playing, cached by updatePlayStatus so that progress events
     * can skip a full rebind; null makes the next event rebind everything.
     */
    private VoicePlayBar mCurrProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_play_list);
        StatusBarUtil.transparencyBar(this);
        List<PostEntity> posts = (List<PostEntity>) getIntent().getSerializableExtra("post_list");
        if (posts == null || posts.isEmpty()) {
            finish();
            return;
        }
        // player_source and position both default to 0 when the caller leaves them out.
        mPlayerSource = getIntent().getIntExtra("player_source", 0);
        int position = getIntent().getIntExtra("position", 0);
        mPostLogic = LogicFactory.getPostLogic(this);
        mUserLogic = LogicFactory.getUserLogic(this);
        addLogic(mPostLogic);
        addLogic(mUserLogic);
        tvTitle.setVisibility(View.GONE);

        // Pager tuning: a drag past 15 percent of a page triggers the flip, a fling's speed is
        // scaled by 0.25, and single-page fling stops a fast swipe from skipping pages.
        rvpItemList.setTriggerOffset(0.15f);
        rvpItemList.setFlingFactor(0.25f);
        rvpItemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvpItemList.setSinglePageFling(true);
        mAdapter = new PostPageListAdapter(this);
        mAdapter.setLocalUid(getLocalUid());
        mAdapter.setActionListener(mActionListener);
        mAdapter.itemList.addAll(posts);
        rvpItemList.setAdapter(mAdapter);
        // The previous and next buttons and the auto-next handler only scroll the pager; starting
        // playback for the new page is left to this listener.
        rvpItemList.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                PlayerUtil.playNext(newPosition, mPlayerSource);
            }
        });
        // An out-of-range position, such as 5 for a list of 3 posts, leaves the pager on the first
        // page and starts no playback.
        if (position >= 0 && position < posts.size()) {
            rvpItemList.scrollToPosition(position);
            PlayerUtil.play(mAdapter.getData(), mPlayerSource, position);
        }
        updateSpeakerState();
    }

    private void updateSpeakerState() {
        ivCtrlPhone.setImageResource(AudioController.getInstance().isSpeakerPhoneOn() ? R.drawable.speaker_on : R.drawable.speaker_down);
    }

    @OnClick(R.id.vg_ctrl_phone)
    void onClickCtrlPhone() {
        AudioController controller = AudioController.getInstance();
        // Only the audio mode changes here; the icon is refreshed when ChangeAudioModeEvent
        // arrives in onEvent.
        if (controller.isSpeakerPhoneOn()) {
            controller.changeToInCallMode();
        } else {
            controller.changeToSpeakerMode();
        }
    }

    @OnClick(R.id.vg_back)
    void onClickBack() {
        finish();
    }

    private final PostPageListAdapter.ActionListener mActionListener = new PostPageListAdapter.ActionListener() {
        @Override
        public void updatePlayStatus(PostPageListAdapter.BaseViewHolder holder) {
            // A page is current when the last event's post has the same postId. Its progress bar
            // is then cached so that later progress ticks can reach it.
            boolean current = mCurrEvent != null && mCurrEvent.post != null && mCurrEvent.post.postId == holder.mPostEntity.postId;
            if (current) {
                mCurrProgressView = holder.voicePlayBar;
            }
            // While loading, a spinner replaces the play icon, and the pause image shows only
            // while playing. Pages that are not current are reset to the play icon and progress 0,
            // since recycled holders may still carry another post's state.
            holder.ivPlay.setVisibility(current && mCurrEvent.isLoading() ? View.GONE : View.VISIBLE);
            holder.pbLoading.setVisibility(current && mCurrEvent.isLoading() ? View.VISIBLE : View.GONE);
            holder.ivPlay.setImageResource(current && mCurrEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
            holder.voicePlayBar.setProgress(current ? (int) mCurrEvent.progress : 0);
        }

        @Override
        public void doPlay(PostPageListAdapter.BaseViewHolder holder) {
            // Tapping a page that is not the player's current post starts playback at the pager's
            // current position. Tapping the post that is playing toggles pause, and taps while it
            // is loading are ignored.
            if (mCurrEvent == null || mCurrEvent.post == null || mCurrEvent.post.postId != holder.mPostEntity.postId) {
                PlayerUtil.play(mAdapter.getData(), mPlayerSource, rvpItemList.getCurrentPosition());
            } else if (!mCurrEvent.isLoading()) {
                PlayerUtil.playOrPause();
            }
        }

        @Override
        public void doSubPlay(PostPageListAdapter.PostViewHolder holder) {
        }

        @Override
        public void doPlayLast(PostPageListAdapter.BaseViewHolder holder) {
            // On the first page the index becomes -1, so the user gets the first-item toast
            // instead of a scroll.
            int pos = rvpItemList.getCurrentPosition() - 1;
            if (pos >= 0) {
                rvpItemList.smoothScrollToPosition(pos);
            } else {
                ToastUtils.showToast("已经是第一条");
            }
        }

        @Override
        public void doPlayNext(PostPageListAdapter.BaseViewHolder holder) {
            // The upper bound is the adapter's item count, which shrinks when posts are removed by
            // a ChannelPostEvent.
            int pos = rvpItemList.getCurrentPosition() + 1;
            if (pos < mAdapter.getItemCount()) {
                rvpItemList.smoothScrollToPosition(pos);
            } else {
                ToastUtils.showToast("已经是最后一条");
            }
        }

        @Override
        public void doReply(PostPageListAdapter.PostViewHolder holder) {
            if (ActionRouter.getInstance().checkIfAllowAction(VoicePlayListActivity.this)) {
                Navigator.getInstance().gotoPostChannelAudio(VoicePlayListActivity.this, holder.mPostEntity.postId);
            }
        }

        @Override
        public void doLike(final PostPageListAdapter.PostViewHolder holder) {
            // A local uid of 0 or less is treated as logged out, and the user is sent to login
            // instead of liking.
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(VoicePlayListActivity.this);
                return;
            }
            mPostLogic.postLike(holder.mPostEntity.postId, new LogicCallback<PostLikeResultEntity>() {
                @Override
                public void onFinish(PostLikeResultEntity entity) {
                    // The like status returned by the server is applied to the tapped holder right
                    // away.
                    mAdapter.handlePostLikeImmediately(holder, entity.status);
                }

                @Override
                public void onError(int status, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }

        @Override
        public void doShare(final PostPageListAdapter.PostViewHolder holder) {
            // The popup is built once and reused. Its listener is replaced on every share, so the
            // callbacks always refer to the post that was just tapped.
            if (mPopupShare == null) {
                mPopupShare = new PopupShare(VoicePlayListActivity.this, PopupShare.getShareItemForVoiceDetail(), null);
            }
            mPopupShare.setActionListener(new PopupShare.ActionListener() {
                @Override
                public void onShare(SHARE_MEDIA platformType) {
                    ShareUtil.sharePost(platformType, VoicePlayListActivity.this, holder.mPostEntity, getLocalUid(), new LogicCallback<PostShareResultEntity>() {
                        @Override
                        public void onFinish(PostShareResultEntity entity) {
                            ToastUtils.showToast("分享成功");
                        }

                        @Override
                        public void onError(int status, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });
                }

                @Override
                public void onShareOther(ShareItem shareItem) {
                    // Only other-share type 2 is acted on, opening share-to-follower for this
                    // post; any other type does nothing here.
                    if (shareItem.otherType == 2) {
                        Navigator.getInstance().gotoVoiceShareToFollower(VoicePlayListActivity.this, holder.mPostEntity.postId);
                    }
                }
            });
            mPopupShare.showAtLocation(AndroidUtil.getContentView(VoicePlayListActivity.this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void doFollow(final PostPageListAdapter.PostViewHolder holder) {
            if (getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(VoicePlayListActivity.this);
                return;
            }
            // Passing true asks to follow. On success the follow button is hidden, and the post
            // entity is marked as followed, so the state is kept in the data as well as in the
            // view.
            mUserLogic.updateFollowStatus(holder.mPostEntity.uid, true, new LogicCallback<UserFollowResultEntity>() {
                @Override
                public void onFinish(UserFollowResultEntity entity) {
                    ToastUtils.showToast(R.string.text_has_follow);
                    holder.ivFollow.setVisibility(View.GONE);
                    holder.mPostEntity.followedPoster = true;
                }

                @Override
                public void onError(int status, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }
    };

    public void onEvent(ChangeAudioModeEvent event) {
        updateSpeakerState();
    }

    /**
     * Like changes are matched against the pages by postId inside the adapter.
     */
    public void onEvent(PostLikeEvent event) {
        mAdapter.handlePostLike(event.postId, event.status);
    }

    /**
     * Only action type 2 is handled. Every page with a matching postId is removed through the
     * iterator, which avoids a ConcurrentModificationException during the loop.
     */
    public void onEventMainThread(ChannelPostEvent event) {
        if (event == null || event.getActionType() != 2) {
            return;
        }
        for (Iterator<PostEntity> it = mAdapter.getData().iterator(); it.hasNext(); ) {
            if (it.next().postId == event.getPostId()) {
                it.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PlayerEvent event) {
        // Events for other player sources are dropped, so mCurrEvent always describes this
        // screen's list.
        if (event.dataSource != mPlayerSource) {
            return;
        }
        mCurrEvent = event;
        // A status change, or a progress tick with no cached bar, rebinds all pages so that
        // updatePlayStatus refreshes the icons and caches the bar again. Plain progress ticks only
        // move the cached bar.
        if (event.isOperationStatus() || mCurrProgressView == null) {
            mCurrProgressView = null;
            mAdapter.notifyDataSetChanged();
        } else {
            mCurrProgressView.setProgress((int) event.progress);
        }
    }

    public void onEventMainThread(PlayerClearListEvent event) {
        // After the player's list is cleared, no page is current any more, so every page is
        // redrawn in its idle state.
        mCurrEvent = null;
        mCurrProgressView = null;
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PlayerAutoNextEvent event) {
        // The index is checked against the page count, so a late auto-next after removals cannot
        // scroll past the end.
        if (event.dataSource == mPlayerSource && event.newPos < mAdapter.getItemCount()) {
            rvpItemList.smoothScrollToPosition(event.newPos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is set only when onCreate got past the empty-list check, so a screen that never
        // set up playback does not clear the source.
        if (mAdapter != null) {
            PlayerUtil.clear(mPlayerSource);
        }
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }
}
