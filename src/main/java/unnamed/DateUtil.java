package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app keeps them: a prayer day is "yyyy-MM-dd" (the prayTime table's
 * cDate), a day key "yyyyMMdd", a clock time "HH:mm:ss".
 */
public class DateUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Today as a prayer day, "yyyy-MM-dd". */
    public static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getDateString() {
        return today();
    }

    public static String getPrayDate() {
        return today();
    }

    /** Today as "yyyyMMdd". */
    public static String getCurrentDate() {
        return format("yyyyMMdd", new Date());
    }

    /** The time now, "HH:mm:ss". */
    public static String getNow() {
        return format("HH:mm:ss", new Date());
    }

    /** Seconds from the first "HH:mm:ss" time to the second (negative when it is earlier). */
    public static int getDiffSeconds(String from, String to) {
        return seconds(to) - seconds(from);
    }

    private static int seconds(String time) {
        String[] parts = time.split(":");
        int s = 0;
        for (int i = 0; i < 3; i++) {
            s = s * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return s;
    }

    /** The day the given number of days from today. */
    public static Date getDate(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }
}
