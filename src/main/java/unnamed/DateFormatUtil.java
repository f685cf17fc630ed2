package unnamed;

import java.util.Locale;

/**
 * Calendar dates as "yyyy-MM-dd".
 */
public class DateFormatUtil {

    /** month0 is 0-based, as Calendar and DatePicker give it. */
    public static String formatDate(int year, int month0, int day) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month0 + 1, day);
    }
}
