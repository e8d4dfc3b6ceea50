/*
 * Plain room message holding only the inviter's uid beyond the base room fields.
 */
package com.quavovan.app.message.entity.live;

/**
 * 主播邀请连麦（subType 8，也作为云消息下发）；uid 为发出邀请的用户。
 */
public class LiveInviteDeputyMsg extends LiveBaseMsg {
    public long uid;
}
