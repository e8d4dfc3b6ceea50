package com.quavovan.app.data.entity.live;

/**
 * A template of a room activity.
 */
public class RoomActTmplEntity {
    public int type;
    public int subType;
    public String title;
    public int duration;
}
