/*
 * Loads, stores and deletes RoomInfo rows by key, using only what BaseRepository offers.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.RoomInfoDao;
import com.quavovan.app.data.db.po.RoomInfo;

public class RoomInfoRepository extends BaseRepository<RoomInfo> {

    RoomInfoRepository(RoomInfoDao dao) {
        super(dao);
    }
}
