/* Stand-in for PayPal Mobile Express Checkout's PayPalPayment (the real library can't be had here). */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	private String mCurrencyType;
	private String mRecipient;
	private BigDecimal mSubtotal;
	private int mPaymentType;
	private PayPalInvoiceData mInvoiceData;
	private String mMerchantName;
	private String mMemo;

	public void setCurrencyType(String currencyType) {
		mCurrencyType = currencyType;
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
		mPaymentType = paymentType;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		mInvoiceData = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		mMerchantName = merchantName;
	}

	public void setMemo(String memo) {
		mMemo = memo;
	}
}
