package com.quavovan.app.message.entity.live;

/**
 * 房间已解散（subType 14），roomId 为被解散的房间。
 */
public class LiveRoomDisbandMsg extends LiveBaseMsg {
}
