/*
 * Stand-in for the Agora voice SDK (io.agora.rtc, not served by Maven Central; the real engine runs
 * only on a device): the engine's callbacks, each a no-op until overridden.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker's volume, 0 to 255; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /** Statistics of the call that ended (the app reads none). */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingFinished() {
    }
}
