package com.quavovan.app.util.image;

import java.util.Locale;

public class MimeUtils {

    /** True when the path of the URL ends with .gif, whatever its query or case. */
    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end).toLowerCase(Locale.US).endsWith(".gif");
    }
}
