/*
 * Stores a place listing as an ActiveAndroid row with its address, hours, rating, coordinates,
 * phone, link, photos and open-now flag, plus a favourite flag that callers toggle in place.
 */
package com.galvinex.solat.directory.entity.common;

import com.activeandroid.DefaultModel;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DirectoryEntry")
public class DirectoryEntry extends DefaultModel {

	/**
	 * These codes are stored in type as plain ints, so their values must not change once rows
	 * exist.
	 */
	public static final int TYPE_RESTRAUNT = 0;
	public static final int TYPE_MOSQUE = 1;

	@Column(name = "placeId")
	public String placeId;
	@Column(name = "isFavourite")
	public boolean isFavourite = false;
	@Column(name = "type")
	public int type;
	@Column(name = "name")
	public String name;
	@Column(name = "address")
	public String address;
	@Column(name = "openHours")
	public String openHours;
	@Column(name = "rating")
	public float rating;
	@Column(name = "latitude")
	public double latitude;
	@Column(name = "longitude")
	public double longitude;
	@Column(name = "phoneNumber")
	public String phoneNumber;
	@Column(name = "url")
	public String url;
	@Column(name = "photos")
	public String[] photos;
	@Column(name = "nowOpen")
	public boolean nowOpen;

	/**
	 * Toggles the flag in memory and returns the new state; nothing is persisted until the row is
	 * saved.
	 */
	public boolean flipFavourite() {
		isFavourite = !isFavourite;
		return isFavourite;
	}

	/**
	 * Identifies the entry by placeId rather than by its database row id.
	 */
	public String getStringId() {
		return placeId;
	}

	public String getSub() {
		return address;
	}

	public String getTitle() {
		return name;
	}
}
