/*
 * Event wrapping the room info object for a room being joined.
 */
package com.quavovan.app.event.live;

import com.quavovan.app.live.LiveVoiceRoomInfoVO;

public class LiveRoomJoinEvent {
    public LiveRoomJoinEvent(LiveVoiceRoomInfoVO roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LiveVoiceRoomInfoVO roomInfo;
}
