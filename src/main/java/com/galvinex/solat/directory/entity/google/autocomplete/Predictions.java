package com.galvinex.solat.directory.entity.google.autocomplete;

import com.galvinex.solat.directory.entity.common.SearchResult;

/**
 * One suggestion of a Google Places autocomplete answer: the place's id and its text.
 */
public class Predictions {

	private String description;

	private String place_id;

	public SearchResult toSearchResult() {
		return new SearchResult(place_id, description);
	}
}
