package com.quavovan.app.util;

import java.math.BigDecimal;

public class MoneyUtil {

    public static final String UNIT_YUAN = "元";

    /** Cents to yuan without trailing zeros: 600 gives "6", 650 gives "6.5", 5 gives "0.05". */
    public static String formatMoney(double cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
