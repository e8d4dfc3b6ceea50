/*
 * Wraps a list of DeputyHostApplyEntity items as one result object.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class LiveDeputyHostApplyListEntity {
    public List<DeputyHostApplyEntity> list;
}
