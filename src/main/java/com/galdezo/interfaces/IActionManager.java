/*
 * Computes pixel sizes for the login screen and writes them straight into fields of the Login_Form
 * activity. CalculateScreenDimensions must run first, because it stores the DisplayMetrics and
 * screen width and height that setControlsSize reads to size the buttons, text fields and padding.
 */
package com.galdezo.interfaces;

import android.view.View;

public interface IActionManager {
	
	 int getScreenWidth();
	 void ActionItemClick(int mBarId, int MenuId);
	 <T extends View> T findViewById(int id); 
}
