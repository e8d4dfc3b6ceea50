/*
 * Wraps one LiveEntity as the result of ending a live.
 */
package com.quavovan.app.data.entity.live;

public class LiveOverResultEntity {
    public LiveEntity live;
}
