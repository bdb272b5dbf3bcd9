/*
 * Opens the account page with the stored PHP session id in a WebView and keeps every link inside
 * it. The screen closes when a page whose url starts with Config.Back_Btn begins to load.
 */
package com.galdezo.wuclean;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdezo.collection.SingleTon;
import com.galdezo.settings.Config;

/** The user's account pages on the CRM site; its back link closes the screen */
public class MyAccountActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WebView webview = new WebView(this);
		setContentView(webview);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps navigation in this WebView instead of
				// handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Checked on page start, so the screen closes before the back page draws.
				if (url.startsWith(Config.Back_Btn)) {
					finish();
				}
				super.onPageStarted(view, url, favicon);
			}
		});
		webview.loadUrl(String.format(Config.MyAccount_Url, SingleTon.getSavedInstance().mPHPSessionId));
	}
}
