/*
 * Skin for a voice progress bar: an indicator size, plus image names for the main background and
 * moving indicator, the stop and play states, and a voice background and moving image.
 */
package com.quavovan.app.model.resource;

public class VoiceBarResource extends BaseResource {


    /**
     * 宽度
     */
    public int indicatorWidth;


    /**
     * 高度
     */
    public int indicatorHeight;

    /**
     * 背景图片
     */
    public String imagebg_main;

    /**
     * 滑动指示器图片
     */
    public String imageMove_main;

    /**
     * 暂停图片
     */
    public String image_stop;

    /**
     * 播放图片
     */
    public String image_play;


    /**
     * 语音背景图片
     */
    public String imagebg_voice;

    /**
     * 语音图片
     */
    public String imageMove_voice;

}
