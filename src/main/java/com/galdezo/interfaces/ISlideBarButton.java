/*
 * Callback contract that receives the index of a touched slide bar button.
 */
package com.galdezo.interfaces;

public interface ISlideBarButton  {
	
	public void SlideBarButton_OnTouch(int ButtonInd);
    

}
