/*
 * Holds SysMessageEntity items with a context string, without a hasMore flag.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class SysMessageListEntity {
    public List<SysMessageEntity> list;
    public String context;
}
