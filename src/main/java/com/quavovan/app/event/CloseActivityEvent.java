/*
 * Names the activity class that receivers should close.
 */
package com.quavovan.app.event;

/**
 * 要求关闭指定类型的页面。
 */
public class CloseActivityEvent {
    public Class<?> activityClass;

    public CloseActivityEvent(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
