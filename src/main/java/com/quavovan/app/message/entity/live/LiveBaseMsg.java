package com.quavovan.app.message.entity.live;

import com.alibaba.fastjson.JSON;

/**
 * 直播间消息的基类。房间消息以 {baseType, subType, msg} 下发（见 LiveMqttCallback），
 * baseType/subType 取自外层，其余字段由 msg 映射而来。
 */
public class LiveBaseMsg {
    public int baseType;
    public int subType;
    public long roomId;
    public long liveId;

    @Override
    public String toString() {
        return getClass().getSimpleName() + JSON.toJSONString(this);
    }
}
