/*
 * Wraps a list of GiftEntity items as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class GiftListResultEntity {
    public List<GiftEntity> list;
}
