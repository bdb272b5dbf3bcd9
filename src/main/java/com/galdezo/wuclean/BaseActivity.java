/*
 * Restores the server session without the user noticing, after the app has been sent to the
 * background. onStop checks whether the whole process has left the foreground; if so, it raises
 * isResumeFromHome and nulls the shared cookie and HTTP context holders. The next onResume of any
 * subclass then calls hiddenLogin. Every reply, from login or from logout, comes back through the
 * one LoginReq callback into Parsejson. SingleTon.Login_Count tells each step apart and also picks
 * the URL that LoginReq reports.
 */
package com.galdezo.wuclean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.galdezo.collection.SingleTon;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.parser.JSONParser;
import com.galdezo.singleton.SingleCookieStore;
import com.galdezo.singleton.SingleHttpContext;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends Activity {
	/**
	 * One callback shared by every request here; the URL it reports depends on Login_Count at the
	 * moment the client asks.
	 */
	public static final IDataProcessor LoginReq = new LoginReq();
	/**
	 * Static, so it is shared by all subclasses and holds whichever activity last resumed, stopped
	 * in the background, or called logout; it is used for requests, toasts and navigation.
	 */
	static Context context;
	static SingleTon msingleTon = SingleTon.getSavedInstance();
	private static String mErrorCode;
	private static ArrayList<NameValuePair> nameValPairs;
	private static boolean islogout = false;

	@Override
	protected void onResume() {
		// Set before hiddenLogin so the request and any error toast use the activity that is now
		// resuming.
		context = this;
		if (msingleTon.isResumeFromHome) {
			msingleTon.isResumeFromHome = false;
			hiddenLogin();
		}
		super.onResume();
	}

	public static void hiddenLogin() {

		ArrayList<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>(2);
		// Uri.encode keeps an & or = inside the uid or password from splitting the form, e.g.
		// "a&b" is sent as "a%26b".
		mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=customerlogin&uid=" + Uri.encode(msingleTon.mUid) + "&pwd=" + Uri.encode(msingleTon.mPass)));
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(context, mNameValuePairs, LoginReq);
		asyuncwebclient.execute();

	}

	@Override
	protected void onStop() {

		// the app's process stays in the foreground while another of its own activities is on top
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(process);
		// Only when the whole app is backgrounded are the flag set and the cookie and context
		// holders cleared, so the next resume logs in again with fresh state.
		if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			msingleTon.isResumeFromHome = true;
			context = this;
			SingleCookieStore.getSvaedInstance().setAllInstanceToNull();
			SingleHttpContext.getSvaedInstance().setAllInstanceToNull();

		}
		super.onStop();
	}

	// Login_Count tells which step of the silent re-login this response answers
	protected static void Parsejson(StringBuilder response) {
		try {
			if (response != null) {
				// Counted first: starting from 0, the reply to hiddenLogin is handled as step 1
				// and the reply to the step-1 request as step 2.
				msingleTon.Login_Count++;

				// A reply of zero or one character is treated as no connection and ends the app.
				if (response.length() > 1) {
					if (response.length() > 0) {
						// Handles the reply to logout: the count restarts at 0, and on
						// "Successfully" MainActivity starts in a cleared task with islogout=true.
						if (islogout) {
							islogout = false;
							msingleTon.Login_Count = 0;
							if (response.toString().contains("Successfully")) {
								Intent intent = new Intent(context, MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.putExtra("islogout", true);
								((Activity) context).startActivity(intent);
							}

						}
						// The server reports an existing sign-in, so the sequence starts over from
						// hiddenLogin with the count at 0.
						if (response.toString().contains("Message : Already SignIn")) {
							msingleTon.Login_Count = 0;
							hiddenLogin();
						}
						// Step 1: ErrorCode "0" posts the credentials as separate fields, and with
						// the count now 1 they go to LoginReq's login URL; because "1" is tested
						// first, a code such as "12" gives the first message.
						if (msingleTon.Login_Count == 1) {
							JSONParser _jsonparser = new JSONParser(context);
							_jsonparser.Set_Object(response);
							int objLen = _jsonparser.getObjectLength();
							mErrorCode = "";
							if (objLen < 0) {
								onLoginError("Internet unavailable, please check your internet settings.");
							}
							if (objLen >= 0) {
								mErrorCode = _jsonparser.ParseJson("ErrorCode", 0);
							}
							if (mErrorCode.equals("0")) {

								nameValPairs = new ArrayList<NameValuePair>(4);
								nameValPairs.add(new BasicNameValuePair("user_id", msingleTon.mUid));
								nameValPairs.add(new BasicNameValuePair("password", msingleTon.mPass));
								nameValPairs.add(new BasicNameValuePair("app_name", "infiniapp"));
								AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(context, nameValPairs, LoginReq);
								asyuncwebclient.execute();
							} else if (mErrorCode.contains("1")) {
								onLoginError("Problem To Resume your previous state.");
							} else if (mErrorCode.contains("2") || mErrorCode.contains("3")) {
								onLoginError("Please restart app can't resume your previous app state.");
							}
						}
						// Step 2 keeps the returned "sid" as the session id; success resets the
						// count so a later hiddenLogin starts again at step 1.
						if (msingleTon.Login_Count == 2) {
							JSONParser _jsonparser = new JSONParser(context);
							_jsonparser.Set_Object(response);
							int mObjLen = _jsonparser.getObjectLength();
							mErrorCode = "";
							if (mObjLen >= 0) {
								msingleTon.mPHPSessionId = _jsonparser.ParseJson("sid", 0);
								mErrorCode = _jsonparser.ParseJson("ErrorCode", 0);
							}
							if (mErrorCode.equals("0")) {
								msingleTon.Login_Count = 0;
							} else {
								onLoginError("Problem to signin.");
							}
						}
					} else {
						onLoginError("Internet unavailable, please check your internet settings.");
					}
				} else {
					onLoginError("Internet unavailable, please check your internet settings.");
				}

			}
		} catch (Exception e) {
			// Any exception, such as a parser failure, is reported as lost connectivity and
			// likewise ends the process.
			onLoginError("Internet unavailable, please check your internet settings.");
		}
	}

	private static void onLoginError(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		// the process ends once the message has been shown
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 3500);

	}

	/**
	 * Raising islogout makes Parsejson treat the next reply as the logout answer; the request goes
	 * to whichever URL the current Login_Count selects.
	 */
	public static void logout(Context ctx) {
		context = ctx;
		islogout = true;
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("POSTDATA", "function=logout"));
		AsyncWebPostClient asyncwebclient = new AsyncWebPostClient(context, nameValPairs, LoginReq);
		asyncwebclient.execute();

	}

	public static class LoginReq implements IDataProcessor {

		@Override
		public void setHttpStringResponse(final StringBuilder response) {
			Parsejson(response);
		}

		@Override
		public String getServiceUrl() {
			// Only a count of 1, the step-1 follow-up, selects the login service; every other
			// count, including 0 for hiddenLogin and logout, selects the merchant data service.
			return ((msingleTon.Login_Count == 1) ? "https://login.example/nativeapp/login.php" : "https://shop.example/services/Merchantdisplaydata.aspx");
		}
	}

}
