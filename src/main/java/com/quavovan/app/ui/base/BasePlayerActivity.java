/*
 * Base for screens that list posts with voice clips, drawing a waveform, play button and duration
 * for each. Player events arrive on the main thread and are stored in currEvent; the row binder
 * updateWaveForRecyclerView and the header binder read that event to decide whether a post is the
 * playing one and record its WaveView in currWaveView. Later progress events update only
 * currWaveView in place, while status changes or a switch to another post clear it and ask the
 * subclass to rebind the header and list so the matching view is picked up again.
 */
package com.quavovan.app.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.ui.view.custom.WaveView;
import com.quavovan.app.util.TimeUtils;

/**
 * post声音播放器基类
 */
public abstract class BasePlayerActivity extends BaseToolbarSwipBackActivity {
    protected PlayerEvent currEvent;
    protected WaveView currWaveView;

    public void onEventMainThread(PlayerEvent playerEvent) {
        // Stored before any redraw so the rebinds triggered below read this event.
        this.currEvent = playerEvent;
        // statuses 1, 2 and 4 reset the current wave view
        if (playerEvent.playerStatus == 1
                || playerEvent.playerStatus == 2
                || playerEvent.playerStatus == 4) {
            // Cleared first because the header and list rebinds assign currWaveView again when one
            // of their views matches the playing post.
            currWaveView = null;
            updateWaveForHead();
            notifyDataSetChanged();
        } else {
            // With no tracked view nothing is redrawn here; the next bind that matches the playing
            // post sets one.
            if (currWaveView != null) {
                // A view matches when its post id equals the event's post or the one
                // getPlayingPost returns.
                if (currWaveView.relatedPostId == playerEvent.post.postId || currWaveView.relatedPostId == playerEvent.getPlayingPost().postId) {
                    // Only the tracked waveform is updated with the new position, avoiding a full
                    // rebind on each progress event.
                    currWaveView.updateBuf(playerEvent.isPlayReply(), playerEvent.currentPosition, playerEvent.getPlayingPost().waveData);
                } else {
                    currWaveView = null;
                    updateWaveForHead();
                    notifyDataSetChanged();
                }
            }
        }
        // Subclass hook, called after the shared handling for every event.
        onPlayerEvent(playerEvent);
    }

    protected void onPlayerEvent(PlayerEvent playerEvent) {
    }

    protected abstract void notifyDataSetChanged();

    protected abstract void updateWaveForHead();


    public void updateWaveForRecyclerView(BaseViewHolder helper, PostEntity item) {
        WaveView mWaveView = helper.getView(R.id.sv_wave);
        // The post id is stored on the view so event handling can tell whether a recycled view
        // still belongs to the playing post.
        mWaveView.relatedPostId = item.postId;

        helper.setBackgroundRes(R.id.vg_play_container, item.isReply() ? R.drawable.bg_post_voice_reply_wrap : R.drawable.bg_post_voice_wrap);
        // Reset to play icon shown and spinner hidden, since a recycled view may still carry
        // another post's loading state.
        helper.setVisible(R.id.iv_play, true).setVisible(R.id.pb_loading, false);
        // Matches on either the event's post or the playing post, like the event handler.
        if (currEvent != null && (currEvent.post.postId == item.postId || currEvent.getPlayingPost().postId == item.postId)) {
            mWaveView.updateBuf(currEvent.isPlayReply(), currEvent.currentPosition, currEvent.getPlayingPost().waveData);
            currWaveView = mWaveView;
            int currResId;
            // Pause icon while playing, play icon otherwise; the blue variants are used when the
            // event plays a reply.
            if (currEvent.isPlaying()) {
                currResId = currEvent.isPlayReply() ? R.drawable.square_post_pause_blue : R.drawable.square_post_pause;
            } else {
                currResId = currEvent.isPlayReply() ? R.drawable.square_post_play_blue : R.drawable.square_post_play;
            }
            helper.setImageResource(R.id.iv_play, currResId);
            helper.setVisible(R.id.iv_play, !currEvent.isLoading());
            helper.setVisible(R.id.pb_loading, currEvent.isLoading());

            helper.setBackgroundRes(R.id.vg_play_container,
                    currEvent.isPlayReply() ? R.drawable.bg_post_voice_reply_wrap : R.drawable.bg_post_voice_wrap);
        } else {
            // Posts that are not playing get position -1 and their own wave data.
            mWaveView.updateBuf(item.isReply(), -1, item.waveData);
            int currResId;
            currResId = item.isReply() ? R.drawable.square_post_play_blue : R.drawable.square_post_play;
            helper.setImageResource(R.id.iv_play, currResId);
        }
        // Duration text is colored by the row's own reply flag, whatever is playing.
        int ServiceColor = item.isReply() ? R.color.post_voice_time_reply : R.color.post_voice_time;
        helper.setTextColor(R.id.tv_voice_time, getResources().getColor(ServiceColor));
        helper.setText(R.id.tv_voice_time, TimeUtils.formatDuration(item.resourceDuration));
    }

    public void updateWaveForHead(PostEntity postEntity, WaveView mWaveView, ImageView playIcon, ProgressBar pbLoading, TextView tvVoiceTime, ViewGroup vgVoiceTimePlay) {
        mWaveView.relatedPostId = postEntity.postId;
        playIcon.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);

        vgVoiceTimePlay.setBackgroundResource(postEntity.isReply() ? R.drawable.bg_post_head_voice_reply_wrap : R.drawable.bg_post_head_voice_wrap);

        // Unlike the row binder, the header matches only on the playing post's id.
        if (currEvent != null && currEvent.getPlayingPost().postId == postEntity.postId) {
            mWaveView.updateBuf(postEntity.isReply(), currEvent.currentPosition, currEvent.getPlayingPost().waveData);
            currWaveView = mWaveView;
            int currResId;
            if (currEvent.isPlaying()) {
                // Icon color here follows the header post's reply flag, not the event's.
                currResId = postEntity.isReply() ? R.drawable.square_post_pause_blue : R.drawable.square_post_pause;
            } else {
                currResId = postEntity.isReply() ? R.drawable.square_post_play_blue : R.drawable.square_post_play;
            }
            playIcon.setImageResource(currResId);
            playIcon.setVisibility(!currEvent.isLoading() ? View.VISIBLE : View.GONE);
            pbLoading.setVisibility(!currEvent.isLoading() ? View.GONE : View.VISIBLE);
            // While matched, the background switches from the head drawables to the row drawables.
            vgVoiceTimePlay.setBackgroundResource(postEntity.isReply() ? R.drawable.bg_post_voice_reply_wrap : R.drawable.bg_post_voice_wrap);
        } else {
            mWaveView.updateBuf(postEntity.isReply(), -1, postEntity.waveData);
            int currResId;
            currResId = postEntity.isReply() ? R.drawable.square_post_play_blue : R.drawable.square_post_play;
            playIcon.setImageResource(currResId);
        }
        int ServiceColor = postEntity.isReply() ? R.color.post_voice_time_reply : R.color.post_voice_time;
        tvVoiceTime.setTextColor(getResources().getColor(ServiceColor));
        tvVoiceTime.setText(TimeUtils.formatDuration(postEntity.resourceDuration));
    }
}
