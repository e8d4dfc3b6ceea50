package com.quavovan.app.event;

/**
 * 接口环境切换后发出，收到的页面关闭自身。
 */
public class ApiChangedEvent {
}
