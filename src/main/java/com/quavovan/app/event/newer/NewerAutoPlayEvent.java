package com.quavovan.app.event.newer;

/**
 * 新手流程要求首页自动开始播放时发出。
 */
public class NewerAutoPlayEvent {
}
