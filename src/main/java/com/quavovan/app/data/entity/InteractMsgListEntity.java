/*
 * Holds one page of InteractMsgEntity items, a context string and a hasMore flag.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class InteractMsgListEntity {
    public List<InteractMsgEntity> list;
    public String context;
    public boolean hasMore;
}
