/*
 * Plain room message carrying an activity's id and its new status.
 */
package com.quavovan.app.message.entity.live;

/**
 * 直播间活动状态变化。
 */
public class LiveActStatusMsg extends LiveBaseMsg {
    public long actId;
    public int actStatus;
}
