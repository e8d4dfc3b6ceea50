/*
 * Carries a single flag: true shows the tab's red dot and false hides it.
 */
package com.quavovan.app.event.remind;

/**
 * “我的”页签红点状态变化时发出。
 */
public class IfNeedShowMineTipEvent {
    public boolean needShow;

    public IfNeedShowMineTipEvent(boolean needShow) {
        this.needShow = needShow;
    }
}
