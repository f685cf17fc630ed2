/*
 * Describes one Google Places photo: its width and height, the attribution snippets that must be
 * shown with it, and the reference string used to request the image.
 */
package com.galvinex.solat.directory.entity.google;

import java.io.Serializable;

public class PhotoElement implements Serializable {
	/**
	 * Boxed sizes stay null when the reply omits them, and unboxing such a value into an int
	 * throws NullPointerException.
	 */
	private Integer height;

	private String[] html_attributions;

	private String photo_reference;

	private Integer width;

	public Integer getHeight() {
		return height;
	}

	public String[] getHtml_attributions() {
		return html_attributions;
	}

	public String getPhoto_reference() {
		return photo_reference;
	}

	public Integer getWidth() {
		return width;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setHtml_attributions(String[] html_attributions) {
		this.html_attributions = html_attributions;
	}

	public void setPhoto_reference(String photo_reference) {
		this.photo_reference = photo_reference;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
