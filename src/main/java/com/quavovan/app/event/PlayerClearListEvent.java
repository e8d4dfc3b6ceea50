package com.quavovan.app.event;

/**
 * 播放器清空播放列表时发出。
 */
public class PlayerClearListEvent {
}
