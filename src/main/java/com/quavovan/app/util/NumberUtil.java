package com.quavovan.app.util;

import java.math.BigDecimal;
import java.util.Random;

public class NumberUtil {

    private static final Random RANDOM = new Random();

    /** Counts from ten thousand up in 万 with one decimal: 9999 gives "9999", 12345 gives "1.2万". */
    public static String showCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return new BigDecimal(count).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    public static String showMercyCount(long mercy) {
        return showCount(mercy);
    }

    /** A random index in [0, bound). */
    public static int getRandom(int bound) {
        return bound <= 0 ? 0 : RANDOM.nextInt(bound);
    }
}
