package com.quavovan.app.message.entity.live;

/**
 * 直播间活动结果消息。
 */
public class LiveActResultMsg extends LiveBaseMsg {
}
