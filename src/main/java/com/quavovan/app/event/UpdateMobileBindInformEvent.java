package com.quavovan.app.event;

/**
 * 手机号绑定信息变化后发出。
 */
public class UpdateMobileBindInformEvent {
}
