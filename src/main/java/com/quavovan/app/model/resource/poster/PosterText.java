/*
 * One text slot on a poster: a layout box, alignment, line spacing, colour, size, boldness, and a
 * font chosen by fontResourceId and fontName. The key links the slot to a data value, defaultText
 * stands in when that value is missing, and readonly marks whether the slot can be edited.
 */
package com.quavovan.app.model.resource.poster;

public class PosterText {

    /**
     * 文字对齐方式
     */
    public int textAlignment;

    /**
     * 行间距
     */
    public float lineSpacing;

    /**
     * 文字颜色
     */
    public String textColor;

    /**
     * 字号
     */
    public float fontSize;

    /**
     * 字体资源ID
     */
    public long fontResourceId;

    /**
     * 字体名称
     */
    public String fontName;

    /**
     * 是否加粗
     */
    public boolean isBold;

    /**
     * 默认文字，当数据中没有对应key的值时使用
     */
    public String defaultText;

    /**
     * x轴
     */
    public int x;

    /**
     * y轴
     */
    public int y;

    /**
     * width
     */
    public int width;

    /**
     * height
     */
    public int height;

    /**
     * 是否只读
     */
    public boolean readonly;

    /**
     * 对应的key
     */
    public String key;

}
