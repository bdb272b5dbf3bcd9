/*
 * Computes pixel sizes for the main screen and writes them into fields of MainActivity.
 * CalculateScreenDimensions must be called before setControlsSize, because it fills the shared
 * DisplayMetrics and the screen width and height that the sizing step reads.
 */
package com.galdezo.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.galdezo.wuclean.MainActivity;

public class MainAcitivity_LayoutMeasurements {

	String mPRODUCTSEARCH_JS ;
	Context context;
	Activity mActivity;
	MainActivity mMainActivity;


	public MainAcitivity_LayoutMeasurements(Activity act, Context c) {
		context = c;
		mActivity = act;
		// The context must be a MainActivity, otherwise this cast throws ClassCastException.
		mMainActivity = (MainActivity) context;

	}

	public void CalculateScreenDimensions() {

		Rect rectScreen = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);

		// setControlsSize reads the density from this object, so this method has to run first.
		mMainActivity.mDisplayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(mMainActivity.mDisplayMetrics);

		mMainActivity.mScreenWidth = mMainActivity.mDisplayMetrics.widthPixels;
		mMainActivity.mScreenHeight = mMainActivity.mDisplayMetrics.heightPixels;

	}

	/*
	 * Setting Dimensions Accordingly to DPI OF the Screen
	 */
	public void setControlsSize() {

		if (mMainActivity.mDisplayMetrics.density > 1) {
			double ScalingFactor = 1.2 * mMainActivity.mDisplayMetrics.density;
		}
	
		//dynemecly adjust the size for the View objects 10%
		 mMainActivity.mWidth=(int) (mMainActivity.mScreenWidth*0.1);
		 // The height is also derived from the screen width, so these views come out square, for
		 // example 108 by 108 px on a 1080 px wide screen.
		 mMainActivity.mHeight=(int) (mMainActivity.mScreenWidth*0.1);
		 
		 mMainActivity.mWidthFbButton=(int) (mMainActivity.mScreenWidth*0.1);
		 mMainActivity.mHeightFbButton=(int) (mMainActivity.mScreenWidth*0.1);

		
		// Logs the resolution as width by height, for example 1080x1920.
		Log.d("screen",mMainActivity.mScreenWidth +"x"+mMainActivity.mScreenHeight);

	}

	


}
