/*
 * Carries the new NewerProcessInfoEntity in the public field procInfo, stored by reference exactly
 * as the constructor receives it.
 */
package com.quavovan.app.event.newer;

import com.quavovan.app.data.entity.newer.NewerProcessInfoEntity;

/**
 * 服务端返回新的新手流程进度时发出。
 */
public class NewerRewardProcessEvent {
    public NewerProcessInfoEntity procInfo;

    public NewerRewardProcessEvent(NewerProcessInfoEntity procInfo) {
        this.procInfo = procInfo;
    }
}
