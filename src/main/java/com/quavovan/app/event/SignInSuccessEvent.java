package com.quavovan.app.event;

/**
 * 签到成功后发出。
 */
public class SignInSuccessEvent {
}
