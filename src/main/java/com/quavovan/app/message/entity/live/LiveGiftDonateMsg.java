/*
 * Gift message carrying the giver's profile plus the receiver, the gift and the count; genComment
 * renders it as a single system comment line.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LiveCommentEntity;

/**
 * 打赏礼物（subType 15）；uid/nickName 为打赏者，otherIncome 为主播因此增加的收益。
 */
public class LiveGiftDonateMsg extends LiveUserMsg {
    public String receiverNickName;
    public String giftImgUrl;
    public String giftName;
    public long giftCount;
    public long otherIncome;

    /** 在评论区以系统消息显示这次打赏。 */
    public LiveCommentEntity genComment(long hostUid) {
        // For example, receiver "A", gift "Rose" and count 3 give the text "送给A Rose x3".
        return newComment(hostUid, "送给" + StringUtils.ensureNotEmpty(receiverNickName) + " "
                + StringUtils.ensureNotEmpty(giftName) + " x" + giftCount, true);
    }
}
