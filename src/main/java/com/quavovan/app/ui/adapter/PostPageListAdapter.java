/*
 * Feeds a RecyclerView with a list of posts. Entries of type 101 are shown as live-room rows and
 * all others as post rows, each built from its own layout and ViewHolder. The holders are inner
 * classes that read adapter state directly: the activity, the ActionListener that receives play,
 * like, reply, share and follow taps, the recommended-channel id set, the content type, the
 * reporting uid type and the local uid. onBindViewHolder passes each entity to the holder's
 * onBind, which sets every view it controls because holders are reused across positions. Like
 * results arrive either through handlePostLikeImmediately for a known holder or through
 * handlePostLike by post id.
 */
package com.quavovan.app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.controller.ResourceUtil;
import com.quavovan.app.data.entity.InUsingInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.model.resource.HeadFrameResource;
import com.quavovan.app.model.resource.TextResource;
import com.quavovan.app.model.resource.VoiceBarResource;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.view.custom.LiveHostListView;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.PostUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.GlideUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.image.MimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PostPageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String LOG_TAG = "[PostPageListAdapter] ";

    /**
     * 贴子列表
     */
    public static final int VIEW_TYPE_POST = 1;
    /**
     * 直播
     */
    public static final int VIEW_TYPE_LIVE = 2;

    /**
     * 通用贴列表
     */
    public static final int CONTENT_TYPE_COMMON = 1;
    /**
     * 个人贴列表
     */
    public static final int CONTENT_TYPE_USER = 2;

    private BaseActivity mActivity;
    private LayoutInflater mInflater;

    /**
     * This list is public and getData returns it as is, so callers can change it directly and must
     * then notify the adapter themselves. Only handlePostLike and updateRecChannelIdSet call
     * notifyDataSetChanged here.
     */
    public List<PostEntity> itemList = new ArrayList<PostEntity>();
    private ActionListener mActionListener;
    /**
     * Filled from the client config's recChannels. PostViewHolder.updateChannel shows the channel
     * tip when a post's channelId is in this set.
     */
    private Set<Long> mRecChannelIdSet = new HashSet<>();

    /**
     * Holds 0, 1 or 2 as set by setUidType, and is only sent as the uid value of the detail-click
     * report.
     */
    private int uidType = 0;
    private int contentType = CONTENT_TYPE_COMMON;
    /**
     * Compared with each post's uid to hide the follow button on the local user's own posts.
     */
    private long localUid = 0;

    public PostPageListAdapter(BaseActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);

        // Loaded at construction. Later calls rebuild the set whenever the config holds a
        // non-empty list.
        updateRecChannelIdSet();
    }

    /**
     * 适配器显示哪种类型的内容，通用贴列表或个人贴列表
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 按uid奇偶区分类型（偶数为2，奇数为1，无效uid为0），用于上报
     */
    public void setUidType(long uid) {
        // For example, uid 7 gives 1, uid 8 gives 2, and uid 0 or -3 gives 0.
        if (uid <= 0) {
            uidType = 0;
        } else {
            if (uid % 2 == 0) {
                uidType = 2;
            } else {
                uidType = 1;
            }
        }
    }

    public void setLocalUid(long uid) {
        // Zero and negative ids are stored as 0, which means no local user.
        if (uid <= 0) {
            localUid = 0;
        } else {
            localUid = uid;
        }
    }

    /**
     * 推荐频道的频道id集合，用来控制频道提示的显示（如果频道在这个集合里的话）
     */
    public void updateRecChannelIdSet() {
        ClientConfig clientConfig = LogicFactory.getApiLogic(mActivity).getClientConfig();
        // With no config or an empty list, the old set is kept and no refresh happens. A non-empty
        // list replaces the set wholesale and redraws all rows so the channel tips follow it.
        if (clientConfig != null && clientConfig.recChannels != null && clientConfig.recChannels.size() > 0) {
            mRecChannelIdSet.clear();
            for (ChannelEntity channelEntity : clientConfig.recChannels) {
                mRecChannelIdSet.add(channelEntity.id);
            }

            notifyDataSetChanged();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public List<PostEntity> getData() {
        return itemList;
    }

    /**
     * 对普通的贴，设置点亮的结果状态
     */
    public void handlePostLikeImmediately(PostViewHolder holder, int like) {
        // Nothing happens for a null holder or for a holder that has never been bound.
        if (holder == null || holder.mPostEntity == null) {
            return;
        }

        PostEntity entity = holder.mPostEntity;
        // Any non-zero like counts as liked. The count moves on every call, whatever hasLiked held
        // before. For example, likedCount 3 becomes 4 for like 1 and 2 for like 0, while 0 with
        // like 0 stays 0 through the clamp.
        entity.hasLiked = like == 0 ? false : true;
        if (entity.hasLiked) {
            entity.likedCount++;
        } else {
            entity.likedCount--;
            entity.likedCount = Math.max(0, entity.likedCount);
        }

        // Only this holder's like views are redrawn; the adapter is not notified.
        holder.updateLike();
    }

    /**
     * 对普通的贴，设置点亮的结果状态
     */
    public void handlePostLike(long postId, int like) {
        List<PostEntity> postEntityList = getData();
        boolean needRefresh = false;
        if (postEntityList != null && postEntityList.size() > 0) {
            // Only the first entity with this postId is checked, because the break ends the scan.
            for (int i = 0; i < postEntityList.size(); i++) {

                PostEntity entity = postEntityList.get(i);
                if (entity.postId == postId) {
                    // The count changes only when the state actually flips, so repeated results
                    // have no effect. For example, a liked post with count 5 stays at 5 for like
                    // 1, and becomes unliked at 4 for like 0. Values other than 0 and 1 change
                    // nothing.
                    if (like == 0 && entity.hasLiked) {
                        entity.hasLiked = false;
                        entity.likedCount--;
                        entity.likedCount = Math.max(0, entity.likedCount);
                        needRefresh = true;
                    } else if (like == 1 && !entity.hasLiked) {
                        entity.hasLiked = true;
                        entity.likedCount++;
                        needRefresh = true;
                    }
                    break;
                }
            }
        }

        // All rows are redrawn, and only when an entity actually changed.
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for an out-of-range position, so this expects a position inside
        // itemList.
        PostEntity entity = getItem(position);
        // 101 为直播类型
        if (entity.type == 101) {
            return VIEW_TYPE_LIVE;
        } else {
            return VIEW_TYPE_POST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any view type other than VIEW_TYPE_LIVE gets a post row, which matches the two outcomes
        // of getItemViewType.
        if (viewType == VIEW_TYPE_LIVE) {
            View view = mInflater.inflate(R.layout.layout_room_item, parent, false);
            holder = new LiveViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.layout_post_item, parent, false);
            holder = new PostViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a position past the end of itemList; the row then keeps whatever it
        // showed before.
        if (position >= itemList.size()) {
            return;
        }

        // The cast follows the same view type that onCreateViewHolder used, so a live entity
        // reaches a LiveViewHolder.
        int viewType = getItemViewType(position);
        PostEntity item = itemList.get(position);
        if (viewType == VIEW_TYPE_LIVE) {
            ((LiveViewHolder) holder).onBind(item);
        } else {
            ((PostViewHolder) holder).onBind(item);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public PostEntity getItem(int position) {
        if (position < 0 || position >= itemList.size()) {
            return null;
        }

        return itemList.get(position);
    }

    /**
     * Implemented by the host to carry out taps the holders do not handle themselves. Methods
     * taking a BaseViewHolder can receive either row kind. updatePlayStatus is called at the end
     * of each live bind, and in each post bind after the author, decoration and follow views are
     * set, so the host can update the row's play and loading views.
     */
    public interface ActionListener {
        void doPlay(BaseViewHolder holder);
        void doSubPlay(PostViewHolder holder);
        void doPlayLast(BaseViewHolder holder);
        void doPlayNext(BaseViewHolder holder);
        void doReply(PostViewHolder holder);
        void doLike(PostViewHolder holder);
        void doShare(PostViewHolder holder);
        void doFollow(PostViewHolder holder);
        void updatePlayStatus(BaseViewHolder holder);
    }

    /**
     * Holds the views and handlers shared by both row kinds, so both row layouts must contain the
     * required ids bound here.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg_img)
        public ImageView ivBgImg;
        @BindView(R.id.vg_func_container)
        @Nullable
        public ViewGroup vgFuncContainer;
        @BindView(R.id.iv_play)
        public ImageView ivPlay;
        @BindView(R.id.pb_loading)
        public ProgressBar pbLoading;
        @BindView(R.id.iv_like)
        @Nullable
        public ImageView ivLike;
        @BindView(R.id.tv_like_count)
        @Nullable
        public TextView tvLikeCount;
        @BindView(R.id.tv_comment_count)
        @Nullable
        public TextView tvCommentCount;
        @BindView(R.id.tv_share_count)
        @Nullable
        public TextView tvShareCount;
        @BindView(R.id.tv_location)
        public TextView tvLocation;
        @BindView(R.id.voice_play_bar)
        public VoicePlayBar voicePlayBar;

        /**
         * The entity last bound to this holder. The click handlers and updateLike read it, and it
         * changes on every rebind of a recycled holder.
         */
        public PostEntity mPostEntity;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // This single bind call also fills the subclass fields, through the subclass binders
            // that extend the base binder; subclass constructors do not bind again.
            ButterKnife.bind(this, itemView);
        }

        public void onBind(PostEntity postEntity) {
            mPostEntity = postEntity;
            // The bar is given the current post id on every bind, so a recycled bar never keeps an
            // older id.
            voicePlayBar.relatedPostId = postEntity.postId;

            // An empty cover URL is replaced in the entity itself, so later binds and other
            // readers of the entity see the default URL.
            if (StringUtils.isEmpty(postEntity.coverUrl)) {
                postEntity.coverUrl = PostUtils.getDefaultCoverUrl();
            }
            // GIF covers are loaded with Glide using the activity; all other covers go through
            // ImageViewUtils.
            if (MimeUtils.isGifUrl(postEntity.coverUrl)) {
                GlideUtils.loadGifImage(mActivity, ivBgImg, postEntity.coverUrl);
            } else {
                ImageViewUtils.displayImg(postEntity.coverUrl, ivBgImg);
            }
            tvLocation.setText(StringUtils.ensureNotEmpty(postEntity.showAddress));
        }

        @OnClick(R.id.iv_play_last)
        public void onClickPlayLast() {
            // With no listener set, taps on these buttons do nothing.
            if (mActionListener != null) {
                mActionListener.doPlayLast(this);
            }
        }

        @OnClick(R.id.iv_play_next)
        public void onClickPlayNext() {
            if (mActionListener != null) {
                mActionListener.doPlayNext(this);
            }
        }

    }

    /**
     * Row for entities of type 101, showing a room and its most recent live session.
     */
    public class LiveViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_popularity)
        public TextView tvPopularity;
        @BindView(R.id.tv_live_title)
        public TextView tvLiveTitle;
        @BindView(R.id.tv_room_title)
        public TextView tvRoomTitle;
        @BindView(R.id.lv_host_list)
        public LiveHostListView lvHostList;

        public LiveViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(PostEntity postEntity) {
            super.onBind(postEntity);

            // Each branch sets every view it owns, since a recycled holder may still show another
            // room. With no roomInfo, all four views are cleared or hidden.
            if (postEntity.roomInfo != null) {
                if (postEntity.roomInfo.recentlyLive != null) {
                    LiveEntity liveEntity = postEntity.roomInfo.recentlyLive;

                    tvPopularity.setVisibility(View.VISIBLE);
                    // The popularity text is formatted from the audienceCount of the room's
                    // recentlyLive entry, using the live_page_popularity string.
                    tvPopularity.setText(mActivity.getString(R.string.live_page_popularity, liveEntity.audienceCount));

                    tvLiveTitle.setText(StringUtils.ensureNotEmpty(liveEntity.title));
                } else {
                    tvPopularity.setVisibility(View.GONE);
                    tvLiveTitle.setText("");
                }

                tvRoomTitle.setText(postEntity.roomInfo.title);
                lvHostList.setVisibility(View.VISIBLE);
                lvHostList.setData(postEntity.roomInfo);
            } else {
                tvPopularity.setVisibility(View.GONE);
                tvLiveTitle.setText("");
                tvRoomTitle.setText("");
                lvHostList.setVisibility(View.GONE);
            }

            if (mActionListener != null) {
                mActionListener.updatePlayStatus(this);
            }
        }

        @OnClick(R.id.iv_play)
        public void onClickPlay() {
            if (mActionListener != null) {
                mActionListener.doPlay(this);
            }
        }

        @OnClick(R.id.iv_enter_room)
        public void onClickEnterRoom() {
            // The action check runs first, then the login check. A logged-out user is sent to
            // login instead of the room.
            if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                return;
            }

            if (mActivity.getLocalUid() <= 0) {
                Navigator.getInstance().gotoLogin(mActivity);
            } else {
                // The room is entered only for type 101 with roomInfo present, and the join report
                // is sent only in that case.
                if (mPostEntity.type == 101 && mPostEntity.roomInfo != null) {
                    LiveService.getInstance().enterRoomNormally(mActivity, mPostEntity.roomInfo.id, 0);
                    ReportUtil.reportEvent(mActivity, "home_joinroom_click");
                }
            }
        }
    }

    /**
     * Row for every entity whose type is not 101.
     */
    public class PostViewHolder extends BaseViewHolder {
        @BindView(R.id.vg_info_container)
        public ViewGroup vgInfoContainer;
        @BindView(R.id.tv_nickname)
        public TextView tvNickname;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_enter_detail)
        public ImageView ivEnterDetail;
        @BindView(R.id.vg_channel)
        public ViewGroup vgChannel;
        @BindView(R.id.tv_channel)
        public TextView tvChannel;
        @BindView(R.id.tv_channel_tips)
        public TextView tvChannelTips;
        @BindView(R.id.vg_avatar)
        public ViewGroup vgAvatar;
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.iv_follow)
        public ImageView ivFollow;
        @BindView(R.id.vg_mercy_wrap)
        public ViewGroup vgMercyWrap;
        @BindView(R.id.iv_mercy_tree)
        public ImageView ivMercyTree;
        @BindView(R.id.tv_mercy)
        public TextView tvMercy;
        @BindView(R.id.iv_avatar_box)
        public ImageView ivAvatarBox;

        @BindView(R.id.vg_subpost_container)
        public ViewGroup vgSubpostContainer;
        @BindView(R.id.tv_sub_nickname)
        public TextView tvSubNickname;
        @BindView(R.id.iv_sub_avatar)
        public ImageView ivSubAvatar;
        @BindView(R.id.voice_sub_play_bar)
        public VoicePlayBar voiceSubPlayBar;
        /**
         * These initializers run after BaseViewHolder's constructor, whose bind call has already
         * set voiceSubPlayBar, so they can read its inner views. They are assigned once per
         * holder, not on each bind.
         */
        public ImageView ivSubPlay = voiceSubPlayBar.ivPlay;
        public ImageView ivSubLoading = voiceSubPlayBar.ivLoading;

        @BindView(R.id.iv_play_reply)
        public ImageView ivPlayReply;
        @BindView(R.id.iv_comment)
        public ImageView ivComment;
        @BindView(R.id.iv_share)
        public ImageView ivShare;
        @BindView(R.id.iv_flag_recommend)
        public ImageView ivFlagReccommend;

        public PostViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(PostEntity postEntity) {
            super.onBind(postEntity);

            voiceSubPlayBar.relatedPostId = postEntity.postId;

            // 头像
            if (postEntity.isAnonymous()) {
                // Anonymous posts hide the author's mercy data and avatar frame.
                // checkInUsingMhItems then resets the nickname color to white again.
                ivAvatar.setImageResource(R.drawable.avatar_anonymous);
                tvNickname.setText("@匿名用户");
                ivMercyTree.setVisibility(View.GONE);
                tvMercy.setText("---");
                ivAvatarBox.setVisibility(View.GONE);
                tvNickname.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                ImageViewUtils.displayAvatra80(postEntity.avatarUrl, ivAvatar);
                tvNickname.setText("@" + StringUtils.ensureNotEmpty(postEntity.nickName));
                ivMercyTree.setVisibility(View.VISIBLE);
                ivMercyTree.setImageResource(UserUtils.getMercyIconRes(postEntity.mercy));
                tvMercy.setText(NumberUtil.showMercyCount(postEntity.mercy));
            }

            // Runs after the nickname color is set above, so an active nickColor decoration
            // overrides it.
            checkInUsingMhItems(postEntity);

            ivEnterDetail.setImageResource(R.drawable.post_enter_detail_2);

            // The follow button is hidden when the poster is already followed, the post is
            // anonymous, or the poster is the local user. For example, localUid 42 hides it on
            // posts with uid 42.
            ivFollow.setVisibility((postEntity.followedPoster || postEntity.isAnonymous() || postEntity.uid == localUid) ? View.GONE : View.VISIBLE);

            if (mActionListener != null) {
                mActionListener.updatePlayStatus(this);
            }

            // 频道
            updateChannel(postEntity);

            // 标题
            tvTitle.setText(StringUtils.ensureNotEmpty(postEntity.title));

            //口述回复数展示
            String showCmtCount = NumberUtil.showCount(postEntity.cmtCount);
            // These views are used without a null check, so this relies on layout_post_item
            // containing tv_comment_count and tv_share_count.
            tvCommentCount.setText("回复"+showCmtCount);
            //分享数展示
            String showShareCount = NumberUtil.showCount(postEntity.forwardedCount);
            tvShareCount.setText("分享"+showShareCount);

            //喜欢数展示
            updateLike();

            // Lists of a user's own posts show the delete icon. Other lists show the join icon for
            // posts that join a collection and the reply icon otherwise.
            if (contentType == CONTENT_TYPE_USER) {
                ivPlayReply.setImageResource(R.drawable.btn_play_delete);
            } else {
                if (postEntity.isJoinCollection()) {
                    ivPlayReply.setImageResource(R.drawable.btn_play_join);
                } else {
                    ivPlayReply.setImageResource(R.drawable.btn_play_reply);
                }
            }

            // 是否是推荐的贴
            if (postEntity.isRecommend()) {
                ivFlagReccommend.setVisibility(View.VISIBLE);
            } else {
                ivFlagReccommend.setVisibility(View.GONE);
            }
        }

        /**
         * Applies the author's active decorations (avatar frame, nickname color and play-bar
         * style), each looked up by relatedResourceId. For anonymous authors or an empty or null
         * list, all three are reset to their defaults.
         */
        private void checkInUsingMhItems(PostEntity postEntity) {
            if (postEntity.isAnonymous()
                    || postEntity.inUsingMhItemList == null || postEntity.inUsingMhItemList.size() <= 0) {
                ivAvatarBox.setVisibility(View.GONE);
                tvNickname.setTextColor(mActivity.getResources().getColor(R.color.white));
                voicePlayBar.clearDecor();
                return;
            }

            // Each flag records whether its decoration was applied, and any left false is reset
            // after the loop. Without this reset, a recycled row would keep the previous author's
            // frame, color or bar style.
            boolean nickColor = false, avatarBox = false, voiceProgBar = false;
            for (InUsingInfoResultEntity entity : postEntity.inUsingMhItemList) {
                // Unknown types are ignored. An entry whose resource is not found leaves its flag
                // false. If a type appears twice, the later entry wins.
                switch (entity.type) {
                    case "avatarBox": {
                        HeadFrameResource resource = ResourceManager.getInstance().getHeadFrameResource(entity.relatedResourceId);
                        if (resource != null) {
                            avatarBox = true;
                            String realPath = ResourceUtil.getImagePath(resource);
                            ivAvatarBox.setVisibility(View.VISIBLE);
                            // The frame image is read from a local file path.
                            // Drawable.createFromPath gives null when the file cannot be decoded,
                            // which clears the image while the view stays visible.
                            ivAvatarBox.setImageDrawable(Drawable.createFromPath(realPath));
                        }
                    }
                    break;
                    case "nickColor": {
                        TextResource resource = ResourceManager.getInstance().getTextResource(entity.relatedResourceId);
                        if (resource != null) {
                            nickColor = true;
                            // resource.color must be a string that Color.parseColor accepts, such
                            // as #ff336699, or the call throws.
                            tvNickname.setTextColor(Color.parseColor(resource.color));
                        }
                    }
                    break;
                    case "voiceProgressBar": {
                        VoiceBarResource resource = ResourceManager.getInstance().getVoiceBarResource(entity.relatedResourceId);
                        if (resource != null) {
                            voiceProgBar = true;
                            voicePlayBar.useDecor(resource);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

            if (!nickColor) {
                tvNickname.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

            if (!avatarBox) {
                ivAvatarBox.setVisibility(View.GONE);
            }

            if (!voiceProgBar) {
                voicePlayBar.clearDecor();
            }
        }

        public void updateChannel(PostEntity postEntity) {
            // The tip is shown only when the post's channelId is in mRecChannelIdSet. With no
            // channel title, the whole group is hidden and the tip is left as it was.
            if (StringUtils.isNotEmpty(postEntity.channelTitle)) {
                vgChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(postEntity.channelTitle);
                tvChannelTips.setVisibility(mRecChannelIdSet.contains(postEntity.channelId) ? View.VISIBLE : View.GONE);
            } else {
                vgChannel.setVisibility(View.GONE);
            }
        }

        /**
         * Reads mPostEntity, so this must be called after onBind. tvLikeCount and ivLike are
         * optional in the base binder but required by the post binder, so they are present here.
         */
        public void updateLike() {
            String showLikeCount = NumberUtil.showCount(mPostEntity.likedCount);
            tvLikeCount.setText("点亮"+showLikeCount);

            if (mPostEntity.hasLiked) {
                ivLike.setImageResource(R.drawable.post_big_liked);
            } else {
                ivLike.setImageResource(R.drawable.post_big_like);
            }
        }

        @OnClick({R.id.vg_avatar, R.id.iv_avatar})
        public void onClickAvatar() {
            if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                return;
            }

            // Anonymous posts open no user page.
            if (mPostEntity != null && !mPostEntity.isAnonymous()) {
                Navigator.getInstance().gotoUserPage(mActivity, mPostEntity.uid);
            }
        }

        @OnClick(R.id.iv_follow)
        public void onClickFollow() {
            if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                return;
            }

            if (mActionListener != null) {
                mActionListener.doFollow(this);
            }
        }

        @OnClick(R.id.vg_channel)
        public void onClickChannel() {
            // Opens the channel and then reports the channel id. Unlike the avatar, follow and
            // like handlers, no action check runs first.
            Navigator.getInstance().gotoChannelDetail(mActivity, mPostEntity.channelId);
            ReportUtil.reportEvent(mActivity, "click_channel_enter_from_post", "channelID", String.valueOf(mPostEntity.channelId));
        }

        @OnClick(R.id.iv_play_reply)
        public void onClickPlayReply() {
            if (mActionListener != null) {
                mActionListener.doReply(this);
            }
        }

        @OnClick(R.id.iv_play)
        public void onClickPlay() {
            if (mActionListener != null) {
                mActionListener.doPlay(this);
            }
        }

        @OnClick(R.id.voice_sub_play_bar)
        public void onClickSubPlay() {
            if (mActionListener != null) {
                mActionListener.doSubPlay(this);
            }
        }

        @OnClick(R.id.iv_like)
        public void onClickLike() {
            // Likes pass the action check before reaching the listener; share and reply do not.
            if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                return;
            }
            if (mActionListener != null) {
                mActionListener.doLike(this);
            }
        }

        @OnClick(R.id.iv_share)
        public void onClickShare() {
            if (mActionListener != null) {
                mActionListener.doShare(this);
            }
        }

        /**
         * 进入详情页
         */
        @OnClick(R.id.iv_enter_detail)
        public void onClickDetail() {
            Navigator.getInstance().gotoVoiceDetail(mActivity, mPostEntity.postId);

            // Reports the uid type from setUidType (0, 1 or 2) rather than the uid itself.
            ReportUtil.reportEvent(mActivity, "post_detail_click_home", "uid", String.valueOf(uidType));
        }

        /**
         * 进入详情页（口述）
         */
        @OnClick(R.id.iv_comment)
        public void onClickComment() {
            // Opens the same detail page as onClickDetail but sends a different report event.
            Navigator.getInstance().gotoVoiceDetail(mActivity, mPostEntity.postId);
            ReportUtil.reportEvent(mActivity, "send_subpost_click_home");
        }

    }
}
