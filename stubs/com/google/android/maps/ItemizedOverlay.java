/*
 * Plain stand-in for the map library's ItemizedOverlay (the library is not served): a layer of
 * items that a subclass supplies through size() and createItem(i). No tiles, no drawing.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;

	/**
	 * Unlike the library, this stub offers no getItem or focus handling, and onTap is reached only
	 * when it is called directly.
	 */
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(final Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that its bottom centre sits on the item's point.
	 */
	protected static Drawable boundCenterBottom(final Drawable marker) {
		final int width = marker.getIntrinsicWidth();
		marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - (width / 2), 0);
		return marker;
	}

	/**
	 * Reads the items anew from the subclass.
	 */
	protected final void populate() {
		this.items.clear();
		for (int i = 0; i < this.size(); i++) {
			this.items.add(this.createItem(i));
		}
	}

	/**
	 * Called when the item at index is tapped; true when the tap was handled.
	 */
	protected boolean onTap(final int index) {
		return false;
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
