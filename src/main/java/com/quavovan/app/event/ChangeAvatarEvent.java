/*
 * Carries the new avatar address to whoever receives the event.
 */
package com.quavovan.app.event;

/**
 * 头像更换成功后发出，携带新头像地址。
 */
public class ChangeAvatarEvent {
    public String avatarUrl;

    public ChangeAvatarEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
