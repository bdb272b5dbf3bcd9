/*
 * Holds app-wide constants: the Facebook app id and Graph check URL, listing-mode codes, and
 * server URLs. Some URLs are templates whose ~Name~ tokens are replaced by the caller, and others
 * take %s values filled in with String.format.
 */
package com.galdezo.settings;

public class Config {
	public static final String Facebook_AppId = "YOUR_FACEBOOK_APP_ID";
	/**
	 * The access token is appended directly after the trailing "access_token=".
	 */
	public static final String FB_AUTHENTICATION_URL = "https://graph.facebook.com/me?fields=id&access_token=";
	
	/**
	 * Codes 0 and 1 choose between a category product listing and a favourites listing.
	 */
	public static final int CatProd_Listing=0;
	public static final int Favourite_Listing=1;   
	
	/**
	 * Contains a ~Cat_ID~ token for the caller to replace; Image_Url uses ~Product_ID~ the same
	 * way.
	 */
	public static final String	Cat_Image_Url	= "http://shop.example/cat_files/~Cat_ID~/thumbnail.jpg";
	public static final String	Image_Url	= "http://shop.example/productfiles/~Product_ID~/7/Thumb.jpg";
	
	/**
	 * Its single %s takes the session id.
	 */
	public static final String	MyAccount_Url	= "http://crm.example/index.php?SCREEN=welcome&sid=%s&appmyaccount=yes";

	
	
	public static final String	PHP_SERVICE_URL	= "https://crm.example/nativeapp/index.php";
	public static final String	PHP_LOGIN_SERVICE_URL	= "https://crm.example/nativeapp/login.php";
	public static final String	PHP_MERCHANT_SITE = "http://crm.example/";
	

	public static final String	WINDOWS_SERVICE_URL	=  "http://shop.example/services/Merchantdisplaydata.aspx";
	public static final String 	WINDOWS_MERCHANT_SITE= "http://shop.example/";
	/**
	 * Its three %s values are joined with colons inside the str parameter.
	 */
	public static final String	Claim_Coupon_Url	= "http://qr.example/qrcode/generatecode.php?str=geral.coupon:%s:%s:%s";
	
	public static final String	Back_Btn	= "http://crm.example/closecrm.php";
	
	public static final String WuCleanID = "YOUR_WUCLEAN_ID";
	public static final String WuCleanCompanyID = "examplecompany";
	/**
	 * Takes two %s values and, unlike the other fields, is not final, so it can be reassigned at
	 * runtime.
	 */
	public static String WuClean_Splash_Url = "http://media.example/misc/androidsplash/coof/splashmovie_%sby%s.mp4";
	
}
