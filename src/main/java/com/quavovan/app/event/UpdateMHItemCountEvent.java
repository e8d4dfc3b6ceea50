package com.quavovan.app.event;

/**
 * 麻花道具数量变化后发出。
 */
public class UpdateMHItemCountEvent {
}
