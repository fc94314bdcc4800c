package modulebase.ui.win.popup.datepicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the time that DatePicker hands back.
 */
public class DatePickerUtil {

    /**
     * @param showTime true: "yyyy-MM-dd HH:mm", else "yyyy-MM-dd"
     */
    public static String format(long timeMillis, boolean showTime) {
        String pattern = showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
