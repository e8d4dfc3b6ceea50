package com.quavovan.app.data.entity.channel;

import com.quavovan.app.data.entity.newer.NewerProcessInfoEntity;

public class PostIncrPlayCountResultEntity {
    /**
     * Set only while the newbie reward process is running.
     */
    public NewerProcessInfoEntity newerProcessInfo;
}
