package com.galvinex.solat.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.HijriCalendar;

/**
 * MaterialCalendarView with the Hijri calendar: each day shows its Hijri day under the Gregorian
 * one, the title the Hijri months of the shown month (Umm al-Qura, moved by the user's Hijri
 * adjustment in days), and days with events carry a dot.
 */
public class HijriCalendarView extends MaterialCalendarView {
    public static final String[] MONTHS = HijriCalendar.MONTHS;
    private static final String[] MONTHS_INDO = {"Muharram", "Safar", "Rabiul Awal", "Rabiul Akhir",
            "Jumadil Awal", "Jumadil Akhir", "Rajab", "Syakban", "Ramadan", "Syawal", "Zulkaidah",
            "Zulhijah"};

    private final Set<CalendarDay> eventDays = new HashSet<>();
    private int adjustment;
    private boolean indoFormat;

    private final DayFormatter dayFormatter = new DayFormatter() {
        @Override
        public String format(CalendarDay day) {
            return day.getDay() + "\n" + toHijri(day, adjustment).get(ChronoField.DAY_OF_MONTH);
        }
    };

    private final TitleFormatter titleFormatter = new TitleFormatter() {
        @Override
        public CharSequence format(CalendarDay day) {
            Locale locale = indoFormat ? new Locale("in") : Locale.getDefault();
            String[] months = indoFormat ? MONTHS_INDO : MONTHS;
            LocalDate first = LocalDate.of(day.getYear(), day.getMonth() + 1, 1);
            HijrahDate start = HijrahDate.from(first.plusDays(adjustment));
            HijrahDate end = HijrahDate.from(first.plusMonths(1).minusDays(1).plusDays(adjustment));
            String hijri = months[start.get(ChronoField.MONTH_OF_YEAR) - 1];
            if (start.get(ChronoField.MONTH_OF_YEAR) != end.get(ChronoField.MONTH_OF_YEAR)) {
                hijri += " - " + months[end.get(ChronoField.MONTH_OF_YEAR) - 1];
            }
            return new DateFormatSymbols(locale).getMonths()[day.getMonth()] + " " + day.getYear()
                    + "\n" + hijri + " " + end.get(ChronoField.YEAR);
        }
    };

    public HijriCalendarView(Context context) {
        this(context, null);
    }

    public HijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return eventDays.contains(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new DotSpan(5, Color.parseColor("#00897B")));
            }
        });
        refresh();
    }

    /** The Hijri date of a day, moved by adjustment days (-2..+2). */
    public static HijrahDate toHijri(CalendarDay day, int adjustment) {
        return HijriCalendar.toHijri(day.getCalendar(), adjustment);
    }

    public void setHijriAdjustment(int days) {
        adjustment = days;
        refresh();
    }

    public void setIndoFormat(boolean indo) {
        indoFormat = indo;
        refresh();
    }

    /** Marks a day as having events. */
    public void addEventDay(CalendarDay day) {
        if (eventDays.add(day)) {
            invalidateDecorators();
        }
    }

    public void clearEventDays() {
        eventDays.clear();
        invalidateDecorators();
    }

    private void refresh() {
        setDayFormatter(dayFormatter);
        setTitleFormatter(titleFormatter);
        // The title is redrawn for the month already shown only while it is empty.
        View topbar = getChildAt(0);
        if (topbar instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) topbar).getChildCount(); i++) {
                View child = ((ViewGroup) topbar).getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setText(null);
                }
            }
        }
        setCurrentDate(getCurrentDate(), false);
    }
}
