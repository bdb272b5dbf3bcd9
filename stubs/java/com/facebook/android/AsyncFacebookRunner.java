/* Stand-in for the Facebook Android SDK's AsyncFacebookRunner (the real one can't be had here). */
package com.facebook.android;

public class AsyncFacebookRunner {

	private Facebook mFacebook;

	/**
	 * The SDK's runner also sends Graph requests; this one only holds the Facebook.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}
}
