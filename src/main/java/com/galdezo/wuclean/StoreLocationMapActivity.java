/*
 * Shows one merchant location on a map. onCreate reads latitude, longitude and product name
 * strings from the launching intent's extras. setOverlay turns the coordinates into mGeoPoint and
 * adds one balloon marker carrying the product name. onCreate must call setOverlay before
 * centring, because centring and animating read mGeoPoint. Exceptions in either step are caught
 * and printed rather than thrown.
 */
package com.galdezo.wuclean;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.galdezo.collection.BalloonData;
import com.galdezo.map.CustomItemizedOverlay;

import java.util.List;

public class StoreLocationMapActivity extends MapActivity {
	MapView mMapview;
	MapController mMapController;
	Location mMyLocation;
	LocationManager mLocationManager;
	Criteria mCriteria;
	Double mLatitude;
	Double mLongitude;
	List<Overlay> mMapOverlays;
	GeoPoint mGeoPoint;
	
	/**
	 * variable declaration for product name
	 */
	private String mProductName;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			
			/**
			 * Hiding the title bar
			 */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			/**
			 * locking the Activity to Portrait Mode
			 */
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// This must follow requestWindowFeature, since Android rejects window feature requests
			// once content has been set.
			setContentView(R.layout.merchantproductmapactivity);

			/**
			 * Get the variables from the Merchant
			 */
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Coordinates arrive as decimal strings; Double.valueOf throws
				// NumberFormatException on non-numeric text, which the outer catch reports.
				mLatitude = Double.valueOf(extras.getString("Merchant_Lat"));
				mLongitude = Double.valueOf(extras.getString("Merchant_Lng"));
				mProductName=extras.getString("Merchant_ProductName");
			}

			/*
			 * Store all views to variables
			 */
			mMapview = (MapView) findViewById(R.id.mapview);
			mMapview.setBuiltInZoomControls(true);

			/**
			 * set the Merchant Location geo point to the map
			 */
			setOverlay();

			// The map is set to zoom level 15 and centred on the merchant point, and animateTo
			// then pans to the same point.
			mMapview.getController().setZoom(15);
			mMapview.getController().setCenter(mGeoPoint);
			mMapview.getController().animateTo(mGeoPoint);
			mMapview.invalidate();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	private void setOverlay() {
		mMapOverlays = mMapview.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.balloon);

		BalloonData bData = new BalloonData();
		bData.mapLocName =mProductName;
		bData.mapLocDesc = "";
		bData.mMapLocDistance = "";
		CustomItemizedOverlay itemizedoverlay = new CustomItemizedOverlay(drawable, mMapview,bData);
		try {

			// GeoPoint takes integer microdegrees, so 12.3456789 times 1000000 gives 12345678.9,
			// and the int cast truncates it to 12345678.
			int mlat = (int) (mLatitude * 1000000);
			int mlng = (int) (mLongitude * 1000000);

			mGeoPoint = new GeoPoint(mlat, mlng);

			// Title and snippet are empty; the product name travels in the BalloonData given to
			// the overlay's constructor.
			OverlayItem mOverlayItem = new OverlayItem(mGeoPoint, "", "");
			mOverlayItem.setMarker(drawable);
			itemizedoverlay.addOverlay(mOverlayItem);
			itemizedoverlay.populateNow();
			// Adding to the list returned by getOverlays makes the MapView draw the marker.
			mMapOverlays.add(itemizedoverlay);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn, so false is reported.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity, but the event is still passed to the superclass and its result
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
