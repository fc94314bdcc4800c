/*
 * Validates mainland identity numbers and reads the birthday and sex from them. An 18-character
 * number must match its weighted check character and hold a real date. A 15-digit number only
 * needs a real date, read with "19" put before the year.
 */
package com.library.baseui.utils.string;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mainland resident identity numbers: 18 characters with a check character, or the old 15 digits.
 */
public class IdCardUtil {

    /**
     * Weights for the first 17 digits; the weighted sum modulo 11 is the index into CHECKS.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            return isDate(getBirthday(idCard));
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Example: a weighted sum of 189 leaves 189 % 11 = 2, so the last character must be 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lower-case x passes because the character is upper-cased before the comparison.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECKS[sum % 11]) {
            return false;
        }
        return isDate(getBirthday(idCard));
    }

    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The birthday as "yyyyMMdd".
     */
    public static String getBirthday(String idCard) {
        if (idCard.length() == 15) {
            // Old numbers hold only yyMMdd at positions 6 to 11, so "19" is put in front of the
            // year.
            return "19" + idCard.substring(6, 12);
        }
        return idCard.substring(6, 14);
    }

    /**
     * "男" when the sequence digit is odd, else "女".
     */
    public static String getSex(String idCard) {
        // Expects a 15- or 18-character number; shorter text throws
        // StringIndexOutOfBoundsException, because nothing here checks it.
        char digit = idCard.length() == 15 ? idCard.charAt(14) : idCard.charAt(16);
        return (digit - '0') % 2 == 1 ? "男" : "女";
    }
}
