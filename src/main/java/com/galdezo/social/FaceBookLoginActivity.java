/*
 * Activity whose only job is a Facebook login: onCreate starts authorization, and the SDK reports
 * back through the DialogListener callbacks, each of which finishes the activity. On success it
 * stores the token in the shared SingleTon, clears application data through CacheCleaner, and
 * returns RESULT_OK with IsFacebook and Access_Token extras. Cancel and error paths set no result,
 * so the caller gets the default RESULT_CANCELED. onActivityResult hands the login result back to
 * the SDK so authorization can complete.
 */
package com.galdezo.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.SingleTon;
import com.galdezo.settings.Config;
import com.galdezo.tools.CacheCleaner;

import java.util.ArrayList;

public class FaceBookLoginActivity extends Activity implements Facebook.DialogListener {

	private String mToken;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private SingleTon mSingleTon;
	/**
	 * Passed to authorize and matched again in onActivityResult; both uses must share this value
	 * or the result is never forwarded.
	 */
	private final int RC_FACEBOOK_LOGIN	= 120;
	private String[] mPermission	= { "user_photos,offline_access,publish_stream,email,user_location,user_birthday" };

	private String mResponse;
	private String mIsShareOnFb;
	private ArrayList<MerchantProduct> mProduct	= new ArrayList<MerchantProduct>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Fetched before login starts because onComplete writes the token into it.
		this.mSingleTon = SingleTon.getSavedInstance();
		doLogin();
	}

	public void doLogin() {

		try {
			this.mFacebook = new Facebook(Config.Facebook_AppId);
			this.mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			// Returns before login finishes; the outcome arrives later through onComplete,
			// onCancel, onError or onFacebookError on this activity.
			mFacebook.authorize(this, this.mPermission, this.RC_FACEBOOK_LOGIN, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onComplete(Bundle values) {
		this.mToken = this.mFacebook.getAccessToken();
		this.mFacebook.getAccessExpires();
		
		// Makes the token available to other code through the shared singleton, in addition to the
		// result intent.
		mSingleTon.mAcess_Token = this.mToken;
		
		CacheCleaner mCacheCleaner=new CacheCleaner();
		mCacheCleaner.clearApplicationData();
		
		Intent mintent = new Intent();
		// Both extras are strings, including "true", so the caller must read them with
		// getStringExtra.
		mintent.putExtra("IsFacebook", "true");
		mintent.putExtra("Access_Token", this.mToken);
		setResult(RESULT_OK, mintent);
		finish();
		
	}

	@Override
	public void onError(DialogError error) {
		error.printStackTrace();
		finish();
	}

	@Override
	public void onFacebookError(FacebookError error) {
		error.printStackTrace();
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case RC_FACEBOOK_LOGIN:
			// Forwards the result so the SDK can finish authorization and call one of the listener
			// methods.
			this.mFacebook.authorizeCallback(requestCode, resultCode, data);
			break;
		}
	}
}
