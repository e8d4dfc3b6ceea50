/*
 * Wraps a list of broadcast strings as one result object.
 */
package com.quavovan.app.data.entity.douhua;

import java.util.List;

public class BroadcastListEntity {
    public List<String> list;
}
