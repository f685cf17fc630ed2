/*
 * Carries a prayer-time lookup result: a status, source and location, the address as raw JSON, the
 * qibla bearing and a list of string maps holding the times.
 */
package com.galvinex.solat.home.entity;

import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonObject;

public class PrayTimeResultData {
	public int status;
	public String source;

	public String location;
	public JsonObject address;
	public float qiblaDirection;
	/**
	 * Each map holds string keys and values as received, so callers must convert them before
	 * building PrayTimeEntity rows.
	 */
	public List<HashMap<String, String>> solatTimesList;
	//store key word
	public String searchKey;
}
