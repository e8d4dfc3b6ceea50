/*
 * Carries one roomId long as a result object.
 */
package com.quavovan.app.data.entity.live;

public class RoomIdEntity {
    public long roomId;
}
