/*
 * Plain room message carrying refreshed live and room entities, with no behaviour.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.RoomEntity;

/**
 * 直播或房间资料更新（subType 11）；liveId 取自 live.id。
 */
public class LiveUpdateMsg extends LiveBaseMsg {
    public LiveEntity live;
    public RoomEntity room;
}
