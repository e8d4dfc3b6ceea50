/*
 * Stand-in for the Agora voice SDK (io.agora.rtc, not served by Maven Central; the real engine runs
 * only on a device): the channel profile the app sets.
 */
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
