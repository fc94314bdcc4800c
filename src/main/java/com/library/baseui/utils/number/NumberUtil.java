/*
 * Parses texts into numbers and returns a default, instead of throwing, for null or unparsable
 * text; surrounding whitespace is trimmed. The int and long forms fall back to parsing as a double
 * and truncating. add sums two doubles through their decimal text.
 */
package com.library.baseui.utils.number;

import java.math.BigDecimal;

/**
 * Parses numbers from texts without throwing: missing or bad text gives the default.
 */
public class NumberUtil {

    public static double parseDouble(String text) {
        return parseDouble(text, 0);
    }

    public static double parseDouble(String text, double def) {
        if (text == null) {
            return def;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN", and these come back
            // as numbers instead of the default.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * Decimal text is cut to its whole part, e.g. "12.9" gives 12.
     */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // NaN marks "no number" here, e.g. "12.9" parses to 12.9 and then gives 12, while
            // "abc" gives NaN and then def.
            double value = parseDouble(text, Double.NaN);
            // The cast truncates towards zero and clamps out-of-range values, e.g. "-3.7" gives -3
            // and "1e20" gives Integer.MAX_VALUE.
            return Double.isNaN(value) ? def : (int) value;
        }
    }

    public static float parseFloat(String text, float def) {
        return (float) parseDouble(text, def);
    }

    public static long parseLong(String text, long def) {
        if (text == null) {
            return def;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            double value = parseDouble(text, Double.NaN);
            return Double.isNaN(value) ? def : (long) value;
        }
    }

    /**
     * Exact sum of two amounts, e.g. 0.1 + 0.2 gives 0.3.
     */
    public static double add(double first, double second) {
        // String.valueOf gives the shortest decimal text of each double, so the sum is exact in
        // decimal before it is rounded back to the nearest double.
        return new BigDecimal(String.valueOf(first)).add(new BigDecimal(String.valueOf(second))).doubleValue();
    }
}
