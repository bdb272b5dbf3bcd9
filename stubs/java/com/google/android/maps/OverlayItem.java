/* Stand-in for Google Maps v1's OverlayItem (the real maps add-on can't be had here). */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private GeoPoint mPoint;
	private String mTitle;
	private String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setMarker(Drawable marker) {
	}
}
