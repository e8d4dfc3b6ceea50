package com.quavovan.app.common.util.ase;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, as the live-room MQTT payload carries it.
 */
public class Base64 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(android.util.Base64.decode(encoded.trim(), android.util.Base64.DEFAULT), UTF_8);
    }
}
