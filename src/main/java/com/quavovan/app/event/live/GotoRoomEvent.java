/*
 * Event carrying the id of the room to navigate to.
 */
package com.quavovan.app.event.live;

public class GotoRoomEvent {
    public GotoRoomEvent(long roomId) {
        this.roomId = roomId;
    }

    public long roomId;
}
