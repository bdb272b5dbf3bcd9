/*
 * Shows a full-screen WebView that POSTs form data to a payment page and watches every loaded
 * resource URL for signs that checkout finished. onCreate reads the "ServiceUrl" and "PostData"
 * extras, wraps the data as one form field and posts it, while the WebViewClient keeps navigation
 * inside the view and raises the success flag. The back key then either clears the cart and badge
 * and returns RESULT_BACK at once, or first asks through popUpDone, whose OK button does the same
 * clearing.
 */
package com.galdezo.wuclean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdezo.collection.SingleTon;

public class AccountCenterPaymentWebActivity extends BaseActivity {
	/**
	 * Result code sent back with extras "IsBack"="true" and "Count_Badge"="0" whenever the cart
	 * has been emptied here.
	 */
	static final int RESULT_BACK = 101;
	private String mServiceUrl;
	private String mPostData;
	/**
	 * Once set it is never reset, so after a completed checkout the back key exits without asking.
	 */
	protected boolean success = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		msingleTon = SingleTon.getSavedInstance();
		Bundle extras = getIntent().getExtras();
		// Bundle code to retrieve the ServiceURL;
		if (extras != null) {
			this.mServiceUrl = extras.getString("ServiceUrl");
			this.mPostData = extras.getString("PostData");
			// The whole body travels as a single form field, so data "abc" is posted as
			// "PostData=abc".
			mPostData = "PostData=" + mPostData;
		}
		WebView webview = new WebView(this);

		setContentView(webview);

		byte[] post = mPostData.getBytes();

		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webview.setWebViewClient(new WebViewClient() {

			// Loading the URL into the same view and returning true keeps links inside this
			// WebView instead of handing them to a browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, final String url) {
				Log.i("urls", url);
				// Checked for every resource, not only page loads, so any image or script URL
				// containing one of these markers also counts as a finished checkout.
				if (url.contains("cart_step=15") || url.contains("Thank") || url.contains("thank")) {
					success = true;
				}
				super.onLoadResource(view, url);
			}
		});
		webview.postUrl(mServiceUrl, post);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (success) {
				// Empties the static cart collection and zeroes the shared badge count before
				// returning, the same steps as the dialog's OK handler.
				AddToCartActivity.mProductcollection._merchantproducts.clear();
				msingleTon.Count_Badge = 0;
				Intent in = new Intent();
				in.putExtra("IsBack", "true");
				in.putExtra("Count_Badge", String.valueOf(msingleTon.Count_Badge));
				setResult(RESULT_BACK, in);
				finish();
			} else {
				popUpDone("If you continue, you will lose the information in the cart");
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the dialog in code: a centred vertical layout holding one grey 18sp text view, 100
	 * pixels tall, with only an OK button.
	 */
	public void popUpDone(String DisplayString) {

		AlertDialog.Builder alert = new AlertDialog.Builder(AccountCenterPaymentWebActivity.this);

		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER);

		final TextView status = new TextView(this);
		status.setText(DisplayString);
		status.setTextColor(Color.parseColor("#d0d1d3"));
		status.setTextSize(18);
		status.setHeight(100);
		status.setGravity(Gravity.CENTER);
		textLayout.addView(status, 0);		
		alert.setView(textLayout);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				AddToCartActivity.mProductcollection._merchantproducts.clear();
				msingleTon.Count_Badge = 0;
				Intent in = new Intent();
				in.putExtra("IsBack", "true");
				in.putExtra("Count_Badge", String.valueOf(msingleTon.Count_Badge));
				setResult(RESULT_BACK, in);
				finish();

			}
		});

		alert.show();
	}
}
