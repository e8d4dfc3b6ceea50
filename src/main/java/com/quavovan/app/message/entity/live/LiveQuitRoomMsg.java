package com.quavovan.app.message.entity.live;

/**
 * 有成员退出房间（subType 13）。
 */
public class LiveQuitRoomMsg extends LiveBaseMsg {
}
