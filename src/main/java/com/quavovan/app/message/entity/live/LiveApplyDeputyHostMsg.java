/*
 * Plain room message naming the co-host user, with that user's display name, avatar and status.
 */
package com.quavovan.app.message.entity.live;

/**
 * 连麦状态变化（subType 1）。status: 0 申请，1 上麦，2 下麦。
 */
public class LiveApplyDeputyHostMsg extends LiveBaseMsg {
    public long deputyHost;
    public String deputyHostNickName;
    public String deputyHostAvatarUrl;
    public int status;
}
