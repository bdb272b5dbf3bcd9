/*
 * Callback contract that receives the index of a touched bar button.
 */
package com.galdezo.interfaces;

public interface IBarButton  {

	
	public void BarButton_OnTouch(int ButtonInd);
	
}
