/*
 * Robolectric tests for the calendar screens: a Hijri-dated month view with its holidays and
 * Hijri-day adjustment, and one event added, edited and deleted while the month view and the
 * saved-events list are checked after each step. Helper methods read the screen as the list of
 * visible TextView texts, in depth-first order, after running pending main-looper work, and find a
 * view to click by its exact text. The second test calls the static calendar utilities and the
 * event repository directly.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.hosted;
import static com.ftstkmb.solat.AppTest.tool;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvinex.solat.calendar.AddEventFragment;
import com.galvinex.solat.calendar.CalEvent;
import com.galvinex.solat.calendar.CalendarFragment;
import com.galvinex.solat.calendar.EventListFragment;
import com.galvinex.solat.calendar.HijriCalendarView;
import com.galvinex.solat.storage.GeneralStorage;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CalUtils;
import unnamed.EventRepository;

import java.time.Duration;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The month in Hijri dates with the holidays; an event added beside a holiday, edited and deleted
 * shows in both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The screen that the activity started last, in its fragment host. */
    private static <T extends Fragment> T next(Activity from, Class<T> cls) {
        // Wraps the intent that the activity started most recently into a hosted fragment of the
        // given class, so each screen a click opens can be read and driven.
        return hosted(shadowOf(from).getNextStartedActivity(), cls);
    }

    /**
     * Advances the main looper clock by 300 ms so posted and short-delayed UI work, such as list
     * refreshes after a save, runs before the views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView that is shown;
     * hidden views and their children are skipped because isShown is false for them.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Idles first so the returned texts reflect any change the last click queued, then starts a
     * fresh list from the fragment's root view.
     */
    private static List<String> texts(Fragment f) {
        idle();
        return texts(f.requireView(), new ArrayList<>());
    }

    /**
     * Returns the first shown TextView whose whole text equals the given string, in the same
     * depth-first order, or null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Full English month name of a date, for example February for 2026-02-18, as the saved-events
     * list shows it.
     */
    private static String monthName(LocalDate day) {
        return day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /**
     * Moves the month view to the first of the date's month; the month is zero-based, so
     * 2026-02-18 becomes CalendarDay.from(2026, 1, 1).
     */
    private static void show(CalendarFragment calendar, LocalDate day) {
        ((HijriCalendarView) calendar.requireView().findViewById(R.id.calendar_cal))
                .setCurrentDate(CalendarDay.from(day.getYear(), day.getMonthValue() - 1, 1));
    }

    /**
     * The tall screen qualifier makes room for the event list below the month, so its rows are
     * laid out and counted as shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp") // the month's list shows three events below the month
    public void hijriMonthHolidaysAndOwnEvents() throws Exception {
        CalendarFragment calendar = tool(CalendarFragment.class);
        HijriCalendarView month = calendar.requireView().findViewById(R.id.calendar_cal);
        // Gregorian date of 1 Ramadan in the current Hijri year, which may be earlier than today.
        LocalDate ramadan = LocalDate.from(HijrahDate.of(HijrahDate.now().get(ChronoField.YEAR), 9, 1));
        // Month 1 is February here because CalendarDay months are zero-based.
        month.setCurrentDate(CalendarDay.from(2026, 1, 1));
        // By Umm al-Qura 1 Ramadan 1447 is 18 February 2026; the adjustment moves it.
        assertTrue(texts(calendar).contains("18\n1"));
        assertTrue(texts(calendar).contains("February 2026\nSha'ban - Ramadan 1447"));
        // Adjustment 1 shifts the Hijri numbering by one, so the same cell reads 18 and 2;
        // resetting it to 0 keeps the later steps on the unadjusted dates.
        month.setHijriAdjustment(1);
        assertTrue(texts(calendar).contains("18\n2"));
        month.setHijriAdjustment(0);

        // this year's first of Ramadan: its holiday, and an event added on that day beside it
        show(calendar, ramadan);
        assertTrue(texts(calendar).contains("First day of Ramadan"));
        // Clicks the cell of Ramadan's first day, whose text is its Gregorian day and Hijri day 1;
        // this opens the add-event screen for that date.
        withText(calendar.requireView(), ramadan.getDayOfMonth() + "\n1").performClick();
        AddEventFragment add = next(calendar.requireActivity(), AddEventFragment.class);
        ((TextView) add.requireView().findViewById(R.id.dialog_event_title)).setText("Study circle");
        // Saving with the done menu item returns to the calendar, where the new event is listed
        // beside the holiday.
        shadowOf(add.requireActivity()).clickMenuItem(R.id.done);
        assertTrue(texts(calendar).containsAll(Arrays.asList("Study circle", "First day of Ramadan")));
        CalendarFragment again = tool(CalendarFragment.class); // opened again: kept, still beside the holiday
        show(again, ramadan);
        assertTrue(texts(again).containsAll(Arrays.asList("Study circle", "First day of Ramadan")));
        // Opens the saved-events list from the calendar's menu; it shows the event with its
        // month's name.
        shadowOf(calendar.requireActivity()).clickMenuItem(R.id.calendar_saved_events);
        EventListFragment saved = next(calendar.requireActivity(), EventListFragment.class);
        assertTrue(texts(saved).containsAll(Arrays.asList("Study circle", monthName(ramadan))));

        // edited to a month later, it leaves Ramadan's month
        LocalDate later = ramadan.plusMonths(1);
        ((View) withText(calendar.requireView(), "Study circle").getParent()).performClick();
        AddEventFragment view = next(calendar.requireActivity(), AddEventFragment.class);
        // Clicking the date group opens a DatePickerDialog, which is then read as the latest
        // dialog.
        view.requireView().findViewById(R.id.dialog_event_date_group).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, hence the minus one.
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's date callback reach the edit screen before done is pressed.
        idle();
        shadowOf(view.requireActivity()).clickMenuItem(R.id.done);
        // The calendar still shows Ramadan's month, so the moved event is no longer listed there.
        assertFalse(texts(calendar).contains("Study circle"));
        // The saved list, still open, now shows the new month's name and not the old one.
        assertTrue(texts(saved).contains(monthName(later)));
        assertFalse(texts(saved).contains(monthName(ramadan)));
        show(calendar, later);
        assertTrue(texts(calendar).contains("Study circle"));

        // deleted, it goes from both lists
        ((View) withText(calendar.requireView(), "Study circle").getParent()).performClick();
        // Clicking the delete button on the edit screen removes the event without a separate save.
        next(calendar.requireActivity(), AddEventFragment.class).requireView().findViewById(R.id.dialog_event_delete).performClick();
        assertFalse(texts(calendar).contains("Study circle"));
        assertFalse(texts(saved).contains("Study circle"));
    }

    @Test
    public void rules() {
        Context context = RuntimeEnvironment.getApplication();
        // Formats the same 18 February 2026 that the month view checks above.
        assertEquals("2026-02-18", CalUtils.formatDate(2026, 1, 18)); // the month is given zero-based
        new GeneralStorage(context).setHijriAdjustment(3); // one day on: the holidays come a day earlier
        // Hijri year of tomorrow's date, used to pick which year's 1 Ramadan to look for.
        int year = HijrahDate.now().plus(1, ChronoUnit.DAYS).get(ChronoField.YEAR);
        // Expected holiday date: 1 Ramadan of that year, one day earlier because of the stored
        // adjustment.
        LocalDate first = LocalDate.from(HijrahDate.of(year, 9, 1)).minusDays(1);
        CalEvent holiday = null;
        // Scans all events the repository returns for the holiday with that exact title and ISO
        // date; a holiday on any other date leaves it null.
        for (CalEvent e : EventRepository.getEvents(context)) {
            if (e.eventTitle.equals("First day of Ramadan") && e.getDate().equals(first.toString())) holiday = e;
        }
        assertNotNull(holiday);
    }
}
