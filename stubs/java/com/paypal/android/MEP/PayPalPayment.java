/* Stand-in for PayPal Mobile Express Checkout's PayPalPayment (the real library can't be had here). */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	private String mRecipient;
	private BigDecimal mSubtotal;

	/**
	 * This stub drops currency, payment type, invoice, merchant and memo; PayPal's class keeps
	 * them.
	 */
	public void setCurrencyType(String currencyType) {
	}

	public void setRecipient(String recipient) {
		mRecipient = recipient;
	}

	public String getRecipient() {
		return mRecipient;
	}

	public void setSubtotal(BigDecimal subtotal) {
		mSubtotal = subtotal;
	}

	public BigDecimal getSubtotal() {
		return mSubtotal;
	}

	public void setPaymentType(int paymentType) {
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
	}

	public void setMerchantName(String merchantName) {
	}

	public void setMemo(String memo) {
	}
}
