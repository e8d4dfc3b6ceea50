/*
 * Gives a do-nothing implementation of CloudMessageListener: each onMessage overload, one per
 * message entity type, has an empty body and ignores its argument. A subclass can extend it and
 * override only the overloads for the message types it handles, while every other type keeps the
 * empty behaviour. Which overload runs is chosen at compile time from the declared type of the
 * argument passed, not at run time from the object's class, so a caller holding a message under a
 * wider type reaches a different method.
 */
package com.quavovan.app.message.impl;

import com.quavovan.app.message.CloudMessageListener;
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
 * The class is not abstract, so it can be created directly as a listener that drops every message.
 * Since no body reads msg, passing null to any overload does nothing either.
 */
public class CloudMessageListenerDefaultImpl implements CloudMessageListener {

    @Override
    public void onMessage(CallInviteMsg msg) {

    }

    @Override
    public void onMessage(ChatInviteMsg msg) {

    }

    @Override
    public void onMessage(ChatJoinMsg msg) {

    }

    @Override
    public void onMessage(ChatRobMsg msg) {

    }

    @Override
    public void onMessage(ChatStatusMsg msg) {

    }

    @Override
    public void onMessage(FeedNewMsg msg) {

    }

    @Override
    public void onMessage(GiftDonateMsg msg) {

    }

    @Override
    public void onMessage(InCallMsg msg) {

    }

    @Override
    public void onMessage(LevelUpgradeMsg msg) {

    }

    @Override
    public void onMessage(LiveMemberInviteMsg msg) {

    }

    @Override
    public void onMessage(LogUploadMsg msg) {

    }

    @Override
    public void onMessage(MatchRankMsg msg) {

    }

    @Override
    public void onMessage(MpDonateMsg msg) {

    }

    @Override
    public void onMessage(MusicDownloadMsg msg) {

    }

    @Override
    public void onMessage(NewerProcessMsg msg) {

    }

    @Override
    public void onMessage(NotifyMercyMsg msg) {

    }

    @Override
    public void onMessage(PrivateChatMsg msg) {

    }

    @Override
    public void onMessage(SysRingMsg msg) {

    }

    @Override
    public void onMessage(TaskRewardableMsg msg) {

    }

    /**
     * This parameter type comes from the live subpackage, and a subclass override must use exactly
     * this type, or the Override annotation makes compilation fail.
     */
    @Override
    public void onMessage(LiveInviteDeputyMsg msg) {

    }

}
