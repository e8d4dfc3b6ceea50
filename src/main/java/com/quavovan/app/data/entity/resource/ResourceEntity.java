package com.quavovan.app.data.entity.resource;

public class ResourceEntity {
    public long id;
    public long version;
    /**
     * One of the BaseResource.TYPE_ codes.
     */
    public int type;
    public String name;
    /**
     * JSON with the fields of the resource kind.
     */
    public String content;
}
