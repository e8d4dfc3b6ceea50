/*
 * Holds the same list shape as RechargeListEntity: RechargeProductEntity items.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class RechargeProductListResultEntity {
    public List<RechargeProductEntity> list;
}
