/*
 * An Android activity that builds a registration screen entirely in code and submits it to a web
 * service. onCreate fixes the window and orientation, runs the layout measurement object, then
 * builds the view tree. The sign-up button runs Validation, checks that both passwords match, and
 * hands one encoded POSTDATA pair to AsyncWebPostClient with this activity as the callback; the
 * reply returns through setHttpStringResponse to parseJson, which on success returns the email and
 * password to the caller and finishes. Tapping the profile picture opens a media popover whose
 * choice arrives in ActionItemClick and then in onActivityResult as a new bitmap.
 */
package com.galdezo.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.facebook.android.R;
import com.galdezo.collection.SingleTon;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.interfaces.IActionManager;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.interfaces.IUploadImage;
import com.galdezo.layout.Registration_LayoutMeasurement;
import com.galdezo.parser.JSONParser;
import com.galdezo.popover.ActionManager;
import com.galdezo.utility.Choose_Image;
import com.galdezo.utility.PostImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Registration_Form extends Activity implements IDataProcessor,IActionManager,IUploadImage{
	
	private SingleTon mSingleTon;
	private LayoutInflater mInflater;
	private ImageView mUserImageView;

	/**
	 * The five form fields, each taken from its own inflation of R.layout.edittext in createView
	 * and read again by the click handler, Validation and parseJson.
	 */
	private EditText mText_FName, mText_LName, mText_Email, mText_Password, mText_ConfirmPassword;

	private LinearLayout mBtnRegisterLayout;
	private Button mBtnRegister;
	private View mEditTextView;

	private LinearLayout mMainFname_Lname_RegPicLayout;


	/**
	 * Rebuilt on every sign-up attempt; it only ever holds the single POSTDATA pair.
	 */
	private List<NameValuePair> mNameValuePairs;
	public TableLayout mRegistration,mFname_Lname_RegPicLayout;
	public LinearLayout mMain;
	public DisplayMetrics mDisplayMetrics;
	/**
	 * Pixel sizes read by createView; nothing in this class assigns them, and they are public
	 * while the measurement object is given this activity before the layout is built.
	 */
	public int mScreenWidth,mScreenHeight,mWidthText;
	public int mHeightbtn,mWidthbtn,mHeightText,mHeightFLNameText,mWidthFLNameText,Padding_bottom,Padding_top,Padding_left,Padding_right;
	/**
	 * Filled from the reply's ErrorCode and ErrorMsg keys on each parseJson call.
	 */
	private String mErrorCode="",mErrorMsg="";
	public Registration_LayoutMeasurement mRgtlayout;
	public int mDob_SetButtonsWidth=50,mDob_CancelButtonsHeight=50,mDate_PickerWidth=200,mDate_PickerHeigh=100;
	/**
	 * Built with this activity here, but parseJson replaces it with a no-argument parser before
	 * each reply is parsed.
	 */
	private JSONParser mJsonparser=new JSONParser(this);
	static final int DATE_DIALOG_ID = 0;
	private int  mYear=1950,mMonth=1,mDay=1;
	/**
	 * Returned as-is to callers through getImageParams.
	 */
	public HashMap<String, String> mCaptureImageHMap=new HashMap<String, String>();
	View mpopoverView;
	/**
	 * Set to false after a camera result and to true after a library pick.
	 */
	boolean mIsProfileImage;
	Bitmap bitmap=null;
	String path="";
	/**
	 * Request codes passed to Choose_Image; onActivityResult tells the two image sources apart by
	 * them.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	
	
	
	
	/**
	 * The no-title request comes before createLayOut because Android accepts window features only
	 * before setContentView runs. The measurement calls also come first, since createView reads
	 * the size fields.
	 */
	@Override         
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSingleTon=SingleTon.getSavedInstance();


		mRgtlayout=new Registration_LayoutMeasurement(Registration_Form.this, this);
		mRgtlayout.CalculateScreenDimensions();
		mRgtlayout.setControlsSize();
		// Builds the whole view tree and makes it the content view.
		createLayOut();
	}

	/**
	 * createView must fill mRegistration before it is added at index 0 of the vertical root; the
	 * background goes on the root, so it spans the full screen behind the table.
	 */
	public void createLayOut()
	{
		mMain=new LinearLayout(Registration_Form.this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		createView(mHeightbtn,mWidthbtn,mWidthText,mHeightText);
		mMain.addView(mRegistration,0);
		mMain.setBackgroundResource(R.drawable.infini_bg);
		setContentView(mMain);
	}

	/**
	 * Builds five table rows: picture with first and last name, then email, password, confirm
	 * password, and the sign-up button. Only TextWidth and TextHeight size the email and password
	 * fields; the name fields use mWidthFLNameText and mHeightFLNameText. Any exception stops the
	 * build and is only printed.
	 */
	public void createView(int ButtonHeight,int ButtonWidth,int TextWidth,int TextHeight) {
		try{
			mRegistration=new TableLayout(Registration_Form.this);
			mRegistration.setOrientation(LinearLayout.HORIZONTAL);
			mRegistration.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
			/**
			 * Fname Lname and Pic Layout Code Starts Here
			 */
			mFname_Lname_RegPicLayout=new TableLayout(Registration_Form.this);
			
			mMainFname_Lname_RegPicLayout=new LinearLayout(Registration_Form.this);
			mFname_Lname_RegPicLayout.setPadding((int)(mScreenWidth*0.07f),(int)(mScreenWidth*0.06f),0,0);
			mFname_Lname_RegPicLayout.setOrientation(LinearLayout.HORIZONTAL);

			mUserImageView=new ImageView(Registration_Form.this);
			mUserImageView.setImageResource(R.drawable.profile_image);
			// The picture is a square 20% of the screen width, so a 720px-wide screen gives 144 by
			// 144.
			mUserImageView.setLayoutParams(new LinearLayout.LayoutParams((int)(mScreenWidth*0.20f),(int)(mScreenWidth*0.20f)));
			mUserImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						showMediaPopUp();
					}catch (Exception e) {
						System.out.println(e);
					}
				}
			});

			LinearLayout mFNameLayout=new LinearLayout(Registration_Form.this);
			// Each field inflates a fresh copy of the edittext layout, because one EditText view
			// can sit in only one parent.
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow Row1 = new TableRow(Registration_Form.this);
			Row1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			mText_FName = (EditText)mEditTextView.findViewById(R.id.ed);
			mText_FName.setBackgroundResource(R.drawable.edittext_selection);
			mText_FName.setLayoutParams(new LinearLayout.LayoutParams(mWidthFLNameText,mHeightFLNameText));
			mText_FName.setPadding((int)(mScreenWidth*0.02f), 0, 0, 0);
			mText_FName.setHint("FIRST NAME");
			mText_FName.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_FName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mText_FName.setInputType(InputType.TYPE_CLASS_TEXT);
			mText_FName.setTextColor(Color.BLACK);
			ViewGroup parent1 = (ViewGroup) mText_FName.getParent();
			// Detaches the EditText from its inflated parent; adding a view that still has a
			// parent throws IllegalStateException.
			parent1.removeView(mText_FName);
			mFNameLayout.addView(mText_FName);
			// The argument 0 is the column index, so each field sits in the row's first column.
			Row1.addView(mFNameLayout,new TableRow.LayoutParams(0));

			LinearLayout mLNameLayout=new LinearLayout(Registration_Form.this);
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow Row2 = new TableRow(Registration_Form.this);
			Row2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			mText_LName = (EditText)mEditTextView.findViewById(R.id.ed);
			mText_LName.setLayoutParams(new LinearLayout.LayoutParams(mWidthFLNameText,mHeightFLNameText));
			mText_LName.setBackgroundResource(R.drawable.edittext_selection);
			mText_LName.setHint("LAST NAME");
			mText_LName.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_LName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mText_LName.setInputType(InputType.TYPE_CLASS_TEXT);
			mText_LName.setTextColor(Color.BLACK);
			ViewGroup parent2 = (ViewGroup) mText_LName.getParent();
			parent2.removeView(mText_LName);
			mLNameLayout.addView(mText_LName);
			Row2.addView(mLNameLayout,new TableRow.LayoutParams(0));
			mFname_Lname_RegPicLayout.addView(Row1,0);
			mFname_Lname_RegPicLayout.addView(Row2,1);
			// Replaces the padding set when this table was created, so only a left inset of 5% of
			// the width and a 1px top inset apply, for example 36px on a 720px-wide screen.
			mFname_Lname_RegPicLayout.setPadding((int)(mScreenWidth*0.05f), 1, 0, 0);
			mMainFname_Lname_RegPicLayout.addView(mUserImageView);
			mMainFname_Lname_RegPicLayout.addView(mFname_Lname_RegPicLayout);
			mMainFname_Lname_RegPicLayout.setPadding((int)(mScreenWidth*0.05f),(int)(mScreenWidth*0.05f), 0, 0);
			/**
			 * Fname Lname and Pic Layout Code Ends Here
			 */
			
			
			

			LinearLayout mEmailLayout=new LinearLayout(Registration_Form.this);
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow Row3 = new TableRow(Registration_Form.this);
			Row3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			mText_Email = (EditText)mEditTextView.findViewById(R.id.ed);
			mText_Email.setLayoutParams(new LinearLayout.LayoutParams(TextWidth,TextHeight));
			mText_Email.setBackgroundResource(R.drawable.edittext_selection);
			mText_Email.setHint("EMAIL");
			mText_Email.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_Email.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mText_Email.setInputType(InputType.TYPE_CLASS_TEXT);
			mText_Email.setTextColor(Color.BLACK);
			Row3.setPadding(Padding_left, (int)(mScreenWidth*0.02f), 0 ,0);
			ViewGroup parent3 = (ViewGroup) mText_Email.getParent();
			parent3.removeView(mText_Email);
			mEmailLayout.addView(mText_Email);
			Row3.addView(mEmailLayout,new TableRow.LayoutParams(0));


			LinearLayout mPassLayout=new LinearLayout(Registration_Form.this);
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow Row4 = new TableRow(Registration_Form.this);
			Row4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			mText_Password = (EditText)mEditTextView.findViewById(R.id.ed);
			mText_Password.setLayoutParams(new LinearLayout.LayoutParams(TextWidth,TextHeight));
			mText_Password.setBackgroundResource(R.drawable.edittext_selection);
			mText_Password.setHint("PASSWORD");
			mText_Password.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_Password.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Password variation masks the typed characters; the confirm field uses the same
			// flags.
			mText_Password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mText_Password.setTextColor(Color.BLACK);
			Row4.setPadding(Padding_left, 0, 0 ,0);
			ViewGroup parent4 = (ViewGroup) mText_Password.getParent();
			parent4.removeView(mText_Password);
			mPassLayout.addView(mText_Password);
			Row4.addView(mPassLayout,new TableRow.LayoutParams(0));

			LinearLayout mConfirmPassLayout=new LinearLayout(Registration_Form.this);
			mEditTextView = mInflater.inflate(R.layout.edittext, null);
			TableRow Row5 = new TableRow(Registration_Form.this);
			Row5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			mText_ConfirmPassword = (EditText)mEditTextView.findViewById(R.id.ed);
			mText_ConfirmPassword.setLayoutParams(new LinearLayout.LayoutParams(TextWidth,TextHeight));
			mText_ConfirmPassword.setBackgroundResource(R.drawable.edittext_selection);
			mText_ConfirmPassword.setHint("RE-TYPE PASSWORD");
			mText_ConfirmPassword.setHintTextColor(getResources().getColor(R.color.Brown));
			mText_ConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mText_ConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mText_ConfirmPassword.setTextColor(Color.BLACK);
			Row5.setPadding(Padding_left, 0, 0 ,0);
			ViewGroup parent5 = (ViewGroup) mText_ConfirmPassword.getParent();
			parent5.removeView(mText_ConfirmPassword);
			mConfirmPassLayout.addView(mText_ConfirmPassword);
			Row5.addView(mConfirmPassLayout,new TableRow.LayoutParams(0));

			RelativeLayout mRegisterBtn_Layout=new RelativeLayout(Registration_Form.this);
			// The button container is 93% of the screen width, and the button inside fills it at
			// 11% of the screen height.
			RelativeLayout.LayoutParams RegisterBtnParams=new RelativeLayout.LayoutParams((int)(mScreenWidth*0.93f),RelativeLayout.LayoutParams.WRAP_CONTENT);
			mRegisterBtn_Layout.setLayoutParams(RegisterBtnParams);
			mBtnRegister = new Button(Registration_Form.this);
			mBtnRegister.setText("SIGN UP");
			mBtnRegister.setTextColor(Color.BLACK);
			mBtnRegister.setGravity(Gravity.CENTER);
			mBtnRegister.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mScreenHeight*0.11f)));
			// A top padding of 25% of the height pushes the button well below the fields, for
			// example 320px on a 1280px-tall screen.
			mRegisterBtn_Layout.setPadding((int)(mScreenWidth*0.07f), (int)(mScreenHeight*0.25f), 0, 0);
			mRegisterBtn_Layout.addView(mBtnRegister);
			
			mBtnRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Validation(true) shows a message for the first bad field, even an empty
						// one. The confirm field is never validated on its own; it is only
						// compared for exact equality with the password.
						if(Validation(true)) {
							if (mText_Password.getText().toString().equals(mText_ConfirmPassword.getText().toString())) {
								mNameValuePairs = new ArrayList<NameValuePair>(2);
								// Each value is passed through Uri.encode, so an '&' or '=' typed
								// into a field cannot split the function=registercustomer form
								// string. The list capacity of 2 is only a hint; one entry is
								// added.
								mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=registercustomer&fname="+ Uri.encode(mText_FName.getText().toString())+"&lname="+Uri.encode(mText_LName.getText().toString())+"&email="+Uri.encode(mText_Email.getText().toString())+"&pw="+Uri.encode(mText_Password.getText().toString())));
								// This activity is both the context and the IDataProcessor; the
								// server reply comes back through setHttpStringResponse.
								AsyncWebPostClient asyuncwebclient=new AsyncWebPostClient(Registration_Form.this, mNameValuePairs, Registration_Form.this);        
								asyuncwebclient.execute();
							} else {				
								Toast.makeText(getBaseContext(),"These passwords don't match.",Toast.LENGTH_SHORT).show();
								mText_ConfirmPassword.requestFocus();
							}
						}
					} catch (Exception e) {
						// Failures while building or sending the request are only logged; the user
						// sees no message.
						Log.i("Error",e.toString());
					}



				}
			});

			// The indices fix the on-screen order from top to bottom: picture and names, email,
			// password, confirm, button.
			mRegistration.addView(mMainFname_Lname_RegPicLayout,0);
			mRegistration.addView(Row3,1);
			mRegistration.addView(Row4,2);
			mRegistration.addView(Row5,3);
			mRegistration.addView(mRegisterBtn_Layout,4);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	View popoverView;
	
	
	/**
	 * Removes any earlier popover from its parent before inflating a new one, so repeated taps on
	 * the picture do not stack overlays.
	 */
	public void showMediaPopUp() {
		if(mpopoverView !=null)
		{
			ViewGroup vg = (ViewGroup)mpopoverView.getParent();
			vg.removeView(mpopoverView); 
			
		}
		// A LinkedHashMap keeps insertion order, so Take Photo, Upload from Library and Cancel
		// keep positions 0, 1 and 2, which ActionItemClick reads as its index.
		LinkedHashMap<String,String> lhm = new LinkedHashMap<String,String>();
		lhm.put("          Take Photo            ", "_NATIVE_TAKE_PIC");
		lhm.put("     Upload from Library    ", "_NATIVE_UPLOAD_LIB");
		lhm.put("   Cancel ", "");

		mpopoverView = LayoutInflater.from(getBaseContext()).inflate(R.drawable.popover, null);
		// addContentView places the popover over the existing form at full size instead of
		// replacing it.
		addContentView(mpopoverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new ActionManager(Registration_Form.this, ActionManager.ACTIONMANAGER_TYPE_MEDIA, lhm);

	}

	/**
	 * Only the index matters here; type is ignored. Index 2 (Cancel) or any other value does
	 * nothing.
	 */
	@Override
	public void ActionItemClick(int type, int index) {

		switch (index) {
		case 0:
			POPOVER_NATIVE_TAKE_PIC();
			break;
		case 1:
			POPOVER_NATIVE_UPLOAD_LIB();
			break;
		}

	}
	public void POPOVER_NATIVE_TAKE_PIC() {

		Choose_Image.startCameraActivity(Registration_Form.this, this, PICK_FROM_CAMERA);

	}

	public void POPOVER_NATIVE_UPLOAD_LIB() {

		Choose_Image.startLibraryActivity(Registration_Form.this, PICK_FROM_FILE);
	}
	
	Intent mData;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or picker, change nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode){

			// The camera branch passes data to PostImage without a null check, unlike the library
			// branch below.
			case PICK_FROM_CAMERA: {
				mData = data;
				switch(resultCode) {

				case RESULT_OK: {
					mIsProfileImage=false;
					// Clears the old bitmap and invalidates the row before the new image is
					// decoded and set.
					mUserImageView.setImageBitmap(null);
					mMainFname_Lname_RegPicLayout.invalidate();
					mUserImageView.setImageBitmap(PostImage.getCapturedImageStream_Bitmap(Registration_Form.this, data));
				}
				break;

				}
				break;
			 } 
			case PICK_FROM_FILE: {

				// A library result with no intent leaves both the picture and mIsProfileImage as
				// they were.
				if(data!=null) {
					mData=data;
					mIsProfileImage=true;
					mUserImageView.setImageBitmap(null);
					mMainFname_Lname_RegPicLayout.invalidate();
					mUserImageView.setImageBitmap(PostImage.getLibraryImageStream_Bitmap(this, data));
				}
				
				break;
			}
			}
		}
	}
	
	@Override
	public int getScreenWidth() {
		return mScreenWidth;
	}

	@Override
	public HashMap<String, String> getImageParams() {
		return mCaptureImageHMap;
	}
	
	public void saveImageToSd(Bitmap result) {
	}
	
	
	/**
	 * Does nothing, with no message, when the reply is null or has at most one character. The
	 * checks run in order: any ErrorCode containing "1" (for example "1" or "10") shows the
	 * server's ErrorMsg; only an exact "0" counts as success; anything else shows the generic
	 * failure text.
	 */
	public void parseJson(StringBuilder result) {
		try {
			if (result != null && result.length() > 1) {
				try {
					mJsonparser = new JSONParser();
					mJsonparser.Set_Object(result);
					mErrorCode=mJsonparser.ParseJson("ErrorCode", 0);
					mErrorMsg=mJsonparser.ParseJson("ErrorMsg", 0);
					if(mErrorCode.contains("1")) {
						promptMessage(mErrorMsg);
					} else if(mErrorCode.equals("0")) {
						promptMessage("You Have Been Registered Seccessfully!");
						Intent i=new Intent();
						// The caller receives the email as Id, the password as Pass, and
						// IsFacebook as the string "false", not a boolean.
						i.putExtra("Id", mText_Email.getText().toString());
						i.putExtra("Pass", mText_Password.getText().toString());
						i.putExtra("IsFacebook", "false");
						setResult(RESULT_OK, i);
						// finish right after setResult ends this screen, and the result intent
						// goes to whichever activity started it for a result.
						finish();
					} else {
						promptMessage("Failed to register please check your internet settings");
					}
				} catch(Exception e) {
					e.printStackTrace();
					promptMessage("Failed to register please check your internet settings");
				}

			}
		} catch (Exception e) {
			Log.i("regError", e.toString());
			promptMessage("Failed to register please check your internet settings");
		}

	}
	/**
	 * Short toast on the base context, used for every outcome of parseJson.
	 */
	public void promptMessage(String ErrorMessage) {
		Toast.makeText(getBaseContext(),ErrorMessage,Toast.LENGTH_SHORT).show();
	}
	/**
	 * Runs the validators in this order: first name, last name, email, password. Each returns null
	 * when the value is acceptable, or a message otherwise, and the first failure ends the check
	 * with false. A non-empty bad value always shows its message and takes focus; an empty one
	 * does so only when submit is true. For example, an empty first name with submit false returns
	 * false and shows nothing.
	 */
	public boolean Validation(boolean submit) {
		if (Registeration_LoginFormValidation.isUserNameOK(mText_FName.getText().toString()) != null ) {

			if (mText_FName.getText().toString().length() > 0) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isUserNameOK(mText_FName.getText().toString()),Toast.LENGTH_LONG).show();
				mText_FName.requestFocus();
			} else if (submit) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isUserNameOK(mText_FName.getText().toString()),Toast.LENGTH_LONG).show();
				mText_FName.requestFocus();
			}
			return false;
		} else if (Registeration_LoginFormValidation.isLastNameOK(mText_LName.getText().toString()) != null) {
			if (mText_LName.getText().toString().length() > 0) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isLastNameOK(mText_LName.getText().toString()),Toast.LENGTH_LONG).show();
				mText_LName.requestFocus();
			} else if (submit) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isLastNameOK(mText_LName.getText().toString()),Toast.LENGTH_LONG).show();
				mText_LName.requestFocus();
			}
			return false;
			
		} else if (Registeration_LoginFormValidation.isEmailOK(mText_Email.getText().toString()) != null) {
			if (mText_Email.getText().toString().length() > 0) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isEmailOK(mText_Email.getText().toString()),Toast.LENGTH_LONG).show();
				mText_Email.requestFocus();
			
			} else if (submit) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isEmailOK(mText_Email.getText().toString()),Toast.LENGTH_LONG).show();
				mText_Email.requestFocus();
			}
			return false;
			
		}else if (Registeration_LoginFormValidation.isPasswordOK(mText_Password.getText().toString()) != null) {
			if (mText_Password.getText().toString().length() > 0) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isPasswordOK(mText_Password.getText().toString()),Toast.LENGTH_LONG).show();
				mText_Password.requestFocus();
			} else if (submit) {
				Toast.makeText(getBaseContext(),Registeration_LoginFormValidation.isPasswordOK(mText_Password.getText().toString()),Toast.LENGTH_LONG).show();
				mText_Password.requestFocus();
			}
			return false;
		}
		
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back finishes the activity, and the key is then still passed to the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback from AsyncWebPostClient; the whole reply is handed to parseJson.
	 */
	@Override
	public void setHttpStringResponse(StringBuilder response) {
		parseJson(response);
	}

	/**
	 * Text for the progress display shown while the registration request runs.
	 */
	public String getProgressBarTitle() {
		return "Registring";
	}

	/**
	 * Endpoint that receives the POSTDATA form for registercustomer.
	 */
	@Override
	public String getServiceUrl() {
		return "https://directory.example/services/Merchantdisplaydata.aspx";
	}

}
