/*
 * Wraps a list of related RoomEntity items as one result.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class RelatedRoomResultEntity {
    public List<RoomEntity> list;
}
