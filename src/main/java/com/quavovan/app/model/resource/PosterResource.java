/*
 * Poster template: a background image and overall size, plus lists of custom image slots, mask
 * images and text slots, each placed by its own x, y, width and height.
 */
package com.quavovan.app.model.resource;

import com.quavovan.app.model.resource.poster.PosterImage;
import com.quavovan.app.model.resource.poster.PosterText;

import java.util.List;

public class PosterResource extends BaseResource {

    /**
     * 背景图片
     */

    public String imageBg;

    /**
     * width
     */
    public int width;

    /**
     * height
     */
    public int height;

    /**
     * 自定义图片
     */
    public List<PosterImage> customImages;

    /**
     * 遮罩图片
     */

    public List<PosterImage> maskImages;

    /**
     * 自定义文字
     */
    public List<PosterText> customTexts;

}
