/*
 * Plain stand-in for the map library's MapView (the library is not served): a view that holds the
 * map's overlays. No tiles, no drawing.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	/**
	 * The library's MapView also has constructors that take a style or an API key.
	 */
	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public final List<Overlay> getOverlays() {
		return this.overlays;
	}
}
