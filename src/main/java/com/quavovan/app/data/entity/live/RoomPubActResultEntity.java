/*
 * Carries the single activity id returned after publishing one.
 */
package com.quavovan.app.data.entity.live;

public class RoomPubActResultEntity {
    public long actId;
}
