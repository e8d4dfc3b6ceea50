/*
 * One image slot on a poster, giving its position, its size and a fallback picture.
 */
package com.quavovan.app.model.resource.poster;

public class PosterImage {

    /**
     * 图片x轴
     */
    public int x;

    /**
     * 图片y轴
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
     * 默认图片，当数据中没有对应key的值时使用
     */
    public String defaultPic;

}
