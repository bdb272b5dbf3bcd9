/*
 * Runs the app's launch and sign-in screen: on creation it reads stored preferences to choose
 * between showing a bottom bar of Login, Sign up and Facebook buttons, reopening the login form,
 * or quietly resuming a stored Facebook session. The login and registration forms report back
 * through onActivityResult, which stores credentials with UserPref and then either opens
 * MerchantMainPage or starts the Facebook chain. That chain is three web requests in sequence:
 * GetFBId, then LoginToWindows, then LoginToPHP. setHttpStringResponse hands each response to
 * parseJson. The flags mIsLoginToWindows and mIsLoginFromPhp are shared state that tell parseJson
 * which step a response answers and tell getServiceUrl which endpoint to use.
 */
package com.galdezo.wuclean;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.dataprocessor.AsyncWebGetClient;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.forms.Login_Form;
import com.galdezo.forms.Registration_Form;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.layout.MainAcitivity_LayoutMeasurements;
import com.galdezo.parser.JSONParser;
import com.galdezo.pref.UserPref;
import com.galdezo.singleton.SingleCookieStore;
import com.galdezo.singleton.SingleHttpContext;
import com.galdezo.social.FaceBookLoginActivity;
import com.galdezo.tools.ImageShrinker;
import com.galdezo.utility.HorizontalGallery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Passes itself as the IDataProcessor to each async web client, so the responses and the service
 * URL come back through setHttpStringResponse and getServiceUrl.
 */
public class MainActivity extends Activity implements IDataProcessor

{
	
	/**
	 * onSaveInstanceState writes the nested manager state under this key and onCreate reads it
	 * back, so both must use the same key.
	 */
	private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
	private LocalActivityManager mLocalActivityManager;
	
	private CustomImageView mFBImaage,mLoginImage,mSignUpImage;
	private TextView mFBText,mLoginText,mSignUpText;
    public LinearLayout mMain;
	private TableLayout mFBLayout,mSignUpLayout,mLoginLayout;
	private LinearLayout mButtons,mBottomBar;
	/**
	 * The form login and the Facebook login both use this request code, so onActivityResult
	 * handles them in one branch.
	 */
	private final int RC_Login= 102;
	private SingleTon mSingleTon;
	private String mIsFacebook,mToken,Id ,mAccessToken;
	private  List<NameValuePair> mNameValuePairs;
	private HorizontalGallery mScrollView;
	private final int Registration_Result= 106;
	public int mHeight,mWidthFbButton,mHeightFbButton,mWidth,mScreenHeight,mScreenWidth;
	
	private int mHeightScrollView,mHeightBotBar;
	private String mText_Email = "",mText_Password = "";
	private JSONParser mJsonparser= new JSONParser(this);
	/**
	 * Routing state for parseJson. Both false means the Facebook id lookup, mIsLoginToWindows
	 * means the FacebookLogin post, and mIsLoginFromPhp means the PHP login.
	 */
	private boolean mIsLoginToWindows =false,mIsLoginFromPhp =false,isLogout = false;
	
	private ImageShrinker mImageShrinker;

	public DisplayMetrics mDisplayMetrics;
	
	/* New Layout Class Member Values */ 
	public MainAcitivity_LayoutMeasurements mLayoutMeasurements;
    
    
    
	/**
	 * Returns the manager created in onCreate; it is null until onCreate has run.
	 */
	protected LocalActivityManager getLocalActivityManager() {
	    
		return mLocalActivityManager;
	
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) 
	
	{
		 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSingleTon =SingleTon.getSavedInstance(); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mImageShrinker = new ImageShrinker(MainActivity.this);
		
		// On a fresh launch savedInstanceState is null, so dispatchCreate receives null and nested
		// activities start with no saved state.
		Bundle mBundle = (savedInstanceState != null) ? savedInstanceState.getBundle(KEY_STATE_BUNDLE) : null;
	 	
		/* here we are getting past activity data(like islogout status) if any using getExtra() function of Intent*/
		
		try
		
		{
			
			// getExtras() returns null when the activity starts without extras; the resulting
			// exception is caught below, and isLogout keeps its false default.
			isLogout =getIntent().getExtras().getBoolean("islogout");
		
		}
		
		catch(Exception e)
        
		{
			
			e.printStackTrace();
		
		}
		
		// The second argument puts the manager in single mode, so it keeps only one embedded
		// activity resumed at a time.
		mLocalActivityManager= new LocalActivityManager(this, true); 
		mLocalActivityManager.dispatchCreate(mBundle);
		mSingleTon.Count_Badge = 0;
		
		/* New Layout Class */ 
		 
		mLayoutMeasurements = new MainAcitivity_LayoutMeasurements(MainActivity.this,this); 
		// Screen and control sizes are computed before createMainPage builds any views.
		mLayoutMeasurements.CalculateScreenDimensions();  
		mLayoutMeasurements.setControlsSize();  
		createMainPage();
		// The splash screen is shown only on a normal start, not when returning after a logout.
		if (!isLogout)
			startActivity(new Intent(this, MainSplash.class));
	}
	
	
	public void createMainPage()
	
	{    
		 
		
		 // On logout this activity's own private preferences are wiped before the stored login
		 // state is read.
		 if(isLogout){

				SharedPreferences settings =getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor=settings.edit();
				mEditor.clear();
				mEditor.commit();

			}

		 try 
	     {

			 // A value of "true" resumes the Facebook session in the background, "false" reopens
			 // the login form, and no value shows the button bar.
			 mIsFacebook = UserPref.get(MainActivity.this, this, "IsFacebook");

			 if(mIsFacebook!=null && mIsFacebook!="")
			 {

				 if(mIsFacebook.equals("true"))
				 {
					 // A blank full-screen placeholder stays up while the network chain started by
					 // GetFBId runs.
					 setActivityBackground();
					 mToken = UserPref.get(MainActivity.this, this, "Access_Token");
					 mSingleTon.mAcess_Token = mToken;
					 GetFBId(mToken);
				 }
				 else if(mIsFacebook.equals("false"))
				 {
					 doLogin();
				 }
			 }
			 else
			 {
				 // This call must come first, because addItemsToContent reads mBottomBar's
				 // measured height and adds the bar to the page.
				 createNormalBottomBar();
				 addItemsToContent();

			 }
		 } catch (Exception e) 
		 
		 {
			e.printStackTrace();
		 }
	}
	
	public void doLogin()
	
	{		   
		 try
	     {
	         Intent intent = new Intent(MainActivity.this,Login_Form.class);
	         // Stored credentials are passed to the form only when both are non-empty.
	         mText_Email = UserPref.get(MainActivity.this, this, "Id");

	         mText_Password = UserPref.get(MainActivity.this, this, "Pass");

	      	 if(isLogout)
	    	 
	    	 {
	      		 
	      		intent.putExtra("islogout",isLogout);

	    	 }
	    	 
	    	 if(mText_Email != null && mText_Password!=null && mText_Email.length() > 0 && mText_Password.length() > 0) 
	    	 
	    	 {
	    	 
	    		intent.putExtra("Id",mText_Email);
	    		intent.putExtra("Pass",mText_Password);
	    	 
	    	}
	           // The form's result lands in the RC_Login branch of onActivityResult.
	           startActivityForResult(intent, RC_Login); 
	           // The fields are cleared once the form is launched, so the credentials are not kept
	           // in this activity.
	           mText_Email = "";
	           mText_Password ="";
	 	}
	     
	 	catch(Exception e)
		 {
			 System.out.print(e.toString());

		 }
	}
	
	public void doRegsiter()
	
	{
		  	// The result lands in the Registration_Result branch, which expects Id, Pass and
		  	// IsFacebook extras.
		  	Intent intent = new Intent(MainActivity.this,Registration_Form.class);
	        
	        startActivityForResult(intent, Registration_Result);
		  
	  }
	
	public void doLogin_FB()
	
	{
		
		// Shares RC_Login with the form login; a returned Access_Token extra is what starts the
		// Facebook chain.
		Intent intent = new Intent(MainActivity.this,FaceBookLoginActivity.class);
	    startActivityForResult(intent, RC_Login);	

	}
	
	public void createNormalBottomBar()
	{
		mBottomBar= new LinearLayout(this);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams frmlp;
        // mHeightScrollView is set only in addItemsToContent and getScrollView. On the first call
        // from createMainPage it is still 0, so the bar asks for the full mScreenHeight.
        mHeightBotBar=mScreenHeight-mHeightScrollView;
		frmlp=new LinearLayout.LayoutParams(mScreenWidth,mHeightBotBar);
		mBottomBar.setLayoutParams(frmlp);
		mBottomBar.setBackgroundColor(Color.BLACK);

		mLoginLayout = new TableLayout(this);
		mLoginLayout.setGravity(Gravity.CENTER);
		// Paddings are fractions of screen width. For a 720 px width: left 0.08*720 = 57, top and
		// bottom 0.04*720 = 28.
		mLoginLayout.setPadding((int)(mScreenWidth*0.08),(int)(mScreenWidth*0.040),0,(int)(mScreenWidth*0.040));    	
		TableRow rLoginButton=new TableRow(this);

		// Login and Sign up icons share the mWidth and mHeight size; the Facebook icon uses
		// mWidthFbButton and mHeightFbButton.
		mLoginImage= new CustomImageView(this,mWidth,mHeight);
		mLoginImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
		// Both the icon and its label call doLogin, so either one can be tapped.
		mLoginImage.setImageBitmap(mImageShrinker.getShrinkedImages(R.drawable.loginwhite));
		mLoginImage.setScaleType(ScaleType.FIT_XY);
		rLoginButton.addView(mLoginImage,0);	   

		TableRow rLoginText=new TableRow(this);
		LinearLayout innerContainer=new LinearLayout(this);

		mLoginText= new TextView(this);
		mLoginText.setPadding(0, (int)(mScreenWidth*.03), 0, 0);
		mLoginText.setText("Login");
		mLoginText.setTextColor(Color.WHITE);
		mLoginText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		rLoginText.addView(mLoginText);

		// Each button is a TableLayout holding an icon row and a label row, and the label row is
		// wrapped in a LinearLayout.
		mLoginLayout.addView(rLoginButton);
		innerContainer.addView(rLoginText);
		mLoginLayout.addView(innerContainer);
		//End of Login Button

		

		//Sign Up Button

		mSignUpLayout= new TableLayout(this);TableRow rSignUpButton;

		mSignUpLayout.setGravity(Gravity.CENTER);
		mSignUpLayout.setPadding((int)(mScreenWidth*0.22f),(int)(mScreenWidth*0.044f),0,(int)(mScreenWidth*0.040));    	
		rSignUpButton=new TableRow(this);
		rSignUpButton.setPadding((int)(mScreenWidth*0.03f),0,0,0);

		mSignUpImage=new CustomImageView(this,mWidth,mHeight);
		mSignUpImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doRegsiter();
			}
		});
		mSignUpImage.setImageBitmap(mImageShrinker.getShrinkedImages(R.drawable.signupwhite));
		mSignUpImage.setScaleType(ScaleType.FIT_XY);
		rSignUpButton.addView(mSignUpImage,0);

		TableRow rSignupText=new TableRow(this);
		LinearLayout innerSignUp=new LinearLayout(this);   

		mSignUpText= new TextView(this);
		mSignUpText.setPadding(0, (int)(mScreenWidth*.03), 0, 0);
		mSignUpText.setText("Sign up");
		mSignUpText.setTextColor(Color.WHITE);
		mSignUpText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doRegsiter();
			}
		});
		rSignupText.addView(mSignUpText);

		mSignUpLayout.addView(rSignUpButton);
		innerSignUp.addView(rSignupText);
		mSignUpLayout.addView(innerSignUp);
		//End of Sign Up Button
		
		
		//FaceBook Button
		mFBLayout= new TableLayout(this);TableRow rFBButton;

		mFBLayout.setGravity(Gravity.CENTER);
		mFBLayout.setPadding((int)(mScreenWidth*.22f),(int)(mScreenWidth*.025),(int)(mScreenWidth*.02),0);
		rFBButton=new TableRow(this);

		rFBButton.setPadding((int)(mScreenWidth*.038f),(int)(mScreenWidth*.023f),0,0);
		mFBImaage=new CustomImageView(this,mWidthFbButton,mHeightFbButton);
		mFBImaage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try
				{
					doLogin_FB();  //Facebook Login
				} 
				catch(Exception e) 
				{
					Log.i("Error", e.toString());
				}
			}
		});
		mFBImaage.setImageBitmap(mImageShrinker.getShrinkedImages(R.drawable.fb_icon));
		rFBButton.addView(mFBImaage,0);

		TableRow rFBText=new TableRow(this);    
		LinearLayout innerFBText=new LinearLayout(this);

		mFBText= new TextView(this);

		mFBText.setPadding(0, (int)(mScreenWidth*.03), 0, 0);
		mFBText.setText("Facebook");
		mFBText.setSingleLine(true);
		mFBText.setTextColor(Color.WHITE);
		mFBText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try
				{
					doLogin_FB();  //Facebook Login
					
				} 
				catch(Exception e) 
				{
					Log.i("Error", e.toString());
				}
			}
		});
		rFBText.addView(mFBText);

		mFBLayout.addView(rFBButton);
		innerFBText.addView(rFBText);
		mFBLayout.addView(innerFBText);
		//End of Facebook Button

		mBottomBar.addView(mLoginLayout,0);
		mBottomBar.addView(mSignUpLayout,1);
		mBottomBar.addView(mFBLayout,2);
		// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight() has a value for
		// addItemsToContent before any layout pass.
		mBottomBar.measure(0, 0);
	}
	public void addItemsToContent()
	{
		mMain = new LinearLayout(this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		
		ImageView mInfiniBg= new ImageView(this);
		mInfiniBg.setImageResource(R.drawable.splashimage);
		// The top image gets the screen height minus 1.25 times the bar's measured height. For
		// example, 1280 - 200*1.25 = 1030.
		mHeightScrollView=(int)(mScreenHeight-(mBottomBar.getMeasuredHeight()*1.25));
		
		mInfiniBg.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth,mHeightScrollView));
		mInfiniBg.setScaleType(ScaleType.FIT_XY);

		//Adding Everything to full layout
		mMain.setBackgroundResource(R.drawable.login_bg);
		mMain.addView(mInfiniBg,0);
		mMain.addView(mBottomBar,1);
		// Replaces any earlier content, such as the blank placeholder set by
		// setActivityBackground.
		setContentView(mMain);
	}
	/**
	 * Builds a gallery of five slides sized to 78% of the screen height, for example 1280*0.78 =
	 * 998. If it was created, onDestroy recycles its bitmap.
	 */
	private HorizontalGallery getScrollView()
	{
		ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(R.drawable.infini_loginpage_slide1);
		items.add(R.drawable.infini_loginpage_slide2);
		items.add(R.drawable.infini_loginpage_slide3);
		items.add(R.drawable.infini_loginpage_slide4);
		items.add(R.drawable.infini_loginpage_slide5);
		mScrollView = new HorizontalGallery(MainActivity.this);
		mScrollView.setFeatureItems(items);
		mHeightScrollView=(int)(mScreenHeight*0.78f);

		mScrollView.setBackgroundResource(R.drawable.login_bg);
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mHeightScrollView));

		return mScrollView;
	}
	
	
	@Override

	public void onActivityResult(int requestCode, int resultCode, Intent  data)
	{

		try
		
		{

		  super.onActivityResult(requestCode, resultCode, data);
		  switch(requestCode)
		 {

			// Handles both the form login and the Facebook login.
			case RC_Login:
				try 
				{
					// When the form returns no Intent, the credentials held in SingleTon are saved
					// and the button bar is shown again.
					if(data != null)
					{	
						// These credentials come from SingleTon, not from the returned Intent.
						UserPref.set(MainActivity.this, this, "Id", mSingleTon.mUid);
						UserPref.set(MainActivity.this, this, "Pass", mSingleTon.mPass);
						mIsFacebook = data.getStringExtra("IsFacebook");
						mAccessToken = data.getStringExtra("Access_Token");
						mSingleTon.mAcess_Token = mAccessToken;
						UserPref.set(MainActivity.this, this, "IsFacebook", mIsFacebook);
						// A returned token is saved and starts the Facebook chain. If IsFacebook
						// is "true" the activity stays open to wait for that chain; otherwise it
						// opens MerchantMainPage and finishes.
						if(mAccessToken!= null){
						UserPref.set(MainActivity.this, this, "Access_Token", mAccessToken);
						Log.i("Access_Token", "received");
						GetFBId(mAccessToken);
						}
						if(!mIsFacebook.equals("true")){
							System.gc();
							Intent M = new Intent(MainActivity.this,MerchantMainPage.class);	
							startActivity(M);
							finish();
							}					
						
						// The per-attempt values are reset after they have been saved to
						// preferences.
						mIsFacebook="";
						mAccessToken="";
					}
					else  
					{
						UserPref.set(MainActivity.this, this, "Id", mSingleTon.mUid);
						UserPref.set(MainActivity.this, this, "Pass", mSingleTon.mPass);
						createNormalBottomBar();
						addItemsToContent();
									
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			break;
			case Registration_Result:
				if(data != null)
				{
					try 
					{
		            // Registration credentials are stored in preferences, so createMainPage's
		            // "false" branch can prefill them on the next launch.
		            mText_Email = data.getStringExtra("Id");
		            mText_Password  = data.getStringExtra("Pass");
		            mIsFacebook = data.getStringExtra("IsFacebook");
		            UserPref.set(MainActivity.this, this, "Id", mText_Email);
		            UserPref.set(MainActivity.this, this, "Pass", mText_Password);
		            UserPref.set(MainActivity.this, this, "IsFacebook", mIsFacebook);
		            if(!mIsFacebook.equals("true")){
					System.gc();
					Intent M = new Intent(MainActivity.this,MerchantMainPage.class);	
					startActivity(M);
					finish();
					}					
					
					mIsFacebook="";
					mAccessToken="";
		            } catch (Exception e) {
						e.printStackTrace();
					}
				}
		 	}
        }
		catch(Exception e)
		
		{
			
			e.printStackTrace();
		
		}
	}
	
	public void setActivityBackground()
	
	{
		
		    // Goes full screen and shows an empty LinearLayout while the background Facebook check
		    // runs.
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    mMain = new LinearLayout(this);
		    setContentView(mMain);
	   
	}
	
	public void GetFBId(String AccessToken)
	
	{
		
	
		  // Both flags are cleared before the request starts, so parseJson treats the next
		  // response as the Facebook id lookup.
		  mIsLoginToWindows =false;
		  mIsLoginFromPhp =false;
		  AsyncWebGetClient asyuncwebgetclient= new AsyncWebGetClient(MainActivity.this, AccessToken, MainActivity.this);
		  asyuncwebgetclient.execute();
		
	}

    public void LoginToPHP()
	
	{

    	      // The flag is set before execute(), so getServiceUrl returns the PHP endpoint and
    	      // parseJson takes the PHP branch for this response.
    	      mIsLoginFromPhp = true;
			  mIsLoginToWindows  = false;
			  mNameValuePairs = new ArrayList<NameValuePair>(4);
			  // The user id and password come from SingleTon, which the FacebookLogin response has
			  // just filled.
			  mNameValuePairs.add(new BasicNameValuePair("user_id", mSingleTon.mUid));
	    	  mNameValuePairs.add(new BasicNameValuePair("password", mSingleTon.mPass));
	    	  mNameValuePairs.add(new BasicNameValuePair("app_name", "infiniapp"));
	    	  
	    	  AsyncWebPostClient asyuncwebclient= new AsyncWebPostClient(MainActivity.this, mNameValuePairs, MainActivity.this);
	    	  asyuncwebclient.execute();

	}
    
    public void LoginToWindows() 
	
	{
		 mIsLoginToWindows = true;
		 mIsLoginFromPhp = false;
		 mNameValuePairs = new ArrayList<NameValuePair>(2);
		 // One POSTDATA field carries a form-style string built from the Facebook id found by the
		 // previous step and the stored access token.
		 mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=FacebookLogin&facebookID=" + Id + "&AccessToken=" + mSingleTon.mAcess_Token));
		 AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(MainActivity.this, mNameValuePairs, MainActivity.this);
		 asyuncwebclient.execute();  //Start AsyncTask
	 
	}
    
    public void onLoginError(String ErrorMessage)
    
    {
    	 // After the toast, the shared cookie store and HTTP context are reset through
    	 // setAllInstanceToNull.
    	 Toast.makeText(getBaseContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
    	 SingleCookieStore.getSvaedInstance().setAllInstanceToNull();
		 SingleHttpContext.getSvaedInstance().setAllInstanceToNull();
    	
    }

    public void parseJson(StringBuilder result)
    
    {
    	   try
    	   
    	   {
    		 
    		       // A null response takes the final else branch, which reports the error and
    		       // always rebuilds the button bar.
    		       if(result!=null)
				   {
					  // A non-null response of length 0 or 1 falls through and nothing is done.
					  if(result.length()>1)
					 {
							/* A negative object length means the received string could not be parsed as JSON */ 
							mJsonparser= new JSONParser();
							mJsonparser.Set_Object(result);
	    		            int mObjLen = mJsonparser.getObjectLength();
	    		            if(mObjLen < 0)
	    		            
							{
	    		            	
								onLoginError("Problem To SignIn");	
								// The bar is rebuilt only while mIsFacebook holds a value.
								if(mIsFacebook!=null && mIsFacebook!="")
	   						 {
	    		            		
	   							 createNormalBottomBar();
	   							 addItemsToContent();
	   						 }	
							}
							/* Response of the PHP login request */
							else if(mIsLoginFromPhp )
	    		            
							{
							
							   mJsonparser= new JSONParser();
							   mJsonparser.Set_Object(result);
	    		            
							   // The session id is stored before ErrorCode is checked, so it is
							   // set even when the login fails.
							   mSingleTon.mPHPSessionId = mJsonparser.ParseJson("sid", 0); // Here we are setting sessionId data in singlton
	    		               String ErrCode = mJsonparser.ParseJson("ErrorCode", 0);
							   // An ErrorCode of "0" means success: MerchantMainPage opens and
							   // this screen finishes.
							   if(ErrCode.equals("0"))
	    		                 {
									Intent i = new Intent(MainActivity.this,MerchantMainPage.class);
								    startActivity(i);
								    finish(); 
	    		                	
	    		                 }
								else 
								 {
									onLoginError("Problem To SignIn");
									if(mIsFacebook!=null && mIsFacebook!="")
		   						    {
		   							createNormalBottomBar();
		   							addItemsToContent();
		   						     }
								}
	    		              }
	    		             
							
	    		              else if(mIsLoginToWindows)
	    		             
	    		             {
	    		              
							   mJsonparser= new JSONParser();
							   mJsonparser.Set_Object(result);
							   String ErrCode = mJsonparser.ParseJson("ErrorCode", 0);
							   // On success the returned UserId and Password are what LoginToPHP
							   // posts next. LoginToPHP also sets mIsLoginFromPhp, so the
							   // following response lands in the PHP branch.
							   mSingleTon.mUid = mJsonparser.ParseJson("UserId", 0);
							  
	    		               mSingleTon.mPass = mJsonparser.ParseJson("Password", 0);
							  if(ErrCode.equals("0"))

		    		             {
	    		            	  
		    		            	  LoginToPHP();
	    		              
		    		             }
							  else 
								 {
									onLoginError("Problem To SignIn");
									if(mIsFacebook!=null && mIsFacebook!="")
		   						    {
		   							createNormalBottomBar();
		   							addItemsToContent();
		   						     }
								}
	    		              
	    		             }	
	    				  
	    		              else if(!mIsLoginToWindows && !mIsLoginFromPhp)  
	    		             {
	    		            		  
	    		            	  
	    		            	 // Reads "id" with the parser built at the top of the method; a
	    		            	 // non-empty id moves the chain on to LoginToWindows.
	    		            	 Id=mJsonparser.ParseJson("id", 0);
	                                 if(Id!="")
	                                 {
	                    			   LoginToWindows();
	                                 } 
	                                 else
	    	                        {	                           
	    		            		  onLoginError("Your Facebook session has been expired");	   	
	    		            		  
	    		            		  if(mIsFacebook!=null && mIsFacebook!="")
		   						     {
		   							 createNormalBottomBar();
		   							 addItemsToContent();
		   						      }	
								   }
							 }
	    		 }
	    		
	    		 }
	    		
			 else
			 {
				
				 onLoginError("Problem To SignIn");	
				 createNormalBottomBar();
				 addItemsToContent();
			 }
    	 }
    	
    	catch(Exception e)
    	 
		   {

    		  e.printStackTrace(); 

		   }
     }    
    
    @Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Saves the nested activity state under the key that onCreate reads back.
		outState.putBundle(KEY_STATE_BUNDLE, mLocalActivityManager.saveInstanceState());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("TAG" , "onResume(): " +  getClass().getSimpleName());
		mLocalActivityManager.dispatchResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("TAG", "onPause(): " + getClass().getSimpleName());
		// isFinishing() tells the manager whether its embedded activities are pausing for good.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.d("TAG", "onStop(): " + getClass().getSimpleName());
		mLocalActivityManager.dispatchStop();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Runtime.getRuntime().gc();
		try
		{
        // Recycles the bitmaps held by the gallery and the shrinker, then drops both references.
        if(mScrollView!=null && mScrollView.mShrinkedImage!=null)
			mScrollView.mShrinkedImage.recycle();
		if(mImageShrinker.mShrinkedImage!=null)
			mImageShrinker.mShrinkedImage.recycle();
		mImageShrinker=null;
		mScrollView=null;
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		Log.d("TAG", "onDestroy(): " + getClass().getSimpleName());
		// The nested activities are destroyed last, after the bitmap cleanup.
		mLocalActivityManager.dispatchDestroy(isFinishing());
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// finish() runs before the default key handling in super.
			this.finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setHttpStringResponse(StringBuilder response) 
	{
		// The async web clients deliver their responses here, and parseJson routes each one by the
		// current flags.
		parseJson(response);
	}

	@Override
	public String getServiceUrl() 
	{
		// Returns the PHP login endpoint only while mIsLoginFromPhp is set, and the merchant
		// service endpoint otherwise.
		return (mIsLoginFromPhp)? "https://login.example/nativeapp/login.php" : "https://merchant.example/services/Merchantdisplaydata.aspx";
	}
	

	
}
