package com.quavovan.app.event;

/**
 * 直播间开始播放语音纸条时发出。
 */
public class LivePlayNoteEvent {
}
