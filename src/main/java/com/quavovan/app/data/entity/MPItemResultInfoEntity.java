/*
 * Wraps a list of MPItemEntity items as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class MPItemResultInfoEntity {
    public List<MPItemEntity> list;
}
