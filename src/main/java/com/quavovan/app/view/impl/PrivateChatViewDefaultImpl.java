/*
 * Lets a caller hold a non-null IPrivateChatView without writing every callback. A subclass or
 * anonymous class overrides just the events it shows. Any other call returns without effect.
 */
package com.quavovan.app.view.impl;

import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.entity.MessageResourceEntity;
import com.quavovan.app.view.IPrivateChatView;

import java.util.List;

/**
 * Every callback does nothing; a screen overrides the ones it shows.
 */
public class PrivateChatViewDefaultImpl implements IPrivateChatView {

    /**
     * Errors are lost unless overridden, and so are unlock errors below.
     */
    @Override
    public void showError(int errorCode, String tips) {
    }

    @Override
    public void showUnlockError(int errorCode, String tips) {
    }

    @Override
    public void showNoMore() {
    }

    /**
     * A loaded page, whether it replaces the list or comes before it, changes nothing on screen
     * unless overridden.
     */
    @Override
    public void showMessageList(List<ChatMessage> chatMessageList, boolean clearBefore) {
    }

    @Override
    public void onGetUnlockPrices(List<Integer> unlockPriceList) {
    }

    @Override
    public void onUnlockMessage(String localMsgId, MessageResourceEntity resource) {
    }

    @Override
    public void onSendMessageSuccess(ChatMessage message, String coinTips) {
    }

    /**
     * The image, video and audio send events are separate from onSendMessageSuccess; each must be
     * overridden on its own.
     */
    @Override
    public void onSendImg(ChatMessage message) {
    }

    @Override
    public void onSendVideo(ChatMessage message) {
    }

    @Override
    public void onSendAudio(ChatMessage message) {
    }

    /**
     * A failed send produces no feedback by default.
     */
    @Override
    public void onSendMessageFail() {
    }

    @Override
    public void showUnFollowView() {
    }

    @Override
    public void showFollowSuccessView() {
    }

    /**
     * Both MP updates and the coin balance are ignored by default.
     */
    @Override
    public void onDonateMpSuccess(long inviteId, double mpCount) {
    }

    @Override
    public void showAccountWealth(long coin) {
    }

    @Override
    public void showMpCount(double mpCount) {
    }
}
