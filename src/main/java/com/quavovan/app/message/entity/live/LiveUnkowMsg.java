package com.quavovan.app.message.entity.live;

/**
 * 未识别的直播间消息：baseType 不为 1 或 subType 不在 1 到 15 之内。
 */
public class LiveUnkowMsg extends LiveBaseMsg {
}
