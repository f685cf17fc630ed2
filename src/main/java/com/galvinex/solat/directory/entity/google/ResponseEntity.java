/*
 * Maps the top-level body of a Google Places search reply: the status, the attributions, the
 * result array and the token for the next page.
 */
package com.galvinex.solat.directory.entity.google;

public class ResponseEntity {
	private String[] html_attributions;

	/**
	 * This is null on the last page; sending it back in a later request fetches the following
	 * batch of results.
	 */
	private String next_page_token;

	private ResultElement[] results;

	/**
	 * Callers should check the status text before trusting results, which may be empty or absent
	 * when the status is not OK.
	 */
	private String status;

	public String[] getHtml_attributions() {
		return html_attributions;
	}

	public String getNext_page_token() {
		return next_page_token;
	}

	public ResultElement[] getResults() {
		return results;
	}

	public String getStatus() {
		return status;
	}

	public void setHtml_attributions(String[] html_attributions) {
		this.html_attributions = html_attributions;
	}

	public void setNext_page_token(String next_page_token) {
		this.next_page_token = next_page_token;
	}

	public void setResults(ResultElement[] results) {
		this.results = results;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
