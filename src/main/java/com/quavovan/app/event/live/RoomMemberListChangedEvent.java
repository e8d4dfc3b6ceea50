/*
 * Event carrying the id of a room whose member list changed.
 */
package com.quavovan.app.event.live;

public class RoomMemberListChangedEvent {
    public long roomId;

    public RoomMemberListChangedEvent(long roomId) {
        this.roomId = roomId;
    }
}
