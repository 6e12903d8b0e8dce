/*
 * Plain stand-in for the map library's OverlayItem (the library is not served): a point with a
 * title and a snippet.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint point;

	private final String title;

	private final String snippet;

	public OverlayItem(final GeoPoint point, final String title, final String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/**
	 * The library's OverlayItem also has getPoint and getSnippet; this stub has only getTitle.
	 */
	public String getTitle() {
		return this.title;
	}
}
