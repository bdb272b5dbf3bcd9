/*
 * Builds the coupon's image url from the company, product and customer ids and shows what it
 * returns in one full-screen view on white.
 */
package com.galdezo.wuclean;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.settings.Config;

/** Shows the QR code of the claimed coupon */
public class ClaimCouponActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Config.Claim_Coupon_Url is filled in this order: company id, product id, customer id.
		String url = String.format(Config.Claim_Coupon_Url, Config.WuCleanCompanyID,
				getIntent().getStringExtra("ProductId"), getIntent().getStringExtra("CustomerId"));

		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.WHITE);
		setContentView(imageView);

		imageView.setTag(url);
		ImageThreadLoader.getSavedInstance(this).DisplayImage(url, this, imageView);
	}
}
