/*
 * Text style resource that adds a font size and a colour string.
 */
package com.quavovan.app.model.resource;

public class TextResource extends BaseResource {

    /**
     * 字体大小
     */
    public int size;

    /**
     * 字体颜色
     */
    public String color;

}
