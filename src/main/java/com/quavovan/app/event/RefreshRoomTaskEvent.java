package com.quavovan.app.event;

/**
 * 需要刷新直播间任务时发出。
 */
public class RefreshRoomTaskEvent {
}
