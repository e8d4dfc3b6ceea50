package com.quavovan.app.message.entity.live;

/**
 * 直播间展示图片变化（subType 7）。
 */
public class LiveSetImageMsg extends LiveBaseMsg {
}
