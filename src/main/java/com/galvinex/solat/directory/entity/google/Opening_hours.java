/*
 * Mirrors the opening_hours object of a Google Places result, using snake_case names that match
 * its JSON keys.
 */
package com.galvinex.solat.directory.entity.google;

import java.io.Serializable;

public class Opening_hours implements Serializable {
	/**
	 * Boxed, so null means the reply gave no open-now value, which differs from false.
	 */
	private Boolean open_now;

	private String[] weekday_text;

	public Boolean getOpen_now() {
		return open_now;
	}

	public String[] getWeekday_text() {
		return weekday_text;
	}

	public void setOpen_now(Boolean open_now) {
		this.open_now = open_now;
	}

	public void setWeekday_text(String[] weekday_text) {
		this.weekday_text = weekday_text;
	}
}
