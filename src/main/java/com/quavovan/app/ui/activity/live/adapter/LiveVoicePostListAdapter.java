/*
 * Binds each PostEntity to a row of a member post list and forwards taps to an optional
 * ActionListener set after construction. Video and image posts show a media block whose picture is
 * the cover for videos and the resource for images. The play icon and the show button appear only
 * for unlocked posts, and a lock label otherwise. A like tap updates the post and the row first,
 * then notifies the listener with the post id. SpaceItemDecoration adds a fixed gap under each
 * row.
 */
package com.quavovan.app.ui.activity.live.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.List;

/**
 * The posts of a live room's member page: author, time, text, a video or image (locked until
 * unlocked), and like and comment counts. Likes flip at once on the row; the listener sends them.
 */
public class LiveVoicePostListAdapter extends BaseQuickAdapter<PostEntity, BaseViewHolder> {

    /**
     * May stay null; every click handler checks it, so taps then do nothing beyond the local like
     * update.
     */
    private ActionListener mActionListener;

    public LiveVoicePostListAdapter(Context context, List<PostEntity> data) {
        super(R.layout.layout_live_voice_post_item, data);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PostEntity post) {
        helper.setText(R.id.tv_nick_name, StringUtils.ensureNotEmpty(post.getNickName()));
        helper.setText(R.id.tv_time, TimeUtils.getRelativiTime(post.createTime));
        // Shows the title when it has text, otherwise the content; the view is hidden only when
        // both are empty.
        helper.setText(R.id.tv_content, StringUtils.ensureNotEmpty(StringUtils.isNotEmpty(post.title) ? post.title : post.content));
        helper.getView(R.id.tv_content).setVisibility(StringUtils.isEmpty(post.title) && StringUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
        ImageViewUtils.displayAvatra80(post.getAvatarUrl(), (ImageView) helper.getView(R.id.iv_avatar));

        boolean media = post.type == PostEntity.TYPE_VIDEO || post.type == PostEntity.TYPE_IMAGE;
        View vgMedia = helper.getView(R.id.vg_media);
        // Rows are recycled, so the visibility is set on every bind, not only when the block is
        // shown.
        vgMedia.setVisibility(media ? View.VISIBLE : View.GONE);
        if (media) {
            String image = post.type == PostEntity.TYPE_VIDEO ? post.coverUrl : post.resourceUrl;
            ImageViewUtils.displayImg(image, (ImageView) helper.getView(R.id.iv_img));
            // Play shows only for unlocked videos, and the lock label for any locked media; a tap
            // on locked media still reaches onClickImage, which decides what to do.
            helper.getView(R.id.iv_video_play).setVisibility(post.type == PostEntity.TYPE_VIDEO && post.unlocked ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_locked).setVisibility(post.unlocked ? View.GONE : View.VISIBLE);
            vgMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.onClickImage(post);
                    }
                }
            });
        }
        // The listener is attached even while the button is hidden; only an unlocked image post
        // makes it visible.
        helper.getView(R.id.tv_show).setVisibility(post.type == PostEntity.TYPE_IMAGE && post.unlocked ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.doShowImage(post);
                }
            }
        });

        final TextView tvLike = helper.getView(R.id.tv_like);
        bindLike(tvLike, post);
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row changes before the listener is told, and the count never drops below 0:
                // liking at 4 gives 5, and unliking at 0 stays at 0.
                post.hasLiked = !post.hasLiked;
                post.likedCount = Math.max(0, post.likedCount + (post.hasLiked ? 1 : -1));
                bindLike(tvLike, post);
                if (mActionListener != null) {
                    // The listener gets only the id; the new hasLiked and likedCount live on the
                    // post object that the row already shows.
                    mActionListener.onClickLike(post.postId);
                }
            }
        });
        helper.setText(R.id.tv_comment, String.valueOf(post.cmtCount));
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.doComment(post);
                }
            }
        });
    }

    /**
     * Sets the count and the filled or outline like icon on the left; it is used on bind and after
     * each toggle, so the two stay in step.
     */
    private static void bindLike(TextView tvLike, PostEntity post) {
        tvLike.setText(String.valueOf(post.likedCount));
        tvLike.setCompoundDrawablesWithIntrinsicBounds(post.hasLiked ? R.drawable.post_big_liked : R.drawable.post_big_like, 0, 0, 0);
    }

    public interface ActionListener {
        void doShowImage(PostEntity post);

        void doComment(PostEntity post);

        void onClickImage(PostEntity post);

        void onClickLike(long postId);
    }

    /**
     * Leaves space (in pixels) below every row.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom is set, so the last row also gets the gap and nothing is added above
            // the first row.
            outRect.bottom = mSpace;
        }
    }
}
