/*
 * Carries one int status as the result of quitting a live.
 */
package com.quavovan.app.data.entity.live;

public class LiveQuitResultEntity {
    public int status;
}
