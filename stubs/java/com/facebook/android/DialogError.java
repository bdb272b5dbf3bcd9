/* Stand-in for the Facebook Android SDK's DialogError (the real one can't be had here). */
package com.facebook.android;

public class DialogError extends Throwable {

	private int mErrorCode;
	private String mFailingUrl;

	/**
	 * The SDK's DialogError gives the code and URL back through getters; here they are only
	 * stored.
	 */
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}
}
