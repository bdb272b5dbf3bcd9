/*
 * Mutable holder for bottom-bar captions, actions and icons plus a heading title and action, each
 * starting as a single space.
 */
package com.galdezo.collection;

public class MerchantBottomBar 
{

	public MerchantBottomBar() 
	{
		
	}
	
	public String mBottomBarCaptions = " ";
	public String mBottomBarActions = " ";
	public String mBottomBarIcons = " ";
	public String mBottomBarIconsSelected = " ";
	
	public String mHeadingTitle = " ";
	public String mHeadingAction = " ";
}
