/* Stand-in for PayPal Mobile Express Checkout's PayPalInvoiceItem (the real library can't be had here). */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalInvoiceItem {

	private String mName;
	private String mID;
	private BigDecimal mTotalPrice;
	private BigDecimal mUnitPrice;
	private int mQuantity;

	public void setName(String name) {
		mName = name;
	}

	public void setID(String id) {
		mID = id;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		mTotalPrice = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		mUnitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}
}
