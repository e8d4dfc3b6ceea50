/*
 * Wraps a list of topic strings as one result object.
 */
package com.quavovan.app.data.entity.douhua;

import java.util.List;

public class TopicListEntity {
    public List<String> list;
}
