/*
 * Wraps a list of MpItemEntity items as one result object.
 */
package com.quavovan.app.data.entity.mp;

import java.util.List;

public class MpItemListEntity {
    public List<MpItemEntity> list;
}
