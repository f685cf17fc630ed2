/*
 * Holds a Google Places autocomplete reply and turns its predictions into the app's common
 * SearchResult list.
 */
package com.galvinex.solat.directory.entity.google.autocomplete;

import com.galvinex.solat.directory.entity.common.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteResponse {

	private List<Predictions> predictions;

	private String status;

	public List<Predictions> getPredictions() {
		return predictions;
	}

	public void setPredictions(List<Predictions> predictions) {
		this.predictions = predictions;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Keeps the prediction order and skips null entries; an empty list gives an empty result.
	 * Predictions must be set, because a reply without that key leaves it null and the loop then
	 * throws.
	 */
	public ArrayList<SearchResult> toResults() {
		ArrayList<SearchResult> list = new ArrayList<SearchResult>();
		for (Predictions prediction : predictions) {
			if (prediction != null) {
				list.add(prediction.toSearchResult());
			}
		}
		return list;
	}

}
