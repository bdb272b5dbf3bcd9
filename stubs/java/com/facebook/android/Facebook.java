/* Stand-in for the Facebook Android SDK (the real one can't be had here): gets the access token from the Graph service. */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/**
	 * Fetches the token on a background thread, answers the listener on the main thread.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		// Unlike the Facebook SDK, which has the user log in through the Facebook app or a dialog,
		// this stub ignores activity, permissions and activityCode and asks the Graph service for
		// a token directly.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("https://graph.facebook.com/oauth/access_token?client_id=" + mAppId).openConnection();
					InputStream in = conn.getInputStream();
					JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					conn.disconnect();
					final String token = json.getString("access_token");
					final String expiresIn = json.getString("expires_in");
					final long expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
					handler.post(new Runnable() {
						public void run() {
							mAccessToken = token;
							mAccessExpires = expires;
							Bundle values = new Bundle();
							values.putString("access_token", token);
							values.putString("expires_in", expiresIn);
							listener.onComplete(values);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							listener.onFacebookError(new FacebookError(e.toString()));
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Nothing to do: no dialog activity is started.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}
}
