package com.jalvirel.finet.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal rounding and number display for quotes, with BigDecimal (half up).
 */
public class ArithUtils {
    private static final BigDecimal WAN = new BigDecimal(10000);
    private static final BigDecimal YI = new BigDecimal(100000000);

    /** value rounded to scale decimals; NaN and infinities throw NumberFormatException. */
    public static float round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /** A number text with exactly scale decimals, e.g. ("1.5", 3) gives "1.500"; other text as given. */
    public static String round(String value, int scale) {
        BigDecimal d = parse(value);
        if (d == null) {
            return value == null ? "" : value;
        }
        return d.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Three decimals. */
    public static String getThree(String value) {
        return round(value, 3);
    }

    /**
     * A volume or amount in the units of the language: from 10 000 in 万/萬, from 100 000 000 in
     * 亿/億 (simplified for Language_CN, traditional otherwise), with two decimals.
     */
    public static String showData(String value, String language) {
        BigDecimal d = parse(value);
        if (d == null) {
            return value == null ? "" : value;
        }
        boolean cn = Constants.LANGUAGE_CN.equals(language);
        BigDecimal abs = d.abs();
        if (abs.compareTo(YI) >= 0) {
            return d.divide(YI, 2, RoundingMode.HALF_UP).toPlainString() + (cn ? "亿" : "億");
        }
        if (abs.compareTo(WAN) >= 0) {
            return d.divide(WAN, 2, RoundingMode.HALF_UP).toPlainString() + (cn ? "万" : "萬");
        }
        d = d.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    private static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
