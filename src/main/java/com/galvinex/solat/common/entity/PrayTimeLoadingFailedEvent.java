package com.galvinex.solat.common.entity;

/**
 * Posted when no location fix or no prayer times could be had.
 */
public class PrayTimeLoadingFailedEvent {
}
