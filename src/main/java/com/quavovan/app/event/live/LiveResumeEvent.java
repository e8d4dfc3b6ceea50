/*
 * Event wrapping the room info for a resumed live session; toString embeds the room info's own
 * toString.
 */
package com.quavovan.app.event.live;

import com.quavovan.app.live.LiveVoiceRoomInfoVO;

/**
 * Description: 直播恢复事件，携带房间信息
 */
public class LiveResumeEvent {
    public LiveResumeEvent(LiveVoiceRoomInfoVO roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public String toString() {
        return "LiveResumeEvent{" +
                "roomInfo=" + roomInfo +
                '}';
    }

    public LiveVoiceRoomInfoVO roomInfo;
}
