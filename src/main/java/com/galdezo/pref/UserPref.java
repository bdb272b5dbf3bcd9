/*
 * Reads and writes string and boolean values in Android SharedPreferences through three separate
 * stores: the calling activity's own private preferences, the app-wide default preferences, and,
 * for booleans, a private file named after the key. Each write calls commit, so it reaches storage
 * before the method returns. A missing key gives null for strings and false for booleans.
 */
package com.galdezo.pref;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPref {

	/**
	 * Reads from the preferences private to this activity's class, so a value stored by set from a
	 * different activity class is not seen here; returns null if the key is absent.
	 */
	public static String get(Activity activity, Context context, String key) {
		String result = null;
		SharedPreferences userInfo = activity.getPreferences(Context.MODE_PRIVATE);
		result = userInfo.getString(key, null);
		return result;
	}
	
	public static void set(Activity activity, Context context, String key,String value) {
		SharedPreferences userInfo = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEd = userInfo.edit();
		
		userInfoEd.putString(key, value);
	 	userInfoEd.commit();
	}
	
	public static void remove(Activity activity, Context context, String key) {
	
		SharedPreferences userInfo =  activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEd = userInfo.edit();
		userInfoEd.remove(key).commit();
	
	}
	/**
	 * Uses the app-wide default preferences, a store separate from the activity-scoped one, so a
	 * key written with set(Activity, ...) is not found here.
	 */
	public static String getAppPreferences(Context activity,  String key) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String result = prefs.getString(key, null);
		return result;
	}
	
	public static void setAppPreferences(Context activity, String key, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		ed.commit();
	}
	
	/**
	 * Each boolean flag gets its own preferences file whose name equals the key: key "x" reads
	 * entry "x" in file "x", defaulting to false.
	 */
	public static Boolean get(Application activity, Context context, String key) {		
		SharedPreferences userInfo = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, false);
	}
	
	public static void set(Application activity, Context context, String key,Boolean value) {
		SharedPreferences userInfo = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEd = userInfo.edit();
		
		userInfoEd.putBoolean(key, value);
	 	userInfoEd.commit();
	}
}
