/*
 * Adds lowestVersion to the inherited progress fields. toEntity copies the object into a plain
 * NewerProcessInfoEntity by a fastjson round trip, so the copy has no lowestVersion.
 */
package com.quavovan.app.message.entity;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.data.entity.newer.NewerProcessInfoEntity;

/**
 * 云消息：新手流程进度。携带 NewerProcessInfoEntity 的各字段，另有 lowestVersion：
 * 客户端版本低于它时忽略此消息。
 */
public class NewerProcessMsg extends NewerProcessInfoEntity {
    public String lowestVersion;

    public NewerProcessInfoEntity toEntity() {
        return JSON.parseObject(JSON.toJSONString(this), NewerProcessInfoEntity.class);
    }

    @Override
    public String toString() {
        return "NewerProcessMsg" + JSON.toJSONString(this);
    }
}
