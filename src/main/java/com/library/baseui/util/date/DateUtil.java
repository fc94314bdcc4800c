/*
 * Formats dates as text with fixed patterns in the China locale. A null date gives an empty
 * string, and the one-argument form uses FORMAT_TIME.
 */
package com.library.baseui.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates; a null date gives "".
 */
public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Despite its name, this pattern includes the date, and format(Date) uses it as the default.
     */
    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_MESSAGE_TIME = "HH:mm";

    public static String format(Date date) {
        return format(date, FORMAT_TIME);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call, so calls from different threads never share a
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
