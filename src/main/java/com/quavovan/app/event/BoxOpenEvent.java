/*
 * Carries the type of the box that was opened and the time left until it can be opened again.
 */
package com.quavovan.app.event;

/**
 * 宝箱开启后发出。boxType: 1 收徒宝箱，2 任务宝箱；nextActiveRemainTime 为下次可开启的剩余时间。
 */
public class BoxOpenEvent {
    public int boxType;
    public long nextActiveRemainTime;

    public BoxOpenEvent(int boxType, long nextActiveRemainTime) {
        this.boxType = boxType;
        this.nextActiveRemainTime = nextActiveRemainTime;
    }
}
