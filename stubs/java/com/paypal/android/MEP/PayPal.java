/* Stand-in for PayPal Mobile Express Checkout (the real library can't be had here): checkout opens PayPalActivity, which answers unpaid. */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private static PayPal sInstance;

	public static PayPal getInstance() {
		return sInstance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		sInstance = new PayPal();
		return sInstance;
	}

	public void setLanguage(String language) {
	}

	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra("Recipient", payment.getRecipient());
		intent.putExtra("Subtotal", payment.getSubtotal());
		return intent;
	}
}
