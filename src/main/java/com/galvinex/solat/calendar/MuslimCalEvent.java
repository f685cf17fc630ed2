package com.galvinex.solat.calendar;

import java.util.Calendar;

/**
 * A calendar event for a built-in Muslim day, carrying the link its list row opens when tapped.
 */
public class MuslimCalEvent extends CalEvent {
    public String url;

    public MuslimCalEvent(Calendar date) {
        super(date);
    }
}
