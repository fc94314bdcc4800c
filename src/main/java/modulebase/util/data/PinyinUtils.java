package modulebase.util.data;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Pinyin of Chinese (place) names, without tones or separators.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * E.g. "北京" gives "beijing", or "BEIJING" when upperCase; null gives "".
     */
    public static String toPinyin(String chinese, boolean upperCase) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // place names read these characters otherwise than everyday words: 长沙, 厦门
        String text = chinese.replace("长", "chang").replace("厦", "xia");
        String pinyin = transliterator.transliterate(text).replaceAll("[^A-Za-z0-9]", "");
        return upperCase ? pinyin.toUpperCase() : pinyin.toLowerCase();
    }
}
