/*
 * A calendar event stored as an ActiveAndroid row, with its day kept as a yyyy-MM-dd string.
 * Ordering, the month key and the calendar marks all come from parsing that string back into a
 * Calendar, and ties on the same day fall back to the row id. When the row id is assigned it is
 * also copied into serializableId and written to the stored row, so list code can match edited
 * copies of an event by that value.
 */
package com.galvinex.solat.calendar;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Update;
import com.galvinex.solat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalUtils;

@Table(name = "CalEvent")
public class CalEvent extends Model implements Comparable<CalEvent> {
    @Column(name = "eventTitle")
    public String eventTitle;

    @Column(name = "subtitle")
    public String subtitle;

    @Column(name = "category")
    public int category;

    @Column(name = "serializableId")
    public long serializableId;

    @Column(name = "eventDate")
    protected String date = null;

    public CalEvent() {
    }

    /**
     * Flips the category between 0 and 1: 0 becomes 1, 1 becomes 0, and 2 becomes 1.
     */
    void toggleCategory() {
        category++;
        category = category % 2;
    }

    @Override
    public int compareTo(CalEvent o) {
        // Orders by day first; on the same day the larger row id sorts later, with a missing id on
        // the other side counted as 0. When this event has no row id, events on the same day
        // compare as equal, and a TreeSet keeps only one of them.
        int result = getCalendar().compareTo(o.getCalendar());
        if (result == 0) {
            Long id1 = getAAId();
            if (id1 != null) {
                long aaId1 = getAAId();
                long aaId2 = o.getAAId() == null ? 0 : o.getAAId();
                result = (int) (aaId1 - aaId2);
            }
        }
        return result;
    }

    /**
     * Copies the fields a user edits but neither id, so the target keeps its own row identity.
     */
    public void copyFrom(CalEvent another) {
        this.category = another.category;
        this.subtitle = another.subtitle;
        this.eventTitle = another.eventTitle;
        this.date = another.date;
    }

    /**
     * Parses the stored day into a Calendar at midnight; with no date, or one that does not parse,
     * the current moment is returned.
     */
    Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d = sdf.parse(date);
                calendar.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    String getCategoryName(Context context) {
        return category == 0 ? context.getString(R.string.category_event) : context.getString(R.string.category_special);
    }

    /**
     * A missing date is filled with today's day on first read, so later reads return that same
     * day.
     */
    public String getDate() {
        if (date == null) {
            Calendar cal = Calendar.getInstance();
            date = CalUtils.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            );
        }
        return date;
    }

    // Month key: year * 100 + zero-based month
    public int getKey() {
        // For month index 11 of year Y this gives Y * 100 + 11, so the keys of one year stay
        // between Y * 100 and Y * 100 + 11 and sort in month order.
        Calendar cal = getCalendar();
        return cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);
    }

    void setDate(String date) {
        this.date = date;
    }

    /**
     * Mirrors the assigned row id into serializableId, both in memory and in the stored row
     * through an UPDATE matched on Id.
     */
    @Override
    protected void onIdSet(long id) {
        serializableId = id;
        new Update(CalEvent.class)
                .set("serializableId = ?", serializableId)
                .where("Id = ?", id)
                .execute();
    }

    /**
     * Keeps only the year, month and day of the given Calendar, formatted through CalUtils.
     */
    public CalEvent(Calendar date) {
        this.date = CalUtils.formatDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
