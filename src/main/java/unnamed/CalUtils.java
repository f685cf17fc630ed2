package unnamed;

import java.util.Locale;

/**
 * Calendar day keys: "yyyy-MM-dd" (the month passed zero-based, as Calendar.MONTH gives it).
 */
public class CalUtils {

    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
