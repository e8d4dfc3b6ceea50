package com.quavovan.app.event;

/**
 * 服务端判定 token 失效时发出。
 */
public class TokenInvalidEvent {
}
