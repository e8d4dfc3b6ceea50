package com.quavovan.app.data.entity.apprentice;

/**
 * A share template of a scene, or its preview.
 */
public class ShareSceneInfoEntity {
    public long templateId;
    public String imgUrl;
}
