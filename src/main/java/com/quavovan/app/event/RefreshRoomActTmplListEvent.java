package com.quavovan.app.event;

/**
 * 需要刷新直播间活动列表时发出。
 */
public class RefreshRoomActTmplListEvent {
}
