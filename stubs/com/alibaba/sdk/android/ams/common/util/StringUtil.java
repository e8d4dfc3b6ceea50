/*
 * Stand-in for the Alibaba push SDK's string helper (com.alibaba.sdk.android.ams, not served by
 * Maven Central).
 */
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
