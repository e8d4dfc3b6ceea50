/*
 * Stand-in for AndroidMp3Recorder's LameUtil (com.czt.mp3recorder, not served by Maven Central; the
 * real one calls a native LAME): the same calls, handed to the served Java LAME port jump3r.
 */
package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameUtil {

    private static LameEncoder encoder;
    private static int channels;

    /**
     * @param inSampleRate  sample rate of the 16-bit PCM given to encode
     * @param inChannel     1 for mono, 2 for stereo
     * @param outSampleRate sample rate of the MP3; jump3r keeps the input rate
     * @param outBitrate    kbit/s
     * @param quality       LAME quality, 0 (best) to 9 (fastest)
     */
    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        if (encoder != null) {
            encoder.close();
        }
        channels = inChannel;
        AudioFormat pcm = new AudioFormat(inSampleRate, 16, inChannel, true, false);
        encoder = new LameEncoder(pcm, outBitrate,
                inChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /**
     * Encodes samples per channel (the right channel is read only for stereo) into mp3buf.
     *
     * @return the number of MP3 bytes written, 0 while the encoder still collects a frame
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        int at = 0;
        for (int i = 0; i < samples; i++) {
            at = putSample(pcm, at, bufferLeft[i]);
            if (channels == 2) {
                at = putSample(pcm, at, bufferRight[i]);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /** Writes the frames the encoder still holds into mp3buf; returns their byte count. */
    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        encoder.close();
        encoder = null;
    }

    private static int putSample(byte[] pcm, int at, short sample) {
        pcm[at] = (byte) sample;
        pcm[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }
}
