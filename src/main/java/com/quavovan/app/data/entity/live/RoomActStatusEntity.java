/*
 * Holds a room activity's id, int status code and title.
 */
package com.quavovan.app.data.entity.live;

public class RoomActStatusEntity {
    public long actId;
    public int actStatus;
    public String title;
}
