package com.quavovan.app.data.entity.live;

/**
 * A live joined or started, with what the room screen needs to enter it.
 */
public class LiveResultEntity {
    public LiveEntity live;
    public RoomEntity room;
    /**
     * Where the room events are published.
     */
    public MqConfigEntity subConfig;
    public long relativeIdentity;
    public long hostIncome;
}
