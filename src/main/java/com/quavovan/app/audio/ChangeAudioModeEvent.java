package com.quavovan.app.audio;

/**
 * Posted by AudioController after the output switched between speaker and earpiece.
 */
public class ChangeAudioModeEvent {
}
