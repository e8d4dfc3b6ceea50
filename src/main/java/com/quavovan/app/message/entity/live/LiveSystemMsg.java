package com.quavovan.app.message.entity.live;

/**
 * 直播间系统消息（subType 2）。
 */
public class LiveSystemMsg extends LiveBaseMsg {
}
