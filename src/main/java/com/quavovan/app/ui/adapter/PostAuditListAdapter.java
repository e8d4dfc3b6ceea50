/*
 * A RecyclerView adapter that shows posts awaiting audit, one inflated row per entry in the public
 * itemList. Each row's ViewHolder fills its views from a PostEntity in onBind and keeps that
 * entity for its click handlers. Avatar, channel and detail taps navigate through Navigator using
 * the adapter's activity. Play, pass and fail taps, plus a per-bind play-status refresh, are
 * passed to an optional ActionListener that works on the holder itself.
 */
package com.quavovan.app.ui.adapter;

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
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.view.custom.VoiceProgressBar;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.PostUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PostAuditListAdapter extends RecyclerView.Adapter<PostAuditListAdapter.ViewHolder> {

    private static final String LOG_TAG = "[PostAuditListAdapter] ";

    /**
     * This list is public and mutable, and getItemCount reads its size directly. Any change must
     * therefore be followed by a RecyclerView notify call for rows to match it.
     */
    public List<PostEntity> itemList = new ArrayList<>();

    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;

    /**
     * The activity is kept as the context for every navigation made from row clicks, and the
     * inflater is derived from it once.
     */
    public PostAuditListAdapter(BaseActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * The listener may stay null. Every holder path checks for it, so without a listener the play,
     * pass and fail taps and the play-status refresh do nothing.
     */
    public void setActionListener(ActionListener listener){
        mActionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View itemView = mInflater.inflate(R.layout.layout_post_audit_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the position is past the list, this returns without binding, and the holder keeps
        // whatever it showed before.
        if(position >= itemList.size()){
            return;
        }

        holder.onBind(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * This is a non-static inner class so its handlers can reach mActivity and mActionListener.
     * mPostEntity is null until the first onBind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg_img) public ImageView ivBgImg;

        public PostEntity mPostEntity;

        @BindView(R.id.vg_func_container) public ViewGroup vgFuncContainer;
        @BindView(R.id.iv_play) public ImageView ivPlay;
        @BindView(R.id.pb_loading) public ProgressBar pbLoading;
        @BindView(R.id.iv_like) public ImageView ivLike;
        @BindView(R.id.tv_like_count) public TextView tvLikeCount;
        @BindView(R.id.tv_comment_count) public TextView tvCommentCount;
        @BindView(R.id.tv_share_count) public TextView tvShareCount;

        @BindView(R.id.vg_info_container) public ViewGroup vgInfoContainer;
        @BindView(R.id.tv_nickname) public TextView tvNickname;
        @BindView(R.id.tv_title) public TextView tvTitle;

        @BindView(R.id.vg_channel) public ViewGroup vgChannel;
        @BindView(R.id.tv_channel) public TextView tvChannel;
        @BindView(R.id.tv_channel_tips) public TextView tvChannelTips;
        @BindView(R.id.iv_avatar) public ImageView ivAvatar;
        @BindView(R.id.iv_follow) public ImageView ivFollow;
        @BindView(R.id.iv_mercy_tree) public ImageView ivMercyTree;
        @BindView(R.id.tv_mercy) public TextView tvMercy;

        @BindView(R.id.pb_play) public VoiceProgressBar pbPlay;

        @BindView(R.id.vg_subpost_container) public ViewGroup vgSubpostContainer;
        @BindView(R.id.tv_sub_nickname) public TextView tvSubNickname;
        @BindView(R.id.iv_sub_avatar) public ImageView ivSubAvatar;
        @BindView(R.id.iv_sub_play) public ImageView ivSubPlay;
        @BindView(R.id.iv_sub_loading) public ImageView ivSubLoading;
        @BindView(R.id.pb_sub_play) public VoiceProgressBar pbSubPlay;

        public ViewHolder(View itemView) {
            super(itemView);

            // This call fills every @BindView field and attaches the @OnClick listeners, so it
            // must run before onBind touches any view.
            ButterKnife.bind(this, itemView);
        }

        public void onBind(PostEntity postEntity){
            this.mPostEntity = postEntity;
            // The post id is set before updatePlayStatus runs below, so the listener sees the
            // current post's id on this recycled holder.
            pbPlay.relatedPostId = postEntity.postId;
            // Holders are reused, so any background set on this container for an earlier post is
            // cleared first.
            vgInfoContainer.setBackground(null);

            // The default cover is written into the entity itself, so later readers of the same
            // PostEntity also get the default URL.
            if(StringUtils.isEmpty(postEntity.coverUrl)){
                postEntity.coverUrl = PostUtils.getDefaultCoverUrl();
            }

            ImageViewUtils.displayImg(postEntity.coverUrl, ivBgImg);

            // An anonymous post gets a fixed avatar and a fixed nickname label, a hidden mercy
            // icon and dashes instead of a count.
            if(postEntity.isAnonymous()){
                ivAvatar.setImageResource(R.drawable.avatar_anonymous);
                tvNickname.setText("@匿名用户");
                ivMercyTree.setVisibility(View.GONE);
                tvMercy.setText("---");

            }else{
                ImageViewUtils.displayAvatra80(postEntity.avatarUrl, ivAvatar);
                tvNickname.setText("@" + StringUtils.ensureNotEmpty(postEntity.nickName));
                ivMercyTree.setVisibility(View.VISIBLE);
                ivMercyTree.setImageResource(UserUtils.getMercyIconRes(postEntity.mercy));
                tvMercy.setText(NumberUtil.showMercyCount(postEntity.mercy));
            }

            // Follow is shown only for a named poster not yet followed. For example,
            // followedPoster false and not anonymous gives VISIBLE, while anonymous gives GONE
            // whatever followedPoster is.
            ivFollow.setVisibility(postEntity.followedPoster || postEntity.isAnonymous()? View.GONE : View.VISIBLE);

            // This runs on every bind so a recycled holder's play controls reflect the new post,
            // not the one it showed before.
            if(mActionListener != null){
                mActionListener.updatePlayStatus(this);
            }

            updateChannel(postEntity);
            tvTitle.setText(StringUtils.ensureNotEmpty(postEntity.title));
        }

        public void updateChannel(PostEntity postEntity){
            // When the channel title is empty the whole channel group is hidden, which also
            // removes its tap target.
            if(StringUtils.isNotEmpty(postEntity.channelTitle)){
                vgChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(postEntity.channelTitle);

            }else{
                vgChannel.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.iv_avatar,R.id.vg_avatar})
        public void onClickAvatar(){
            // Anonymous posts, and holders not yet bound, ignore avatar taps, so no user page
            // opens.
            if(mPostEntity == null || mPostEntity.isAnonymous()){
                return;
            }

            Navigator.getInstance().gotoUserPage(mActivity, mPostEntity.uid);
        }

        @OnClick(R.id.vg_channel)
        public void onClickChannel(){
            Navigator.getInstance().gotoChannelDetail(mActivity, mPostEntity.channelId);
        }

        @OnClick(R.id.iv_enter_detail)
        public void onClickDetail(){
            Navigator.getInstance().gotoVoiceDetail(mActivity, mPostEntity.postId);
        }

        @OnClick(R.id.iv_play)
        public void onClickPlay(){
            // Play handling is left entirely to the listener, which receives this holder and can
            // drive its progress bar and icons.
            if(mActionListener != null){
                mActionListener.doPlay(this);
            }
        }

        @OnClick(R.id.iv_audit_fail)
        public void onClickAuditFail(){
            if(mActionListener != null){
                mActionListener.doAuditFail(this);
            }
        }

        @OnClick(R.id.iv_audit_pass)
        public void onClickAuditPass(){
            if(mActionListener != null){
                mActionListener.doAuditPass(this);
            }
        }

    }

    public interface ActionListener{
        void doPlay(ViewHolder viewHolder);
        void updatePlayStatus(ViewHolder viewHolder);
        void doAuditPass(ViewHolder viewHolder);
        void doAuditFail(ViewHolder viewHolder);
    }
}
