/*
 * Builds the splash-image URL for the device's screen size by formatting Config.WuClean_Splash_Url
 * with a width and height. The constructor stores the size in static fields, so getSplash_Url must
 * run after construction, and the result lands in the static Splash_url.
 */
package com.galdezo.utility;

import android.content.Context;

import com.galdezo.settings.Config;

/**
 * @Description:  This class contains method to get the URL for retrieving SPLASH from Server. 
 *
 */
public class SplashUtility {
	/**
	 * Shared by every instance and null until getSplash_Url runs.
	 */
	public static String Splash_url ;
	Context context;
	/**
	 * Static, so each new instance overwrites the size every instance reads.
	 */
	static int mWidth;
	static int mHeight;
	
	public SplashUtility(Context context, int mDeviceWidth, int mDeviceHeight){
		this.context = context;
		mWidth = mDeviceWidth;
		mHeight = mDeviceHeight;
	}
	
	/**
	 * Listed sizes pass through unchanged; for example, 600x1024 matches none, so the URL uses
	 * 480x800.
	 */
	public void getSplash_Url(){
		if(mWidth == 320 && mHeight == 480){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 480 && mHeight == 640){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 480 && mHeight == 800){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 640 && mHeight == 960){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 720 && mHeight == 960){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 768 && mHeight == 1024){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else if(mWidth == 1024 && mHeight == 768){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);	
		}else if(mWidth == 1536 && mHeight == 2048){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}
		else if(mWidth == 960 && mHeight == 640){
			Splash_url = String.format(Config.WuClean_Splash_Url, mWidth, mHeight);
		}else{
			Splash_url = String.format(Config.WuClean_Splash_Url, 480, 800);
		}
	}
}
