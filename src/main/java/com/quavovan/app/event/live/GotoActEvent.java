/*
 * Event naming a room and an activity; the constructor parses four strings through MiscUtil into
 * numeric fields, and toString prints all four.
 */
package com.quavovan.app.event.live;

import com.quavovan.app.util.MiscUtil;

public class GotoActEvent {
    public long roomId;
    public long actId;
    public int actType;
    public int actSubType;

    /**
     * What null or non-numeric text turns into is decided by MiscUtil's parse methods.
     */
    public GotoActEvent(String roomId, String actId, String actType, String actSubType) {
        this.roomId = MiscUtil.parseLong(roomId);
        this.actId = MiscUtil.parseLong(actId);
        this.actType = MiscUtil.parseInt(actType);
        this.actSubType = MiscUtil.parseInt(actSubType);
    }

    @Override
    public String toString() {
        return "GotoActEvent{" +
                "roomId=" + roomId +
                ", actId=" + actId +
                ", actType=" + actType +
                ", actSubType=" + actSubType +
                '}';
    }
}
