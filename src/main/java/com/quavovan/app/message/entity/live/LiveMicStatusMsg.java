/*
 * Plain room message holding whose microphone changed and its new state.
 */
package com.quavovan.app.message.entity.live;

/**
 * 主播或连麦者的麦克风开关变化（subType 9）。status: 1 开麦，其它为关麦。
 */
public class LiveMicStatusMsg extends LiveBaseMsg {
    public long uid;
    public int status;
}
