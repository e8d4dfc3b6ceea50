package com.quavovan.app.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Engine events passed on by {@link AgoraWorkerThread#eventHandler()}; they arrive on the engine's
 * thread, not the main thread.
 */
public interface IEngineEventCallback {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onAudioMixingFinished();
}
