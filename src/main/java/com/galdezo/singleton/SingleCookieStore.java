/*
 * Keeps one lazily created holder for a shared Apache cookie store; the store stays null until
 * setCookieStoreInstance is called, and setAllInstanceToNull drops it so the next set call creates
 * a fresh one.
 */
package com.galdezo.singleton;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

public class SingleCookieStore  {
	private static SingleCookieStore mStoredInstance;
	
	private CookieStore mCookieStore;
	
	
	private SingleCookieStore() {		
	}
		
	public static SingleCookieStore getSvaedInstance() {
		if(null == mStoredInstance) {
			mStoredInstance = new SingleCookieStore();
		}
		
		return mStoredInstance;
	}
	
	public CookieStore getCookieStoreInstance() {
		return mCookieStore;
	}
	
	public void setCookieStoreInstance() {
		if(null == mCookieStore)
			mCookieStore = new BasicCookieStore();
	}
	
	public void setAllInstanceToNull() {
		mCookieStore = null;
	}
	
}
