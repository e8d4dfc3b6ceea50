/*
 * Copies a raw PCM recording into a new file behind a 44-byte WAV header whose lengths come from
 * the raw file's size, streaming the data in buffer-sized chunks.
 */
package com.quavovan.app.util;

import com.quavovan.app.log.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps the raw PCM that AudioRecord writes (mono, 16 bit) in a WAV file.
 */
public class AudioUtil {

    private static final String LOG_TAG = "[AudioUtil] ";
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    public static void copyWaveFile(String rawPath, String wavPath, int sampleRateInHz, int bufferSizeInBytes) {
        // A size of 0 or less still yields a 1024-byte buffer.
        byte[] buffer = new byte[Math.max(bufferSizeInBytes, 1024)];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(rawPath);
            out = new FileOutputStream(wavPath);
            // The whole raw size is known up front, so the header can be written before the data.
            long audioLength = in.getChannel().size();
            out.write(header(audioLength, sampleRateInHz));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The error is only logged; the file at wavPath may be left partly written.
            Logger.e(LOG_TAG, e);
        } finally {
            close(in);
            close(out);
        }
    }

    private static byte[] header(long audioLength, int sampleRate) {
        // The RIFF size excludes its first 8 bytes: 44 header bytes minus 8 is 36.
        long dataLength = audioLength + 36;
        // For 16000 Hz mono 16-bit this is 16000 * 1 * 16 / 8 = 32000 bytes per second.
        long byteRate = (long) sampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, dataLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // Size of the fmt chunk body for plain PCM.
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) CHANNELS;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align: bytes per sample frame, 2 for mono 16-bit.
        h[32] = (byte) (CHANNELS * BITS_PER_SAMPLE / 8);
        h[34] = (byte) BITS_PER_SAMPLE;
        putAscii(h, 36, "data");
        putInt(h, 40, audioLength);
        return h;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    /** Little-endian 32-bit value. */
    private static void putInt(byte[] target, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // 32000 (0x7D00) is stored as the bytes 00 7D 00 00.
            target[offset + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
