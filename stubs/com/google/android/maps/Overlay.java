/*
 * Plain stand-in for the map library's Overlay (the library is not served): a layer that a
 * MapView holds. No drawing.
 */
package com.google.android.maps;

/**
 * Has no members, whereas the library's Overlay has draw and tap methods for subclasses to
 * override.
 */
public abstract class Overlay {
}
