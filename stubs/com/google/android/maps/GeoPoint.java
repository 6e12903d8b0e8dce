/*
 * Plain stand-in for the map library's GeoPoint (the library is not served): a point in integer
 * microdegrees. No tiles, no drawing.
 */
package com.google.android.maps;

/**
 * Unlike the library's GeoPoint, this class has no getLatitudeE6 or getLongitudeE6 getters and no
 * equals or hashCode.
 */
public class GeoPoint {

	private final int latitudeE6;

	private final int longitudeE6;

	public GeoPoint(final int latitudeE6, final int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
