/*
 * Holds one page of PayHistoryEntity items, a context string and a hasMore flag.
 */
package com.quavovan.app.data.entity.pay;

import java.util.List;

public class PayHistoryResultEntity {
    public List<PayHistoryEntity> list;
    public String context;
    public boolean hasMore;
}
