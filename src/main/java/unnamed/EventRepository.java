package unnamed;

import android.content.Context;

import com.activeandroid.query.Select;
import com.galvinex.solat.R;
import com.galvinex.solat.calendar.CalEvent;
import com.galvinex.solat.calendar.HijriCalendarView;
import com.galvinex.solat.calendar.MuslimEvent;
import com.galvinex.solat.storage.GeneralStorage;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's events: the user's saved CalEvent rows, and the Muslim holidays. The holidays ship
 * with the app as Hijri days and fall on the Gregorian days the Umm al-Qura calendar gives, moved
 * by the user's Hijri adjustment.
 */
public class EventRepository {
    /** Hijri month and day of each holiday, in the order of R.array.muslim_holidays. */
    private static final int[][] HOLIDAYS = {{1, 1}, {1, 10}, {3, 12}, {7, 27}, {9, 1}, {9, 17}, {10, 1},
            {12, 9}, {12, 10}};
    /** Each holiday's page on the server. */
    private static final String[] PAGES = {"new-year", "ashura", "mawlid", "isra-miraj", "ramadan",
            "nuzul-quran", "eid-al-fitr", "arafah", "eid-al-adha"};

    public static Iterable<CalEvent> getSavedEvents() {
        return new Select().from(CalEvent.class).execute();
    }

    public static Iterable<CalEvent> getEvents(Context context) {
        List<CalEvent> events = new ArrayList<>();
        GeneralStorage storage = new GeneralStorage(context);
        // Language 1 (ms) takes the Bahasa texts, 2 (id) the Indonesia ones, any other English.
        int lang = storage.getLang();
        // Holidays (no id) first: one compares equal to a same-day event put in a TreeSet before it.
        for (MuslimEvent holiday : getHolidays(context, storage.getHijriAdjustValue())) {
            events.add(holiday.toCalEvent(lang == 1 || lang == 2 ? lang : 0));
        }
        for (CalEvent event : getSavedEvents()) {
            events.add(event);
        }
        return events;
    }

    /** The holidays of last Hijri year, this one and the next. */
    static List<MuslimEvent> getHolidays(Context context, int adjustment) {
        String[] titles = context.getResources().getStringArray(R.array.muslim_holidays);
        int year = HijrahDate.from(LocalDate.now().plusDays(adjustment)).get(ChronoField.YEAR);
        List<MuslimEvent> holidays = new ArrayList<>();
        for (int y = year - 1; y <= year + 1; y++) {
            for (int i = 0; i < HOLIDAYS.length; i++) {
                LocalDate day = LocalDate.from(HijrahDate.of(y, HOLIDAYS[i][0], HOLIDAYS[i][1])).minusDays(adjustment);
                long seconds = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                String text = HOLIDAYS[i][1] + " " + HijriCalendarView.MONTHS[HOLIDAYS[i][0] - 1] + " " + y;
                String url = ApiConfig.BASE_URL + "holidays/" + PAGES[i];
                holidays.add(new MuslimEvent(titles[i], text, text, text, url, url, url, seconds, 0));
            }
        }
        return holidays;
    }
}
