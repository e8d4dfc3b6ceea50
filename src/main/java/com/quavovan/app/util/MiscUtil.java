package com.quavovan.app.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class MiscUtil {

    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 0 for null, empty or non-numeric text. */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 0 for null, empty or non-numeric text. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** At most two decimals, without trailing zeros: 12.0 gives "12", 0.456 gives "0.46". */
    public static String showMpCount(double count) {
        return new BigDecimal(count).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
