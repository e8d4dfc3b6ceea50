/*
 * Shows a private chat's messages as rows of one layout and handles taps, audio playback and the
 * start of uploads. toRow turns each message into a MessageRow whose type packs the kind and the
 * sender side. onBindViewHolder unpacks that type to choose avatars, alignment, and whether the
 * row shows text, an image or a lock label. One MediaPlayer is held together with the row it
 * plays, and playAudio and checkAndStopPlayAudio toggle it and rebind the affected rows. Upload
 * requests are remembered by local id, so each sending row asks the listener once.
 */
package com.quavovan.app.ui.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.User;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.ChatInviteMsg;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.vo.ChatMessageVO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a private chat, oldest first. A row's type is twice its kind plus 1 for the local
 * user's own rows: text 2/3, image 4/5, video 6/7, audio 12/13. The adapter plays audio rows
 * itself and asks the listener to play video, unlock a paid row and upload an own row that is
 * still sending.
 */
public class ChatMessageListAdapter extends RecyclerView.Adapter<ChatMessageListAdapter.ProgressViewHolder> {
    private static final String LOG_TAG = "[ChatMessageListAdapter] ";
    /**
     * Kinds must stay distinct, because onBindViewHolder recovers the kind with type / 2.
     */
    private static final int KIND_TEXT = 1;
    private static final int KIND_IMAGE = 2;
    private static final int KIND_VIDEO = 3;
    private static final int KIND_AUDIO = 6;

    public interface ActionListener {
        void doUnlock(ChatMessageVO data, RecyclerView.ViewHolder holder);

        void doPlay(ChatMessageVO data);

        /**
         * Starts the upload of an own row still sending; true when it started.
         */
        boolean doUpload(ChatMessageVO data, ProgressViewHolder holder);

        void doCallByChatInvite(String topic, ChatInviteMsg chatInviteMsg);
    }

    /**
     * A row with what it shows besides the fields of ChatMessageVO.
     */
    private static class MessageRow extends ChatMessageVO {
        /**
         * Text, duration and lock state are kept on the row so binding never needs the ChatMessage
         * again.
         */
        String content;
        long duration;
        boolean locked;
    }

    private final Activity mActivity;
    private final List<ChatMessageVO> mRows;
    private final Account mLocalAccount;
    private final User mOtherUser;
    /**
     * Local ids whose upload was already requested. An id stays here for the adapter's lifetime,
     * and clear does not empty it.
     */
    private final Set<Long> mUploadRequested = new HashSet<>();
    private ActionListener mActionListener;
    private MediaPlayer mAudioPlayer;
    /**
     * The row bound to mAudioPlayer. It is compared by reference to choose between the ■ and ▶
     * labels.
     */
    private ChatMessageVO mPlayingRow;

    public ChatMessageListAdapter(Activity activity, List<ChatMessageVO> rows, Account localAccount, User otherUser) {
        mActivity = activity;
        mRows = rows;
        mLocalAccount = localAccount;
        mOtherUser = otherUser;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    private MessageRow toRow(ChatMessage message) {
        // A message with no sender id counts as the other user's.
        boolean isMine = message.senderUid != null && message.senderUid.equals(mLocalAccount.getUid());
        // A null content type is treated as text, and any type other than image, video or audio
        // also falls to text.
        int contentType = message.contentType == null ? PrivateChatPresenter.CONTENT_TYPE_TEXT : message.contentType;
        int kind = contentType == PrivateChatPresenter.CONTENT_TYPE_IMAGE ? KIND_IMAGE
                : contentType == PrivateChatPresenter.CONTENT_TYPE_VIDEO ? KIND_VIDEO
                : contentType == PrivateChatPresenter.CONTENT_TYPE_AUDIO ? KIND_AUDIO : KIND_TEXT;
        MessageRow row = new MessageRow();
        row.id = message.id;
        row.msgId = message.msgId;
        // Example: the other user's audio gives 6 * 2 + 0 = 12, and the local user's image gives 2
        // * 2 + 1 = 5.
        row.type = kind * 2 + (isMine ? 1 : 0);
        row.status = message.status;
        row.resourceUrl = message.resourceUrl;
        row.coverUrl = message.coverUrl;
        row.resourceWidth = message.resourceWidth;
        row.resourceHeight = message.resourceHeight;
        row.content = message.content;
        // A null duration becomes 0, which the audio label shows as 1.
        row.duration = message.resourceDuration == null ? 0 : message.resourceDuration;
        // Only the other side's media with a positive price is locked; own rows and text rows
        // never are.
        row.locked = !isMine && kind != KIND_TEXT && message.unlockPrice != null && message.unlockPrice > 0;
        return row;
    }

    /**
     * An earlier page of the history, oldest first, goes above the rows shown.
     */
    public void appendChatMessageList(List<ChatMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            // Inserting at i keeps the page's order. A page [a, b] added before rows [c] gives [a,
            // b, c], and the notified range starts at 0.
            mRows.add(i, toRow(messages.get(i)));
        }
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * A new message goes last; one already shown (same local or server id) is replaced.
     */
    public void addChatMessage(ChatMessage message) {
        MessageRow row = toRow(message);
        for (int i = 0; i < mRows.size(); i++) {
            ChatMessageVO old = mRows.get(i);
            // A match on either id is enough, and the search stops at the first match. A message
            // with both ids null is always appended.
            if ((row.id != null && row.id.equals(old.id)) || (row.msgId != null && row.msgId.equals(old.msgId))) {
                mRows.set(i, row);
                notifyItemChanged(i);
                return;
            }
        }
        mRows.add(row);
        notifyItemInserted(mRows.size() - 1);
    }

    public void clear() {
        // Stopping first means no player keeps running for a row that is about to be removed.
        checkAndStopPlayAudio();
        mRows.clear();
        notifyDataSetChanged();
    }

    /**
     * Stops the audio row that is playing, if any.
     */
    public void checkAndStopPlayAudio() {
        if (mAudioPlayer != null) {
            // The player is released and dropped so playAudio can create a fresh one.
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mPlayingRow != null) {
            int index = mRows.indexOf(mPlayingRow);
            // mPlayingRow is cleared before notifying, so the rebind of that row shows ▶ again.
            mPlayingRow = null;
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    private void playAudio(ChatMessageVO row) {
        // This is read before stopping, because checkAndStopPlayAudio clears mPlayingRow. A tap on
        // the playing row only stops it, while a tap on another row stops the current one and
        // starts the new one.
        boolean wasPlaying = row == mPlayingRow;
        checkAndStopPlayAudio();
        // A row without a url only stops whatever was playing.
        if (wasPlaying || StringUtils.isEmpty(row.resourceUrl)) {
            return;
        }
        try {
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setDataSource(row.resourceUrl);
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    checkAndStopPlayAudio();
                }
            });
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Only the player that is still current starts; one replaced while it was
                    // preparing stays silent.
                    if (mp == mAudioPlayer) {
                        mp.start();
                    }
                }
            });
            // Playback begins in onPrepared, not here, but the row shows ■ from this point on.
            mAudioPlayer.prepareAsync();
            mPlayingRow = row;
            notifyItemChanged(mRows.indexOf(row));
        } catch (Exception e) {
            Logger.e(LOG_TAG, "play audio failed", e);
            checkAndStopPlayAudio();
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).type;
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type; the type only drives what onBindViewHolder shows.
        return new ProgressViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_chat_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProgressViewHolder holder, int position) {
        // Every element of mRows must be a MessageRow, including rows in the list given to the
        // constructor, or this cast throws ClassCastException.
        final MessageRow row = (MessageRow) mRows.get(position);
        boolean isMine = row.type % 2 == 1;
        // Decodes the packed type. For example, 13 gives 13 % 2 = 1, an own row, and 13 / 2 = 6,
        // audio.
        int kind = row.type / 2;
        holder.ivAvatarOther.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);
        holder.ivAvatarMine.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);
        if (isMine) {
            holder.ivAvatarMine.setAvatarUrl(mLocalAccount.getAvatarUrl(), R.drawable.default_avatar);
        } else {
            holder.ivAvatarOther.setAvatarUrl(mOtherUser == null ? null : mOtherUser.getAvatarUrl(), R.drawable.default_avatar);
        }
        holder.vgBubble.setGravity(isMine ? Gravity.END : Gravity.START);
        // Holders are reused, so each optional view and the click listener are reset before the
        // row sets its own.
        holder.tvText.setVisibility(View.GONE);
        holder.ivImage.setVisibility(View.GONE);
        holder.pbUpload.setVisibility(View.GONE);
        holder.vgBubble.setOnClickListener(null);

        if (kind == KIND_TEXT) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(StringUtils.ensureNotEmpty(row.content));
        } else if (row.locked) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(kind == KIND_AUDIO ? "[付费语音] 点击解锁" : kind == KIND_VIDEO ? "[付费视频] 点击解锁" : "[付费图片] 点击解锁");
            holder.vgBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.doUnlock(row, holder);
                    }
                }
            });
        } else {
            if (kind == KIND_AUDIO) {
                holder.tvText.setVisibility(View.VISIBLE);
                // The label is the duration divided by 1000, at least 1. For example, 2500 gives 2
                // and 800 gives 1.
                holder.tvText.setText((row == mPlayingRow ? "■ " : "▶ ") + Math.max(1, row.duration / 1000) + "\"");
            } else {
                holder.ivImage.setVisibility(View.VISIBLE);
                // Video rows show their cover, and image rows show the resource itself.
                ImageViewUtils.displayImg(kind == KIND_VIDEO ? row.coverUrl : row.resourceUrl, holder.ivImage);
            }
            holder.vgBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio rows play here and also reach doPlay, just as image and video rows do.
                    if (row.type / 2 == KIND_AUDIO) {
                        playAudio(row);
                    }
                    if (mActionListener != null) {
                        mActionListener.doPlay(row);
                    }
                }
            });
        }

        // The progress bar appears only on own media rows whose status is still sending; text rows
        // never upload.
        if (isMine && kind != KIND_TEXT && row.status != null && row.status == PrivateChatPresenter.STATUS_SENDING) {
            holder.pbUpload.setVisibility(View.VISIBLE);
            // Each row asks for its upload once; the activity reports the progress to the holder.
            if (row.id != null && mUploadRequested.add(row.id) && mActionListener != null
                    && !mActionListener.doUpload(row, holder)) {
                // A listener that declines hides the bar. The id stays recorded, so later binds do
                // not ask again.
                holder.pbUpload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The holder of every row; own media rows show their upload progress.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        final CircularWebImageView ivAvatarOther;
        final CircularWebImageView ivAvatarMine;
        final LinearLayout vgBubble;
        final TextView tvText;
        final ImageView ivImage;
        final ProgressBar pbUpload;

        ProgressViewHolder(View itemView) {
            super(itemView);
            ivAvatarOther = (CircularWebImageView) itemView.findViewById(R.id.iv_chat_avatar_other);
            ivAvatarMine = (CircularWebImageView) itemView.findViewById(R.id.iv_chat_avatar_mine);
            vgBubble = (LinearLayout) itemView.findViewById(R.id.vg_chat_bubble);
            tvText = (TextView) itemView.findViewById(R.id.tv_chat_text);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_chat_image);
            pbUpload = (ProgressBar) itemView.findViewById(R.id.pb_chat_upload);
        }

        /**
         * Upload progress in percent.
         */
        public void setProgress(int percent) {
            // This also makes the bar visible, since binding may have set it to GONE.
            pbUpload.setVisibility(View.VISIBLE);
            pbUpload.setProgress(percent);
        }

        /**
         * The upload is done: the row shows the uploaded file.
         */
        public void refreshAfterDone(MediaFile mediaFile) {
            pbUpload.setVisibility(View.GONE);
            // Types 0 and 1 redraw the image, type 1 from the cover and type 0 from the path. Any
            // other type only hides the bar.
            if (mediaFile.getType() == 0 || mediaFile.getType() == 1) {
                ImageViewUtils.displayImg(mediaFile.getType() == 1 ? mediaFile.getCover() : mediaFile.getPath(), ivImage);
            }
        }
    }
}
