package com.library.baseui.utils.text;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Coloured texts and price texts.
 */
public class ColorTextUtil {

    /**
     * Joins the texts, each in the colour of the same index; an empty colour keeps the default.
     */
    public static Spanned getColorText(String[] colors, String[] texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            String color = colors[i];
            if (!TextUtils.isEmpty(color) && text.length() > 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * The html text with the characters from start to end (both included) in the colour; end
     * before start colours none.
     */
    public static Spanned getColorText(String color, String text, int start, int end) {
        int last = Math.max(end + 1, start);
        String html = text.substring(0, start) + "<font color=" + color + ">" + text.substring(start, last)
                + "</font>" + text.substring(last);
        return Html.fromHtml(html);
    }

    /**
     * The first texts, then the second ones in a smaller grey.
     */
    public static Spanned getSpannedText(String[] first, String[] second) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String text : first) {
            builder.append(text == null ? "" : text);
        }
        int start = builder.length();
        for (String text : second) {
            builder.append(text == null ? "" : text);
        }
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.85f), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Two decimals, e.g. 25.5 gives "25.50".
     */
    public static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An amount given as a number or as text; text that can't be parsed counts as 0.
     */
    public static String formatPrice(Object amount) {
        if (amount instanceof Number) {
            return formatPrice(((Number) amount).doubleValue());
        }
        double price = 0;
        if (amount != null) {
            try {
                price = Double.parseDouble(amount.toString().trim());
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        return formatPrice(price);
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
