/*
 * Event carrying a list of room entities to refresh a room list with.
 */
package com.quavovan.app.event.live;

import com.quavovan.app.data.entity.live.RoomEntity;

import java.util.List;

public class RoomListRefreshEvent {
    public RoomListRefreshEvent(List<RoomEntity> list) {
        this.list = list;
    }

    public List<RoomEntity> list;
}
