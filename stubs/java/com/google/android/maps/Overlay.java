/* Stand-in for Google Maps v1's Overlay (the real maps add-on can't be had here). */
package com.google.android.maps;

public abstract class Overlay {

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
