/*
 * Plain room message carrying the full entity of the live that ended.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.live.LiveEntity;

/**
 * 直播结束（subType 4）；liveId 取自 live.id。
 */
public class LiveCloseMsg extends LiveBaseMsg {
    public LiveEntity live;
}
