/*
 * Event with no data; its type alone signals that audio mixing finished.
 */
package com.quavovan.app.event.live;

public class LiveAudioMixingFinishedEvent {
    public LiveAudioMixingFinishedEvent() {
    }
}
