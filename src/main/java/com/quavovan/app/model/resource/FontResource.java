/*
 * Adds a font name and a file name to the base resource fields.
 */
package com.quavovan.app.model.resource;

public class FontResource extends BaseResource {


    /**
     * 字体名称
     */
    public String fontName;

    public String fileName;
}
