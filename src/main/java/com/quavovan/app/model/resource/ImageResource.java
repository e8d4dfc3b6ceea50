/*
 * Image resource with the same single imageName field as HeadFrameResource.
 */
package com.quavovan.app.model.resource;

public class ImageResource extends BaseResource {


    /**
     * 资源名称
     */
    public String imageName;


}
