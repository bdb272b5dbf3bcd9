/*
 * Computes layout sizes for the merchant main page and stores them in fields of MerchantMainPage.
 * CalculateScreenDimensions fills the shared metrics and the screen size. setControlsSize then
 * derives the top-bar button size, the search box width, the grid area and the item and image
 * margins from those values.
 */
package com.galdezo.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

import com.galdezo.wuclean.MerchantMainPage;

public class MerchantMainPage_LayotMeasurement {

	String mPRODUCTSEARCH_JS ;
	Context context;
	Activity mActivity;
	MerchantMainPage mMainActivity;


	public MerchantMainPage_LayotMeasurement(Activity act, Context c) {
		context = c;
		mActivity = act;
		// The context must be a MerchantMainPage, otherwise this cast throws ClassCastException.
		mMainActivity = (MerchantMainPage) context;

	}

	public void CalculateScreenDimensions() {

		Rect rectScreen = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);

		// setControlsSize reads the density from here, so it needs this method to have run first.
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

		double ScalingFactor = 1;

		// With density 2 the factor is 2.4, making the top-bar buttons 45 * 2.4 = 108 px square;
		// at density 1 or less they stay 45 px.
		if (mMainActivity.mDisplayMetrics.density > 1) {
			ScalingFactor = 1.2 * mMainActivity.mDisplayMetrics.density;
		}
	
		//dynemecly adjust the size for the View objects 20%
		float mresmTop = mMainActivity.mHeightGridview * 0.20f;
		mMainActivity.mTopMargin = (int) mresmTop;		
		
		float mresmLeft = mMainActivity.mScreenWidth * 0.002f;
		mMainActivity.mLeftMargin = (int) mresmLeft;
		
		mMainActivity.mWidthTopBarButton=(int) (45 * ScalingFactor);
		mMainActivity.mHeightTopBarButton=(int) (45 * ScalingFactor);
		
		// The search box fills the width left after two top-bar buttons and 78 px, for example
		// 1080 - 216 - 78 = 786 px.
		mMainActivity.mWidthSearchQuery=(int) (mMainActivity.mScreenWidth-(mMainActivity.mWidthTopBarButton*2)-78);
		mMainActivity.mHeightSearchQuery=(int) mMainActivity.mHeightTopBarButton;
		
		mMainActivity.mWidthGridView = mMainActivity.mScreenWidth;
		// The grid takes the full height minus one button row, for example 1920 - 108 = 1812 px.
		mMainActivity.mHeightGridview = mMainActivity.mScreenHeight - mMainActivity.mHeightTopBarButton;
		
		float mresmscale = mMainActivity.mHeightGridview * 0.22f;
		// 22% of a 1812 px grid is 398.64, which is truncated to 398 px; the width is 30% of the
		// screen, so 324 px at 1080.
		mMainActivity.mLayoutParamsHeight = (int) mresmscale;
		
		mresmscale = mMainActivity.mScreenWidth * 0.3f;
		mMainActivity.mLayoutParamsWidth = (int) mresmscale;

		 
		float mresmImg = mMainActivity.mScreenWidth * 0.06f;
		// The image margins are fractions of the screen width; at 1080 px they give top 64, left
		// 8, right 8 and bottom 32 after truncation.
		mMainActivity.mImgTop = (int) mresmImg;

		mresmImg = mMainActivity.mScreenWidth * 0.008f;
		mMainActivity.mImgLeft = (int) mresmImg;
		
		mresmImg =mMainActivity.mScreenWidth * 0.008f;
		mMainActivity.mImgRight = (int) mresmImg;
		 
		mresmImg =mMainActivity.mScreenWidth * 0.03f;
		mMainActivity.mImgBot = (int)mresmImg;
	}

	


}
