/*
 * Stand-in for the maker's audio library (com.doufan.common.audio, not served by Maven Central),
 * written from its callers: it tells whether a recorded WAV holds voice, or only silence or noise.
 */
package com.doufan.common.audio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

public class VoiceChecker {

    private static final int RESULT_SILENCE = 0;
    private static final int RESULT_VOICE = 1;
    private static final int RESULT_NOISE = 2;

    private static final int FRAME_MILLIS = 20;
    /** Frames quieter than this (dB below full scale) count as silence. */
    private static final double SILENCE_DB = -45;
    /** A voiced frame stands this far above the recording's quiet floor. */
    private static final double VOICE_ABOVE_FLOOR_DB = 12;
    /** Voiced speech crosses zero far less often than hiss. */
    private static final double MAX_VOICED_ZERO_CROSSINGS = 0.25;
    private static final int MIN_VOICE_MILLIS = 300;
    /** Speech rises and falls by syllable; steady sound does not. */
    private static final double MIN_SPEECH_RANGE_DB = 10;

    /**
     * Reads a PCM WAV (8 or 16 bit, any rate, mono or stereo) and judges its 20 ms frames by loudness
     * and zero-crossing rate. The voiced frames are written to outWavPath as a 16-bit mono WAV.
     *
     * @return 1 when the recording holds voice, 0 when it is silent, 2 when it holds only noise
     */
    public int checkVoiceForWav(String wavPath, String outWavPath) throws IOException {
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(wavPath).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.remaining() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
            throw new IOException("not a RIFF/WAVE file: " + wavPath);
        }
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        int dataStart = -1;
        int dataSize = 0;
        int at = 12;
        while (at + 8 <= wav.limit()) {
            int id = wav.getInt(at);
            int size = wav.getInt(at + 4);
            if (id == 0x20746d66) {
                if (wav.getShort(at + 8) != 1) {
                    throw new IOException("not PCM: " + wavPath);
                }
                channels = wav.getShort(at + 10);
                sampleRate = wav.getInt(at + 12);
                bits = wav.getShort(at + 22);
            } else if (id == 0x61746164) {
                dataStart = at + 8;
                dataSize = Math.min(size < 0 ? Integer.MAX_VALUE : size, wav.limit() - dataStart);
                break;
            }
            at += 8 + size + (size & 1);
        }
        if (dataStart < 0 || channels < 1 || sampleRate <= 0 || (bits != 8 && bits != 16)) {
            throw new IOException("unsupported WAV: " + wavPath);
        }

        int bytesPerFrame = channels * bits / 8;
        int count = dataSize / bytesPerFrame;
        short[] mono = new short[count];
        for (int i = 0; i < count; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int p = dataStart + i * bytesPerFrame + c * bits / 8;
                sum += bits == 16 ? wav.getShort(p) : ((wav.get(p) & 0xff) - 128) << 8;
            }
            mono[i] = (short) (sum / channels);
        }

        int frameLength = Math.max(1, sampleRate * FRAME_MILLIS / 1000);
        int frames = count / frameLength;
        if (frames == 0) {
            writeWav(outWavPath, sampleRate, new byte[0]);
            return RESULT_SILENCE;
        }
        double[] db = new double[frames];
        double[] crossings = new double[frames];
        for (int f = 0; f < frames; f++) {
            double energy = 0;
            int zero = 0;
            for (int i = f * frameLength; i < (f + 1) * frameLength; i++) {
                double s = mono[i] / 32768.0;
                energy += s * s;
                if (i > f * frameLength && (mono[i] >= 0) != (mono[i - 1] >= 0)) {
                    zero++;
                }
            }
            db[f] = 10 * Math.log10(energy / frameLength + 1e-12);
            crossings[f] = (double) zero / frameLength;
        }
        double[] sorted = db.clone();
        Arrays.sort(sorted);
        double floor = sorted[frames / 10];
        double loud = sorted[frames * 9 / 10];
        double threshold = Math.max(floor + VOICE_ABOVE_FLOOR_DB, SILENCE_DB);

        ByteArrayOutputStream voiced = new ByteArrayOutputStream();
        int voicedFrames = 0;
        for (int f = 0; f < frames; f++) {
            if (db[f] > threshold && crossings[f] < MAX_VOICED_ZERO_CROSSINGS) {
                voicedFrames++;
                for (int i = f * frameLength; i < (f + 1) * frameLength; i++) {
                    voiced.write(mono[i]);
                    voiced.write(mono[i] >> 8);
                }
            }
        }
        writeWav(outWavPath, sampleRate, voiced.toByteArray());

        if (sorted[frames - 1] < SILENCE_DB) {
            return RESULT_SILENCE;
        }
        boolean enoughVoice = voicedFrames * FRAME_MILLIS >= MIN_VOICE_MILLIS;
        return enoughVoice && loud - floor >= MIN_SPEECH_RANGE_DB ? RESULT_VOICE : RESULT_NOISE;
    }

    private static void writeWav(String path, int sampleRate, byte[] pcm) throws IOException {
        if (path == null) {
            return;
        }
        try (OutputStream file = new FileOutputStream(path); DataOutputStream out = new DataOutputStream(file)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(0x46464952).putInt(36 + pcm.length).putInt(0x45564157)
                    .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                    .putInt(0x61746164).putInt(pcm.length);
            out.write(header.array());
            out.write(pcm);
        }
    }
}
