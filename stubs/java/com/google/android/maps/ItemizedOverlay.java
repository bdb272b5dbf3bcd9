/* Stand-in for Google Maps v1's ItemizedOverlay (the real maps add-on can't be had here): keeps items, hits a tapped marker. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private ArrayList<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * A tap at p hits the item whose point is p.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getPoint().equals(p)) {
				return onTap(i);
			}
		}
		return false;
	}

	protected void setLastFocusedIndex(int lastFocusedIndex) {
	}

	protected static Drawable boundCenter(Drawable balloon) {
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		balloon.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return balloon;
	}
}
