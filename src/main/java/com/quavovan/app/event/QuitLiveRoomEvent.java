/*
 * Event carrying whether the user leaving a live room is the host.
 */
package com.quavovan.app.event;

/**
 * Description: 退出直播间时触发此事件
 */
public class QuitLiveRoomEvent {
    public QuitLiveRoomEvent(boolean isHost) {
        this.isHost = isHost;
    }

    public boolean isHost;
}
