package unnamed;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

/**
 * Hijri dates (Umm al-Qura, java.time) for a Gregorian day, moved by the user's adjustment in days.
 */
public class HijriCalendar {
    public static final String[] MONTHS = {"Muharram", "Safar", "Rabi' al-Awwal", "Rabi' al-Akhir",
            "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Sha'ban", "Ramadan", "Shawwal",
            "Dhu al-Qa'dah", "Dhu al-Hijjah"};

    public static HijrahDate toHijri(Calendar cal, int adjustment) {
        LocalDate day = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        return HijrahDate.from(day.plusDays(adjustment));
    }

    /**
     * "9 Ramadan 1445 AH" with the year, "9 Ramadan" without.
     */
    public static String format(Calendar cal, int adjustment, boolean withYear) {
        HijrahDate date = toHijri(cal, adjustment);
        String text = date.get(ChronoField.DAY_OF_MONTH) + " " + MONTHS[date.get(ChronoField.MONTH_OF_YEAR) - 1];
        return withYear ? text + " " + date.get(ChronoField.YEAR) + " AH" : text;
    }
}
