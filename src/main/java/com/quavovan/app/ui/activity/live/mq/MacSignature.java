package com.quavovan.app.ui.activity.live.mq;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The broker password: Base64 of the HmacSHA1 of the text, keyed with the secret key.
 */
public class MacSignature {

    private static final String ALGORITHM = "HmacSHA1";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String macSignature(String text, String secretKey) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(secretKey.getBytes(UTF_8), ALGORITHM));
        return Base64.encodeToString(mac.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
