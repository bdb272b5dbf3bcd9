/* Stand-in for Google Maps v1's MapView (the real maps add-on can't be had here): keeps overlays, draws no tiles, places views at map points. */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	/** A child placed with its bottom centre at a map point */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		GeoPoint mPoint;

		/**
		 * The alignment is ignored and the child is always bottom-centred, whereas the add-on
		 * honours the alignment.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			mPoint = point;
		}
	}

	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapController mController = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	/**
	 * No zoom controls appear, whatever is passed, unlike the add-on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return mController.mCenter;
	}

	public int getZoomLevel() {
		return mController.mZoom;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) {
				GeoPoint point = ((LayoutParams) child.getLayoutParams()).mPoint;
				GeoPoint centre = getMapCenter() == null ? point : getMapCenter();
				double world = 256 * Math.pow(2, getZoomLevel());
				int x = getWidth() / 2 + (int) Math.round((x(point) - x(centre)) * world);
				int y = getHeight() / 2 + (int) Math.round((y(point) - y(centre)) * world);
				int childLeft = x - child.getMeasuredWidth() / 2;
				child.layout(childLeft, y - child.getMeasuredHeight(), childLeft + child.getMeasuredWidth(), y);
			}
		}
	}

	/** Web Mercator: the share of the world's width west of the point */
	private static double x(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180) / 360;
	}

	/** Web Mercator: the share of the world's height north of the point */
	private static double y(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}
}
