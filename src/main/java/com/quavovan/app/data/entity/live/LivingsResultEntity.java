/*
 * A page of RoomEntity items with context, hasMore and a newest live id.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class LivingsResultEntity {
    public List<RoomEntity> list;
    public String context;
    public boolean hasMore;
    public long newestLiveId;
}
