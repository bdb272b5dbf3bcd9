/*
 * A map screen that tells the map library no route is shown.
 */
package com.galdezo.wuclean;

import com.google.android.maps.MapActivity;

public class FindStoreActivity extends MapActivity {

	@Override
	protected boolean isRouteDisplayed() {

		// The MapActivity subclass must implement this; false means no route.
		return false;
	}

}
