/*
 * Holds ResourceEntity items together with a version number for the list.
 */
package com.quavovan.app.data.entity.resource;

import java.util.List;

public class ResourceListResultEntity {
    public List<ResourceEntity> list;
    public long version;
}
