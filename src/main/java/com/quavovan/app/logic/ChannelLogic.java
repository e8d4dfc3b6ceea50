/*
 * Fetches the channel list, one channel's info and a channel's paged post list. Each is a single
 * REST request run through BaseLogic, so its result or error reaches the callback on the main
 * thread and unsubscribe drops it.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.channel.ChannelInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelListResultEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;

public class ChannelLogic extends BaseLogic {

    public ChannelLogic(Context context) {
        super(context);
    }

    /**
     * @param timestamps the channels' last-seen timestamps; null or "" asks for the whole list
     */
    public void getChannelList(String timestamps, LogicCallback<ChannelListResultEntity> callback) {
        // Null is replaced by "", so the client never receives null and a null argument behaves
        // exactly like an empty one.
        addSubscription(mRestClient.channelList(timestamps == null ? "" : timestamps), callback);
    }

    public void getChannelInfo(long channelId, LogicCallback<ChannelInfoResultEntity> callback) {
        addSubscription(mRestClient.getChannelInfo(channelId), callback);
    }

    /**
     * uid, size and context are forwarded unchanged; this method adds no defaults or checks on
     * them.
     */
    public void getChannelPostList(long channelId, long uid, int size, String context,
                                   LogicCallback<PostListPageEntity> callback) {
        addSubscription(mRestClient.channelPostList(channelId, uid, size, context), callback);
    }
}
