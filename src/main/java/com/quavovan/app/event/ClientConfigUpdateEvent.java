package com.quavovan.app.event;

/**
 * 客户端配置更新后发出。
 */
public class ClientConfigUpdateEvent {
}
