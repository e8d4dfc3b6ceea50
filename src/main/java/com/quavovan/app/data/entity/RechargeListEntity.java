/*
 * Wraps a list of RechargeProductEntity items as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class RechargeListEntity {
    public List<RechargeProductEntity> list;
}
