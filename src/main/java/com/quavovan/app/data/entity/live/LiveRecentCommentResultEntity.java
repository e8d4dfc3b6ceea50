/*
 * Wraps a list of LiveCommentEntity items as one result object.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class LiveRecentCommentResultEntity {
    public List<LiveCommentEntity> list;
}
