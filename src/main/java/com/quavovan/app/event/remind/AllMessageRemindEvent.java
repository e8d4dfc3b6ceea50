package com.quavovan.app.event.remind;

/**
 * 有新的系统消息需要提醒时发出。
 */
public class AllMessageRemindEvent {
}
