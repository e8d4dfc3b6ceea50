/*
 * Holds RoomEntity items with a newest live id, without paging fields.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class RefreshRoomsResultEntity {
    public List<RoomEntity> list;
    public long newestLiveId;
}
