/*
 * Holds one page of ApprenticeInfoEntity items, a context string and a hasMore flag.
 */
package com.quavovan.app.data.entity.apprentice;

import java.util.List;

public class ApprenticeInfoListEntity {
    public List<ApprenticeInfoEntity> list;
    public String context;
    public boolean hasMore;
}
