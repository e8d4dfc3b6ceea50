/*
 * Wraps one RoomEntity as a result object.
 */
package com.quavovan.app.data.entity.live;

public class RoomResultEntity {
    public RoomEntity room;
}
