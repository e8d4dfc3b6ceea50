/*
 * Head frame resource that adds only an image name to the base fields.
 */
package com.quavovan.app.model.resource;

public class HeadFrameResource extends BaseResource {


    /**
     * 资源 名称
     */
    public String imageName;

}
