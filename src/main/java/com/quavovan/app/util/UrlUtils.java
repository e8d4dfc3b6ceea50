package com.quavovan.app.util;

public class UrlUtils {

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** "https://a/b" and "//a/b" give "http://a/b"; anything else is returned unchanged. */
    public static String toHttp(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("https://")) {
            return "http://" + url.substring("https://".length());
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
