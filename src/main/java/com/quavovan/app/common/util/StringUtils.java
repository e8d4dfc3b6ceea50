package com.quavovan.app.common.util;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Returns "" for null, so the result can go straight into a TextView. */
    public static String ensureNotEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /** For example, [12, 34] joined by "," gives "12,34". */
    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * Turns a server color such as "ff7b2b", "0xff7b2b" or "#ff7b2b" into "#ff7b2b", the form
     * Color.parseColor accepts. An empty value gives black.
     */
    public static String toColorHex(String color) {
        if (isEmpty(color)) {
            return "#000000";
        }
        String value = color.trim();
        if (value.startsWith("#")) {
            return value;
        }
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        return "#" + value;
    }
}
