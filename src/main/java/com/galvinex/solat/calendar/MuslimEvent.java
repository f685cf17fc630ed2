/*
 * Immutable description of a Muslim day: a title, description and link in three language variants,
 * and a time in seconds. toCalEvent turns it into a MuslimCalEvent for the calendar, choosing the
 * subtitle and link by a numeric locale code.
 */
package com.galvinex.solat.calendar;

import java.util.Calendar;
import java.util.Date;

public final class MuslimEvent {
    
    private final String title;
    private final String englishDescription;
    private final String indonesiaDescription;
    private final String bahasaDescription;
    private final String englishURL;
    private final String bahasaURL;
    private final String indonesiaURL;
    private final long date;

    public MuslimEvent(String title, String description,
                       String iddescription, String bndescription,
                       String url, String bnurl, String idurl, long date, int flag) {
        this.title = title;
        this.englishDescription = description;
        this.indonesiaDescription = iddescription;
        this.bahasaDescription = bndescription;
        this.englishURL = url;
        this.bahasaURL = bnurl;
        this.indonesiaURL = idurl;
        this.date = date;
    }

    public final String getBahasaDescription() {
        return this.bahasaDescription;
    }

    public final String getBahasaURL() {
        return this.bahasaURL;
    }

    public final long getDate() {
        return this.date;
    }

    public final String getEnglishDescription() {
        return this.englishDescription;
    }

    public final String getEnglishURL() {
        return this.englishURL;
    }

    public final String getIndonesiaDescription() {
        return this.indonesiaDescription;
    }

    public final String getIndonesiaURL() {
        return this.indonesiaURL;
    }

    public final String getTitle() {
        return this.title;
    }

    public MuslimCalEvent toCalEvent(int locale) {
        Calendar instance = Calendar.getInstance();
        // date is in seconds since the epoch; multiplying by 1000 gives the milliseconds that Date
        // expects, so 86400 becomes 86400000, one day after the epoch. The CalEvent constructor
        // then keeps only the day in the default time zone.
        instance.setTime(new Date(1000L * date));
        MuslimCalEvent cal = new MuslimCalEvent(instance);
        cal.eventTitle = title;
        // Category 2 lies outside the 0 and 1 that toggleCategory cycles through; list rows treat
        // any non-zero category as special.
        cal.category = 2;
        // Code 1 picks the bahasa fields, 2 the indonesia fields, and any other value, such as 0,
        // the English ones.
        switch (locale) {
            case 1:
                cal.subtitle = this.bahasaDescription;
                cal.url = this.bahasaURL;
                break;
            case 2:
                cal.subtitle = this.indonesiaDescription;
                cal.url = this.indonesiaURL;
                break;
            default:
                cal.subtitle = this.englishDescription;
                cal.url = this.englishURL;
        }
        return cal;
    }
}
