package com.galvinex.solat.directory.entity.google;

import java.io.Serializable;

public class Geometry implements Serializable {
	private Location location;

	public Location getLocation() {
		return location;
	}
}
