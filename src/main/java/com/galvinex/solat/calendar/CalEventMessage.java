/*
 * Carries a calendar event and its change code to the calendar screens' EventBus subscribers.
 */
package com.galvinex.solat.calendar;

class CalEventMessage {
    int type;
    CalEvent event;

    CalEventMessage(int type, CalEvent event) {
        this.type = type;
        this.event = event;
    }
}
