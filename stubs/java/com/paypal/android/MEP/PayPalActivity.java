/* Stand-in for PayPal Mobile Express Checkout's PayPalActivity (the real library can't be had here): finishes at once, unpaid. */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	private static int sResultCode = RESULT_CANCELED;
	private static String sPayKey;

	/**
	 * Sets the answer of the next PayPalActivity only (for tests).
	 */
	public static void setAnswer(int resultCode, String payKey) {
		sResultCode = resultCode;
		sPayKey = payKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		if (sPayKey != null) {
			result.putExtra("com.paypal.android.PAY_KEY", sPayKey);
		}
		setResult(sResultCode, result);
		sResultCode = RESULT_CANCELED;
		sPayKey = null;
		finish();
	}
}
