/*
 * Stores one prayer time for one day as an ActiveAndroid row and as a Parcelable for passing
 * between Android components. key names the prayer, date the day and value the time, all as text.
 * equals and hashCode use date plus key, so one prayer per day counts once, while compareTo orders
 * by date and then by time. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order.
 */
package com.galvinex.solat.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "prayTime")
public class PrayTimeEntity extends Model implements Comparable<PrayTimeEntity>, Parcelable {
	/**
	 * Rebuilds entities from a Parcel through the protected constructor.
	 */
	public static final Creator<PrayTimeEntity> CREATOR = new Creator<PrayTimeEntity>() {
		@Override
		public PrayTimeEntity createFromParcel(Parcel source) {
			return new PrayTimeEntity(source);
		}

		@Override
		public PrayTimeEntity[] newArray(int size) {
			return new PrayTimeEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Column(name = "cKey")
	public String key;

	@Column(name = "cDate")
	public String date;

	@Column(name = "cValue")
	public String value;

	/**
	 * Still written to and read from the parcel, so removing it would shift the parcel layout on
	 * both sides.
	 */
	@Column(name = "cSound")
	@Deprecated
	public boolean isSoundOn = true;

	public PrayTimeEntity() {
	}


	/**
	 * Nulls become empty strings so that equals, sameKey and compareTo can read the fields;
	 * entities built with the no-arg constructor keep nulls until they are filled.
	 */
	public PrayTimeEntity(String date, String pray, String time) {
		this.date = date == null ? "" : date;
		this.key = pray == null ? "" : pray;
		this.value = time == null ? "" : time;
	}

	protected PrayTimeEntity(Parcel in) {
		// Restores the row id too, so a parcelled copy still refers to the same database row.
		mId = in.readLong();
		this.date = in.readString();
		this.key = in.readString();
		this.value = in.readString();
		this.isSoundOn = in.readByte() != 0;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj instanceof PrayTimeEntity) {
			PrayTimeEntity entity = (PrayTimeEntity) obj;
			// Value and row id are ignored, so two rows for the same prayer on the same day are
			// equal even if their times differ.
			String key1 = date + key;
			String key2 = entity.date + entity.key;
			return key1.equals(key2);
		}
		// Objects of other types fall back to the Model comparison.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// The same date and key as equals, so equal entries share a hash.
		return (date + key).hashCode();
	}

	/**
	 * Capitalises only the first character, so "fajr" gives "Fajr", and a null or empty key gives
	 * an empty string.
	 */
	public String getFormatKey() {
		if (key == null || key.isEmpty()) {
			return "";
		}
		return ("" + key.charAt(0)).toUpperCase() + key.substring(1);
	}

	public boolean sameKey(PrayTimeEntity entity) {
		// Throws if this key is null, which only the no-arg constructor allows.
		return entity != null && key.equals(entity.key);
	}

	@Override
	public Long save() {
		return super.save();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor: id, date, key, value, then the sound flag as
		// one byte.
		dest.writeLong(mId);
		dest.writeString(this.date);
		dest.writeString(this.key);
		dest.writeString(this.value);
		dest.writeByte(this.isSoundOn ? (byte) 1 : (byte) 0);
	}

	@Override
	public int compareTo(PrayTimeEntity o) {
		// Times compare as text, so all values must share one zero-padded format, e.g. "09:05"
		// before "12:30".
		// Rows of several days share one set: the date (yyyy-MM-dd) orders first.
		int byDate = date.compareTo(o.date);
		return byDate != 0 ? byDate : value.compareTo(o.value);
	}
}
