/* Stand-in for Google Maps v1's MapController (the real maps add-on can't be had here): keeps the zoom and centre. */
package com.google.android.maps;

public class MapController {

	int mZoom;
	GeoPoint mCenter;

	MapController() {
	}

	public void setZoom(int zoomLevel) {
		mZoom = zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}
}
