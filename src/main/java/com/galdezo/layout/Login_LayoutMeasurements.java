/*
 * Computes pixel sizes for the login screen and writes them straight into fields of the Login_Form
 * activity. CalculateScreenDimensions must run first, because it stores the DisplayMetrics and
 * screen width and height that setControlsSize reads to size the buttons, text fields and padding.
 */
package com.galdezo.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

import com.galdezo.forms.Login_Form;

public class Login_LayoutMeasurements {

	String mPRODUCTSEARCH_JS;
	Context context;
	Activity mActivity;
	Login_Form mMainActivity;

	public Login_LayoutMeasurements(Activity act, Context c) {
		context = c;
		mActivity = act;
		// The context must be a Login_Form, otherwise this cast throws ClassCastException; results
		// are written into that activity's fields.
		mMainActivity = (Login_Form) context;

	}

	public void CalculateScreenDimensions() {

		Rect rectScreen = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);

		// Stored on the activity so that setControlsSize can read its density later; calling
		// setControlsSize before this runs would dereference a null field.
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

		// On screens with density 1 or less the factor stays 1, so heights are 40 px; at density 2
		// the factor is 2.4 and heights become 96 px.
		if (mMainActivity.mDisplayMetrics.density > 1) {
			ScalingFactor = 1.2 * mMainActivity.mDisplayMetrics.density;
		}


		// width of ( buttons and Edittexts) and Height Of Button ( Edittexts is
		// even taken accordingly as there is no fixed size
		// in xml they will be calculated dynamically

		float mresmWidthBttn = mMainActivity.mScreenWidth * 0.95f;
		// Buttons and text fields take 95% of the screen width, for example 1026 px on a 1080 px
		// screen, leaving 2.5% on each side.
		mMainActivity.mWidthbtn = (int) mresmWidthBttn;
		mMainActivity.mHeightbtn = (int) (40 * ScalingFactor);

		float mresmWidth = mMainActivity.mScreenWidth * 0.95f;
		mMainActivity.mWidthText = (int) mresmWidth;
		mMainActivity.mHeightText = (int) (40 * ScalingFactor);

		float mresmLeft = mMainActivity.mScreenWidth * 0.025f;
		// The left padding of 2.5% centres the 95% wide controls, for example 27 px on a 1080 px
		// screen.
		mMainActivity.Padding_left = (int) mresmLeft;

		// Multiplying by zero means the right padding is always 0.
		mMainActivity.Padding_right = mMainActivity.mScreenWidth * 0;

		float mresmTop = mMainActivity.mScreenHeight * 0.08f;
		// The top padding is 8% of the height, truncated, so a 1920 px screen gives 153 px.
		mMainActivity.Padding_top = (int) mresmTop;

	}


	public void setFullScreen() {

		setTopMidBottom();
	}


	public void setFullScreenFB() {

	}

	public void setMiddleViewFullScreenSize() {

	}

	public void setMiddleViewMidScreenSize() {

	}

	public void setTopMidBottom() {

	}

	public void setFrameLayout() {

	}

	public boolean setFrameLayoutForHomeAndBack(String Action,
			String Home, String Back) {

		
		return true;
	}


}
