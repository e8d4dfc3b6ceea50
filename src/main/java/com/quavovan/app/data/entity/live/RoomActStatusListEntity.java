/*
 * Wraps a list of RoomActStatusEntity items as one result object.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class RoomActStatusListEntity {
    public List<RoomActStatusEntity> list;
}
