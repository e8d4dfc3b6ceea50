package com.quavovan.app.message.entity.live;

/**
 * 房间开始直播（subType 12）；uid 为主播，encrypt 表示直播是否加密。
 */
public class LiveStartMsg extends LiveBaseMsg {
    public long uid;
    public boolean encrypt;
}
