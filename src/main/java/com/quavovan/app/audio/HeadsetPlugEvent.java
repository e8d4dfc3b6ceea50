package com.quavovan.app.audio;

/**
 * Posted by AudioController when a headset is plugged in or out.
 */
public class HeadsetPlugEvent {
}
