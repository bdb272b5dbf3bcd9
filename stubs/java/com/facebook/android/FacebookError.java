/* Stand-in for the Facebook Android SDK's FacebookError (the real one can't be had here). */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	/**
	 * Only the message form: the SDK's FacebookError also carries an error type and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
