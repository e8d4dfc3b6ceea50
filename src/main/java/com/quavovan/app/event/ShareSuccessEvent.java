/*
 * Carries the extra info back unchanged; the constructor stores it as given, null included.
 */
package com.quavovan.app.event;

/**
 * 分享成功后发出；extraInfo 为发起分享时附带的信息（如领奖 token）。
 */
public class ShareSuccessEvent {
    public String extraInfo;

    public ShareSuccessEvent(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
