package com.quavovan.app.event;

/**
 * 注册流程（含邀请码步骤）完成后发出。
 */
public class RegisterCompleteEvent {
}
