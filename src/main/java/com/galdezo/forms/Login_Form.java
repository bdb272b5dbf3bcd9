/*
 * Runs a login screen that either shows an email and password form or, when started with
 * credentials in its extras, logs in at once behind a plain background. Each login is two HTTP
 * posts made through AsyncWebPostClient, which reports back through getServiceUrl and
 * setHttpStringResponse. parseJson uses the shared SingleTon.Login_Count to tell the first
 * response (the credential check) from the second (the session request). A successful second
 * response stores the session id in SingleTon and finishes with RESULT_OK. Any failure goes
 * through onLoginError, which resets the counter and clears the shared cookie store and HTTP
 * context, while UserPref keeps the credentials for the second post and for later launches.
 */
package com.galdezo.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.R;
import com.galdezo.collection.SingleTon;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.layout.Login_LayoutMeasurements;
import com.galdezo.parser.JSONParser;
import com.galdezo.pref.UserPref;
import com.galdezo.singleton.SingleCookieStore;
import com.galdezo.singleton.SingleHttpContext;
import com.galdezo.tools.ImageShrinker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Login_Form extends Activity implements IDataProcessor
{
	/**
	 * Replaced with a fresh parser for each response handled in parseJson.
	 */
	private JSONParser _jsonparser;
	public TableLayout mLogin;
	@SuppressWarnings("unused")
	private View mEditTextView;
	@SuppressWarnings("unused")
	private EditText mText_Email, mText_Password;
	private ImageShrinker mImageShrinker;
	private LayoutInflater mInflater;
	private SingleTon mSingleTon;
	public DisplayMetrics mDisplayMetrics;
	public int mScreenWidth, mScreenHeight;
	public int mWidthText, mHeightText , Padding_left,Padding_top,Padding_bottom,Padding_right,mHeightbtn ,mWidthbtn;
	public ImageView mInfiniImg;
	public TextView mInfiniText;
	public ScrollView mMain;
	private String mEmail_Id="", mPassword="";
	private String mErrorCode = "";
	private Button mButton_Login;
	private String mErrorMsg = "";
	private String mUId=new String(),mUPass=new String();
	private List<NameValuePair> mNameValuePairs,nameValPairs;
	private CookieManager mCookieManager;
	/**
	 * Request code compared in onActivityResult; a result returned under it fills the form fields.
	 */
	private final int Registration_Result = 106;
	/**
	 * True when the credentials come from the form, false during the automatic login started from
	 * intent extras; parseJson and onLoginError branch on it.
	 */
	private boolean mIsLoginFirst=true;
	private boolean mIsLoginFromPhp=true;
	/** Used to check the current screen dimensions */
	public Login_LayoutMeasurements lgnlayout;

	/**
	 * Builds a parser before onCreate runs; parseJson replaces it with a new one for each
	 * response.
	 */
	public Login_Form() 
	{
		this._jsonparser = new JSONParser(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mImageShrinker = new ImageShrinker(this);
		mSingleTon = SingleTon.getSavedInstance();
		mIsLoginFirst=true;
		/** This calculates the screen dimensions */
		lgnlayout = new Login_LayoutMeasurements(this,this);
		// Measurement runs before either layout path, because createLayOut and
		// setActivityBackground size their views from the public screen and control size fields.
		lgnlayout.CalculateScreenDimensions();
		lgnlayout.setControlsSize();

		mUId = UserPref.get(this, this, "Id");
		// There are three launch cases. No extras shows the form prefilled with the stored Id, an
		// islogout extra shows an empty form, and any other extras start an automatic login with
		// the passed Id and Pass.
		Bundle extras = getIntent().getExtras();
		if(extras==null)
		{
			createLayOut();
			mText_Email.setText(mUId);
			// Wipes this activity's private preferences once the form is showing.
			SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();

		}
		if(extras!=null)
		{
			if(extras.getBoolean("islogout"))
			{
				SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				createLayOut();
			}
			else
			{
				mUId = extras.getString("Id");
				mUPass =  extras.getString("Pass");
				// Must run before the post, so the credentials are already in UserPref when
				// parseJson builds the second request from them.
				setActivityBackground();
				mNameValuePairs = new ArrayList<NameValuePair>(2);
				mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=customerlogin&uid="+Uri.encode(mUId)+"&pwd="+Uri.encode(mUPass)));
				AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(Login_Form.this,mNameValuePairs, this);
				asyuncwebclient.execute();
			}
		}
	}

	/** Stores the passed credentials and shows a plain background while logging in automatically */
	public void setActivityBackground()
	{
		// Marks the automatic path, in which the form fields are never created. parseJson
		// therefore must not read them, and onLoginError must build the form on failure.
		mIsLoginFirst=false;
		UserPref.remove(Login_Form.this, this, "Id");
		UserPref.remove(Login_Form.this, this, "Pass");
		UserPref.set(Login_Form.this, this, "Id", mUId);
		UserPref.set(Login_Form.this, this, "Pass", mUPass);
		// Fullscreen stays on until onLoginError clears it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mMain = new ScrollView(this);
		mMain.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth,mScreenHeight));
		ImageView mInfiniBg = new ImageView(this);
		mInfiniBg.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
				mScreenHeight));
		mMain.addView(mInfiniBg);
		mMain.setBackgroundResource(R.drawable.login_bg);
		setContentView(mMain);
	}

	/**Creates a layout which contains login form controls(page)*/
	public void createLayOut()
	{
		mMain = new ScrollView(this);
		mMain.setMinimumHeight(mScreenHeight);
		mMain.setBackgroundResource(R.drawable.login_bg);
		// Fills mLogin from the size fields, and the table is then added as the scroll view's only
		// child.
		createNormalView(mHeightbtn,mWidthbtn,mWidthText,mHeightText);
		mMain.addView(mLogin, 0);

		setContentView(mMain);
	}

	public void createNormalView(int ButtonHeight,int ButtonWidth,int TextWidth , int TextHeight)
	{
		try
		{
			mLogin = new TableLayout(this);
			mLogin.setOrientation(LinearLayout.HORIZONTAL);
			// Top padding is a tenth of the screen height, 80 px on an 800 px tall screen.
			mLogin.setPadding(0, (int) (mScreenHeight * 0.1f), 0, 0);
			mLogin.setLayoutParams(new TableLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

			/**Infini Text */
			RelativeLayout mInfiniText_Layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mMainParams = new RelativeLayout.LayoutParams(mScreenWidth,(int) (mScreenHeight * 0.18f));
			mInfiniText_Layout.setLayoutParams(mMainParams);

			RelativeLayout.LayoutParams mTextparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mTextparams.addRule(RelativeLayout.CENTER_IN_PARENT);

			mInfiniText = new TextView(this);
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/bisque.ttf");
			mInfiniText.setTypeface(typeFace);
			mInfiniText.setText("Demo Shop");
			// Text size scales with width: a 480 px wide screen gives 48, which setTextSize takes
			// as scaled pixels.
			mInfiniText.setTextSize(mScreenWidth * 0.10f);
			mInfiniText.setTextColor(getResources().getColor(R.color.Brown));
			mInfiniText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			mInfiniText_Layout.addView(mInfiniText, mTextparams);

			/** Layout will have to be added to a rowto get the text box reduced in width for edit text */
			LinearLayout mEmailLayout = new LinearLayout(this);
			// The inflated layout only supplies a styled EditText with id ed, and a new one is
			// inflated for each field.
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow rEmail = new TableRow(this);
			rEmail.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			mText_Email = (EditText) mEditTextView.findViewById(R.id.ed);
			mText_Email.setBackgroundResource(R.drawable.edittext_selection);
			mText_Email.setLayoutParams(new LinearLayout.LayoutParams(
					TextWidth, TextHeight));
			mText_Email.setHighlightColor(Color.RED);
			mText_Email.setHint("EMAIL");
			mText_Email.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_Email.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mText_Email.setInputType(InputType.TYPE_CLASS_TEXT);
			mText_Email.setTextColor(Color.BLACK);
			((ViewGroup) mText_Email.getParent()).removeView(mText_Email);
			mEmailLayout.addView(mText_Email);
			mEmailLayout.setPadding(Padding_left, Padding_top, Padding_left, 0);
			rEmail.addView(mEmailLayout);

			LinearLayout mPasswordLayout = new LinearLayout(this);
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow rPassword = new TableRow(this);
			rPassword.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			mText_Password = (EditText) mEditTextView.findViewById(R.id.ed);
			mText_Password.setLayoutParams(new LinearLayout.LayoutParams(
					TextWidth, TextHeight));
			mText_Password.setBackgroundResource(R.drawable.edittext_selection);
			mText_Password.setHint("PASSWORD");
			mText_Password
			.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_Password.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// The password variation masks input only when combined with the text class bit.
			mText_Password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mText_Password.setTextColor(Color.BLACK);
			((ViewGroup) mText_Password.getParent()).removeView(mText_Password);
			mPasswordLayout.addView(mText_Password);
			mPasswordLayout.setPadding(Padding_left, 0, Padding_left, 0);
			rPassword.addView(mPasswordLayout);

			/** Login button with its own layout */
			RelativeLayout mLoginBtn_Layout = new RelativeLayout(this);
			// The button area is 93 percent of width and 15.5 percent of height, 446 by 124 px on
			// a 480 by 800 screen.
			RelativeLayout.LayoutParams mLoginBtnParams = new RelativeLayout.LayoutParams((int) (mScreenWidth*0.93f), (int) (mScreenHeight*0.155f));
			mLoginBtn_Layout.setLayoutParams(mLoginBtnParams);

			mButton_Login = new Button(this);
			mButton_Login.setText("LOGIN");
			mButton_Login.setTextColor(Color.BLACK);
			mButton_Login.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			mButton_Login.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
			mButton_Login.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try {

						if (Validation(true)) 
						{
							// A login from the form saves the typed values on success and keeps
							// the form on screen on failure.
							mIsLoginFirst=true;
							mEmail_Id = mText_Email.getText().toString();
							mPassword = mText_Password.getText().toString();
							mNameValuePairs = new ArrayList<NameValuePair>(2);
							// The same single-pair query as the automatic login, built from the
							// typed values.
							mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=customerlogin&uid="+Uri.encode(mEmail_Id)+"&pwd="+Uri.encode(mPassword)));
							AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(Login_Form.this,mNameValuePairs, Login_Form.this);
							asyuncwebclient.execute();
						}
					} catch (Exception e) {
						Log.i("Error", e.toString());
					}
				}
			});

			// Left inset is 7 percent of width and top inset is 5 percent of height, 33 and 40 px
			// on a 480 by 800 screen.
			mLoginBtn_Layout.setPadding((int) (mScreenWidth*0.07f), (int) (mScreenHeight*0.05f), 0, 0);
			mLoginBtn_Layout.addView(mButton_Login);
			/**Controls added to the table*/
			mLogin.addView(mInfiniText_Layout,0);
			mLogin.addView(rEmail,1);
			mLogin.addView(rPassword,2);
			mLogin.addView(mLoginBtn_Layout,3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/** Handles the response of the login call (first) and the session call (second) */
	public void parseJson(StringBuilder result) 
	{
		try
		{
			// Incremented before any check, so the first response after a reset is handled as step
			// 1 and the next as step 2. onLoginError and both success paths set it back to 0.
			mSingleTon.Login_Count++;
			if(result!=null)
			{
				if(result.length()>0)
				{
					// A body containing Already SignIn is taken as success and finishes with
					// RESULT_OK without any error code being read.
					if(result.toString().contains("Already SignIn"))
					{
						mSingleTon.Login_Count=0;
						Intent mintent = new Intent();
						mintent.putExtra("IsFacebook", "false");
						setResult(RESULT_OK, mintent);
						System.gc();
						finish();
					}
					if(mSingleTon.Login_Count==1)
					{
						_jsonparser = new JSONParser(this);
						_jsonparser.Set_Object(result);
						int objLen = _jsonparser.getObjectLength();
						mErrorCode = "";
						// A negative length means the body gave no usable object; ErrorCode is
						// read only when the length is not negative.
						if (objLen < 0)
						{
							onLoginError("Failed to login please check your internet settings");
						}
						if (objLen >= 0)
						{
							mErrorCode = _jsonparser.ParseJson("ErrorCode", 0);
						}

						// Only the exact code 0 means success. Other codes are matched with
						// contains, so a code of 21 hits the first test and shows Problem To
						// Signin.
						if (mErrorCode.equals("0"))
						{
							// In the automatic path the credentials are already in UserPref and
							// the fields do not exist.
							if(mIsLoginFirst)
							{
								mUId=mText_Email.getText().toString();
								mUPass=mText_Password.getText().toString();
								UserPref.set(this, this, "Id", mUId);
								UserPref.set(this, this, "Pass", mUPass);
							}

							mSingleTon.mUid= UserPref.get(this, this, "Id");
							mSingleTon.mPass= UserPref.get(this, this, "Pass");
							// The second post sends the stored Id and Pass as separate pairs, and
							// its response arrives with Login_Count at 2.
							nameValPairs = new ArrayList<NameValuePair>(4);

							nameValPairs.add(new BasicNameValuePair("user_id",UserPref.get(this, this, "Id")));
							nameValPairs.add(new BasicNameValuePair("password",UserPref.get(this, this, "Pass")));
							nameValPairs.add(new BasicNameValuePair("app_name","YOUR_APP_NAME"));
							AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(Login_Form.this,nameValPairs, Login_Form.this);
							asyuncwebclient.execute();

						}
						else if (mErrorCode.contains("1"))
						{
							onLoginError("Problem To Signin");
						}
						else if (mErrorCode.contains("2"))
						{
							onLoginError("Invalid UserId or Password");
						}
						else if (mErrorCode.contains("3"))
						{
							onLoginError("Invalid UserId or Password");
						}
					}
					if(mSingleTon.Login_Count==2)
					{
						_jsonparser = new JSONParser(this);
						_jsonparser.Set_Object(result);
						int mObjLen = _jsonparser.getObjectLength();
						mErrorCode = "";
						if (mObjLen >= 0)
						{
							// The sid value becomes the shared session id even when ErrorCode is
							// not 0.
							mSingleTon.mPHPSessionId = _jsonparser.ParseJson("sid", 0);
							mErrorCode = _jsonparser.ParseJson("ErrorCode", 0);
						}

						if (mErrorCode.equals("0")) 
						{
							mSingleTon.Login_Count=0;
							Intent mintent = new Intent();
							// The IsFacebook extra is put as the string false, not as a boolean.
							mintent.putExtra("IsFacebook", "false");
							setResult(RESULT_OK, mintent);
							System.gc();
							finish();
						}
						else
						{
							onLoginError("Problem to signin.");
						}	
					}
				}
				else
				{
					// Empty bodies, null bodies and any exception during parsing all end in the
					// same network message.
					onLoginError("Failed to login please check your internet settings.");
				}
			}
			else
			{
				onLoginError("Failed to login please check your internet settings.");
			}
		}
		catch (Exception e) 
		{
			onLoginError("Failed to login please check your internet settings.");
		}
	}

	/**setUidAndPassword is used to set User Name and Password to EditText Field*/
	public void setUidAndPassword()
	{
		// Fills the fields only when both stored values are non-empty, so a stored Id without a
		// password leaves both fields unchanged.
		if(!"".equals(UserPref.get(this, this, "Id")) && !"".equals(UserPref.get(this, this, "Pass")))
		{
			mText_Email.setText(UserPref.get(this, this, "Id"));
			mText_Password.setText(UserPref.get(this, this, "Pass"));
		}
	}

	/** Shows the error and resets the HTTP session */
	public void onLoginError(String ErrorMessage)
	{
		// Resetting the counter makes the next response count as step 1 again.
		mSingleTon.Login_Count=0;
		// Undoes the fullscreen flag set by setActivityBackground.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// After a form login the form is already showing, so only the toast is needed. After an
		// automatic login the form is built and filled from UserPref.
		if(mIsLoginFirst)
		{
			Toast.makeText(getBaseContext(), ErrorMessage,
					Toast.LENGTH_SHORT).show();
			// Clearing the shared cookie store and HTTP context drops any session from the failed
			// attempt.
			SingleCookieStore.getSvaedInstance().setAllInstanceToNull();
			SingleHttpContext.getSvaedInstance().setAllInstanceToNull();
		}
		else
		{
			Toast.makeText(getBaseContext(), ErrorMessage,
					Toast.LENGTH_SHORT).show();
			createLayOut();
			setUidAndPassword();
			SingleCookieStore.getSvaedInstance().setAllInstanceToNull();
			SingleHttpContext.getSvaedInstance().setAllInstanceToNull();
		}
	}

	/** Used to check the e-mail and password 
	 *  validation before the login API is called */
	public boolean Validation(boolean submit) 
	{
		// Both checks return null for valid input and a message otherwise, and this method returns
		// true only when both pass.
		if (Registeration_LoginFormValidation.isEmailOK(mText_Email.getText()
				.toString()) == null)
		{
			if (Registeration_LoginFormValidation.isPasswordOK(mText_Password
					.getText().toString()) == null) 
			{
				return true;
			} 
			else 
			{
				if (mText_Password.getText().toString().length() > 0)
				{
					Toast.makeText(
							getBaseContext(),
							Registeration_LoginFormValidation
							.isPasswordOK(mText_Password.getText().toString()),
							Toast.LENGTH_LONG).show();
					mText_Password.requestFocus();
				} 
				else 
				{
					if (submit) 
					{
						Toast.makeText(
								getBaseContext(),
								Registeration_LoginFormValidation
								.isPasswordOK(mText_Password.getText()
										.toString()), Toast.LENGTH_LONG)
										.show();
						mText_Password.requestFocus();
					}
				}
			}
		} 
		else 
		{
			// A non-empty invalid email always shows its message, while an empty field shows one
			// only when submit is true.
			if (mText_Email.getText().toString().length() > 0) 
			{
				Toast.makeText(
						getBaseContext(),
						Registeration_LoginFormValidation.isEmailOK(mText_Email
								.getText().toString()), Toast.LENGTH_LONG)
								.show();
				mText_Email.requestFocus();
			} 
			else 
			{
				if (submit) 
				{
					Toast.makeText(
							getBaseContext(),
							Registeration_LoginFormValidation.isEmailOK(mText_Email
									.getText().toString()), Toast.LENGTH_LONG)
									.show();
					mText_Email.requestFocus();
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) 
			{

			case Registration_Result:
				// If the form was never built or data is null, the exception is caught and
				// printed.
				mText_Email.setText(data.getStringExtra("Id"));
				mText_Password.setText(data.getStringExtra("Pass"));
				break;

			default:
				break;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		try {
			// Frees the shrunk bitmap's memory if one exists.
			if (mImageShrinker.mShrinkedImage != null)
				mImageShrinker.mShrinkedImage.recycle();
			mImageShrinker = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean isKeyHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			isKeyHandled = true;
			// Back stores the current field values in SingleTon, or the held Id and Pass when the
			// form was never built. It then finishes without a result, so the caller gets
			// RESULT_CANCELED.
			mSingleTon.mUid=mText_Email==null?mUId:mText_Email.getText().toString();
			mSingleTon.mPass=mText_Password==null?mUPass:mText_Password.getText().toString();
			System.gc();
			finish();
		}
		else 
		{
			isKeyHandled = super.onKeyDown(keyCode, event);
		}
		return isKeyHandled;
	}

	@Override
	public String getServiceUrl()
	{
		// Picks the endpoint from the current step: the login URL when Login_Count is 1, and the
		// other service URL otherwise.
		if(mSingleTon.Login_Count==1)
		{
			return "https://login.example/nativeapp/login.php";
		}
		else
		{
			return "https://shop.example/services/Merchantdisplaydata.aspx";
		}

	}

	@Override
	public void setHttpStringResponse(StringBuilder response) 
	{
		// Every response from AsyncWebPostClient goes through parseJson.
		parseJson(response);
	}

}
