/* Stand-in for PayPal Mobile Express Checkout's PayPalInvoiceData (the real library can't be had here). */
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayPalInvoiceData {

	private ArrayList<PayPalInvoiceItem> mInvoiceItems = new ArrayList<PayPalInvoiceItem>();

	public void setTax(BigDecimal tax) {
	}

	public void setShipping(BigDecimal shipping) {
	}

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return mInvoiceItems;
	}
}
