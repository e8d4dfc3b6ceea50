/*
 * Callback contract for CloudMessageHandler, whose deliver picks one overload per parsed message
 * by its type number. An implementation must provide all twenty methods, leaving empty the ones
 * for types it does not handle.
 */
package com.quavovan.app.message;

import com.quavovan.app.message.entity.CallInviteMsg;
import com.quavovan.app.message.entity.ChatInviteMsg;
import com.quavovan.app.message.entity.ChatJoinMsg;
import com.quavovan.app.message.entity.ChatRobMsg;
import com.quavovan.app.message.entity.ChatStatusMsg;
import com.quavovan.app.message.entity.FeedNewMsg;
import com.quavovan.app.message.entity.GiftDonateMsg;
import com.quavovan.app.message.entity.InCallMsg;
import com.quavovan.app.message.entity.LevelUpgradeMsg;
import com.quavovan.app.message.entity.LiveMemberInviteMsg;
import com.quavovan.app.message.entity.LogUploadMsg;
import com.quavovan.app.message.entity.MatchRankMsg;
import com.quavovan.app.message.entity.MpDonateMsg;
import com.quavovan.app.message.entity.MusicDownloadMsg;
import com.quavovan.app.message.entity.NewerProcessMsg;
import com.quavovan.app.message.entity.NotifyMercyMsg;
import com.quavovan.app.message.entity.PrivateChatMsg;
import com.quavovan.app.message.entity.SysRingMsg;
import com.quavovan.app.message.entity.TaskRewardableMsg;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;

/**
 * Receives the cloud messages that CloudMessageHandler parses, one overload per message type,
 * always on the main thread.
 */
public interface CloudMessageListener {

    /**
     * Type 1. Every registered listener receives the same message object in turn, so changes one
     * listener makes to it are seen by later listeners and by EventBus subscribers.
     */
    void onMessage(CallInviteMsg msg);

    void onMessage(ChatInviteMsg msg);

    void onMessage(ChatJoinMsg msg);

    void onMessage(ChatRobMsg msg);

    void onMessage(ChatStatusMsg msg);

    void onMessage(FeedNewMsg msg);

    void onMessage(GiftDonateMsg msg);

    void onMessage(InCallMsg msg);

    void onMessage(LevelUpgradeMsg msg);

    void onMessage(LiveMemberInviteMsg msg);

    void onMessage(LogUploadMsg msg);

    void onMessage(MatchRankMsg msg);

    void onMessage(MpDonateMsg msg);

    void onMessage(MusicDownloadMsg msg);

    void onMessage(NewerProcessMsg msg);

    void onMessage(NotifyMercyMsg msg);

    void onMessage(PrivateChatMsg msg);

    void onMessage(SysRingMsg msg);

    void onMessage(TaskRewardableMsg msg);

    /**
     * Type 20, the one overload whose message class comes from the live entity package.
     */
    void onMessage(LiveInviteDeputyMsg msg);
}
