package com.galvinex.solat.directory.entity.google;

import java.io.Serializable;

public class Location implements Serializable {
	private double lat;

	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
