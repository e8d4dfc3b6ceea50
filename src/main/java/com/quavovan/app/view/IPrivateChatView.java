/*
 * Private chat screen callbacks, covering the message list and its paging, unlocking paid
 * messages, sending text and media, following, MP donation and balances. Each method is a separate
 * event, so an implementation can act on only some of them.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.entity.MessageResourceEntity;

import java.util.List;

public interface IPrivateChatView {

    void showError(int errorCode, String tips);

    void showUnlockError(int errorCode, String tips);

    void showNoMore();

    /**
     * @param clearBefore whether the list replaces the shown one (a reload) or comes before it
     */
    void showMessageList(List<ChatMessage> chatMessageList, boolean clearBefore);

    /**
     * Prices arrive as plain integers, one per choice.
     */
    void onGetUnlockPrices(List<Integer> unlockPriceList);

    /**
     * localMsgId is the local id of the message the resource belongs to.
     */
    void onUnlockMessage(String localMsgId, MessageResourceEntity resource);

    void onSendMessageSuccess(ChatMessage message, String coinTips);

    void onSendImg(ChatMessage message);

    void onSendVideo(ChatMessage message);

    void onSendAudio(ChatMessage message);

    void onSendMessageFail();

    void showUnFollowView();

    void showFollowSuccessView();

    void onDonateMpSuccess(long inviteId, double mpCount);

    void showAccountWealth(long coin);

    void showMpCount(double mpCount);
}
