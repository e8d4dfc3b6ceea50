/*
 * Wraps one LiveEntity as the recent live result.
 */
package com.quavovan.app.data.entity.live;

public class RecentlyLiveResultEntity {
    public LiveEntity live;
}
