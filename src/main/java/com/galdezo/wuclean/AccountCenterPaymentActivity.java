/*
 * Shows a payment form for the cart and posts it to a web form endpoint. On creation it sizes the
 * bars from the display metrics, builds a top bar and a scrolling form, and posts the incoming
 * PostData. The server's reply supplies the form action query, and parseJson keeps that query and
 * the cart id taken from it. Submitting checks the card fields only for payment mode 0, posts
 * every field through AsyncWebPostClient, and getServiceUrl then appends the saved query. Server
 * replies and the back key both end in popUpDone, whose OK button either dismisses the dialog or
 * returns to MerchantMainPage with the cart cleared.
 */
package com.galdezo.wuclean;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.DateTimePicker;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.tools.ImageShrinker;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AccountCenterPaymentActivity extends BaseActivity implements IDataProcessor  {
	CustomImageView mBackBtn;
	public LinearLayout mBackLayout;
	public int mScreenWidth;
	public int mScreenHeight;
	public int mWidthBottomBarButton;
	public int mHeightBottomBarButton;
	public int mHeightBottomBar;
	public DisplayMetrics mDisplayMetrics;
	private ScrollView mMidView;
	private int mHeightMidview;
	private int mStatusBarHeight;
	private int mWidthTopBarButton;
	private int mHeightTopBarButton;
	public RelativeLayout mTopBar;
	/**
	 * Acts as the result of validation during actionSubmit: it is set to true first, and each call
	 * to popUpDone sets it to false, so any failed field blocks the post.
	 */
	public boolean flag;
	private ImageShrinker mImageShrinker;
	View mInflaterView;
	private LinearLayout layout;
	private String mServiceUrl;
	private String mPostData;
	/**
	 * Filled only by parseJson from the first query parameter of the form action, then sent as
	 * Cart_ID, so a submit before the first reply sends null.
	 */
	private String mCardId;
	private String mPayMode;
	private String mCardType;
	private String mCardName;
	private String mCardNo;
	private String mExpDateMM;
	private String mExpDateYY;
	private String mSecurityCode;
	private String mHouseNo;
	private String mStreet;
	private String mPostCode;
	private String mTotal;
	private Spinner spinnerCardTyp;
	private Spinner spinnerPayMode;
	private EditText cardName,cardNo,houseNo,street,postCode,securityCode;
	/**
	 * Index of the selected payment mode; 0 means card payment, and only that mode validates and
	 * sends the card fields.
	 */
	public int position = 0;
	private ArrayList<NameValuePair> nameValPairs;
	private EditText expDate;
	/**
	 * Query string after '?' in the server form's action, kept by parseJson and appended by
	 * getServiceUrl when a submit is posted.
	 */
	private String UrlAppendString;
	/**
	 * Chooses the URL in getServiceUrl: false for the first load, true once postFormData runs.
	 */
	private boolean isformsubmit = false;
	/**
	 * Counts posts made; the first reply (count 1) comes from the initial load, so an
	 * unfinished-order reply at that point shows no error dialog.
	 */
	private int requestCount = 0;
	
	@Override
	public void onCreate (Bundle savedInstace){
		super.onCreate(savedInstace);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.mImageShrinker = new ImageShrinker(this);
		msingleTon = SingleTon.getSavedInstance();
		Bundle extra = AccountCenterPaymentActivity.this.getIntent().getExtras();
		if(extra != null){
			mServiceUrl = extra.getString("ServiceUrl");
			mPostData = extra.getString("PostData");
			mTotal = extra.getString("TotalAmount");
		}
		// The order matters: setControlsSize reads mDisplayMetrics and mScreenHeight, and
		// CreateLayout adds children to the mTopBar that initTopBar creates.
		CalculateScreenDimensions();
		setControlsSize();
		initTopBar();
		// The post runs asynchronously while the layout is built; its reply later sets mCardId and
		// UrlAppendString.
		postFormAccountCenter();
		CreateLayout();
	}
	
	
	public void CalculateScreenDimensions() {
		Rect rectScreen = new Rect();
		Window window = getWindow();
		// The visible frame is read into rectScreen, but the sizes below come only from the
		// display metrics.
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;
	}
	public void setControlsSize() {
		// Densities above 1 scale by density times 1.2. For density 2 the factor is 2.4, giving
		// 108 px top buttons, a 120 px bottom bar, and a 50 px status bar allowance. On a 1920 px
		// screen that leaves 1920 - 278 = 1642 px for the middle view.
		double ScalingFactor = 1;
		if (mDisplayMetrics.density > 1) {
			ScalingFactor = mDisplayMetrics.density * 1.2;
		}
		this.mStatusBarHeight = (int) (25 * mDisplayMetrics.density);
		this.mWidthTopBarButton = (int) (45 * ScalingFactor);
		this.mHeightTopBarButton = (int) (45 * ScalingFactor);
		this.mWidthBottomBarButton = (int) (70 * ScalingFactor);
		this.mHeightBottomBarButton = (int) (50 * ScalingFactor);
		this.mHeightBottomBar = (int) (50 * ScalingFactor);
		this.mHeightMidview = mScreenHeight - (mHeightBottomBar + mStatusBarHeight + mHeightTopBarButton);
		
	}
	private void initTopBar() {
		mTopBar = new RelativeLayout(this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		RelativeLayout.LayoutParams TopBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar.setLayoutParams(TopBarParams);
	}
	
	public void createTopBar(int ButtonWidth, int ButtonHeight) {
		this.createCommand_Back(ButtonWidth, ButtonHeight);
		RelativeLayout.LayoutParams layoutParamsBackBtn = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsBackBtn.setMargins(0, 0, 0, 0);
		layoutParamsBackBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsBackBtn.addRule(RelativeLayout.CENTER_VERTICAL);
		mTopBar.addView(mBackLayout, layoutParamsBackBtn);		

		RelativeLayout.LayoutParams layoutParamsEmptyView = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsEmptyView.setMargins(5, 0, 0, 0);
		layoutParamsEmptyView.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the title to the right of the back button, which depends on createCommand_Back
		// giving mBackLayout the id 1 before this rule is built.
		layoutParamsEmptyView.addRule(RelativeLayout.RIGHT_OF, mBackLayout.getId());
		TextView appName = new TextView(this);
		appName.setId(2);
		appName.setText("Account Center");
		appName.setTextSize(25f);
		appName.setTextColor(Color.WHITE);
		appName.setGravity(Gravity.LEFT);
		mTopBar.addView(appName, layoutParamsEmptyView);	
	}
	
	public void CreateLayout(){
		this.layout = new LinearLayout(this);
		this.layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.layout.setOrientation(LinearLayout.VERTICAL);
		this.layout.setBackgroundColor(Color.WHITE);
		createTopBar(this.mWidthTopBarButton, this.mHeightTopBarButton);
		// The middle view must exist before it is added at index 1 below the top bar.
		createMidView();
		this.layout.addView(mTopBar, 0);
		this.layout.addView(mMidView,1);
		this.setContentView(this.layout);
	}
	
	public void createCommand_Back(int width, int height) {
		mBackLayout = new LinearLayout(this);
		mBackLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mBackLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBackLayout.setGravity(Gravity.CENTER);
		mBackLayout.setId(1);
		this.mBackBtn = new CustomImageView(this, width, height);
		mBackBtn.setImageBitmap(this.mImageShrinker
				.getShrinkedImages(R.drawable.arrow_back));
		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// This message contains "continue", so OK in popUpDone clears the cart and opens
				// MerchantMainPage.
				popUpDone("If you continue, you will lose the information in the cart");
			}
		});
		mBackLayout.addView(mBackBtn, 0);
	}
	public void createMidView() {
		mMidView = new ScrollView(this);
		mMidView.setMinimumHeight(this.mHeightMidview);
		mMidView.setVerticalScrollBarEnabled(false);
		mMidView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
		// The inflated form is kept in mInflaterView because every later findViewById in
		// setDataInForm searches it.
		mInflaterView = LayoutInflater.from(this).inflate(R.layout.account_center_payment, null);
		mInflaterView.setPadding(10, 20, 10, 20);
		setDataInForm();
		mMidView.addView(mInflaterView);
	}
	
	public void setDataInForm(){
		spinnerCardTyp = (Spinner)mInflaterView.findViewById(R.id.card_type);
		ArrayAdapter adapt1 = new ArrayAdapter<String>(this,R.layout.simple_list_item_checked,getResources().getStringArray(R.array.card_array));
		spinnerCardTyp.setAdapter(adapt1);
		spinnerCardTyp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The cast assumes the item layout simple_list_item_checked has a CheckedTextView
				// root; the chosen text becomes mCardType.
				CheckedTextView spin = (CheckedTextView)view;
				spin.setChecked(true);
				spin.setTextColor(Color.BLACK);
				mCardType = spin.getText().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		spinnerPayMode = (Spinner)mInflaterView.findViewById(R.id.payment_mode);
		ArrayAdapter adapt2 = new ArrayAdapter<String>(this,R.layout.simple_list_item_checked,getResources().getStringArray(R.array.payment_array));
		spinnerPayMode.setAdapter(adapt2);
		spinnerPayMode.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				position = pos;
				CheckedTextView spin = (CheckedTextView)view;
				spin.setTextColor(Color.BLACK);
				spin.setChecked(true);
				mPayMode = spin.getText().toString();
				// Payment modes 1 and 2 need no card details
				if(position==1 || position==2){
					((LinearLayout)mInflaterView.findViewById(R.id.label2)).setVisibility(View.GONE);
					((LinearLayout)mInflaterView.findViewById(R.id.label3)).setVisibility(View.GONE);
					((LinearLayout)mInflaterView.findViewById(R.id.label4)).setVisibility(View.GONE);
					((LinearLayout)mInflaterView.findViewById(R.id.label8)).setVisibility(View.GONE);
					((LinearLayout)mInflaterView.findViewById(R.id.label9)).setVisibility(View.GONE);
				}else{
					((LinearLayout)mInflaterView.findViewById(R.id.label2)).setVisibility(View.VISIBLE);
					((LinearLayout)mInflaterView.findViewById(R.id.label3)).setVisibility(View.VISIBLE);
					((LinearLayout)mInflaterView.findViewById(R.id.label4)).setVisibility(View.VISIBLE);
					((LinearLayout)mInflaterView.findViewById(R.id.label8)).setVisibility(View.VISIBLE);
					((LinearLayout)mInflaterView.findViewById(R.id.label9)).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		cardName = (EditText)mInflaterView.findViewById(R.id.card_name);
		cardNo = (EditText)mInflaterView.findViewById(R.id.card_number);
		houseNo = (EditText)mInflaterView.findViewById(R.id.house_number);
		street = (EditText)mInflaterView.findViewById(R.id.street);
		postCode = (EditText)mInflaterView.findViewById(R.id.post_code);
		securityCode = (EditText)mInflaterView.findViewById(R.id.security_code);
		expDate = (EditText)mInflaterView.findViewById(R.id.exp_date);
		expDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				hideKeyboard(view);
				setDate();
			}
		});
		Button btnSubmit = (Button)mInflaterView.findViewById(R.id.submit);
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				actionSubmit();
			}
		});
	}
	
	/**
	 * Each field that fails opens its own dialog, so several bad fields stack several dialogs, and
	 * any of them clears flag.
	 */
	public void actionSubmit(){
		flag = true;
		if(position==0){
			// A name passes only if it has 3 to 25 characters, all letters, digits, spaces or the
			// listed punctuation.
			Pattern nameMatch = Pattern.compile("^([@A-Za-z0-9 ,\\.\\(\\)//&\\-']+)$");
			String temp = cardName.getText().toString();
			if(!nameMatch.matcher(temp).matches() || temp.length() <3 || temp.length() >25 || temp.isEmpty())
				popUpDone("Enter valid Card Name");
			else 
				mCardName = temp;
			// Accepts digit strings with no leading zero (or a lone "0") whose length is 12 to 20.
			// For example, "4111111111111111" passes, and "0123456789012" fails on the leading
			// zero.
			Pattern numberMatch = Pattern.compile("^([1-9][0-9]*|0)$");
			temp = cardNo.getText().toString();
			if(!numberMatch.matcher(temp).matches() || temp.length()<12 || temp.length()>20 || temp.isEmpty())
				popUpDone("Enter valid Credit Card Number");
			else 
				mCardNo = cardNo.getText().toString();
			
			Pattern codeMatch = Pattern.compile("^([@A-Za-z0-9 ,\\.\\(\\)/&\\-']+)$");
			temp = securityCode.getText().toString();
			if(!codeMatch.matcher(temp).matches() || temp.length()<3 || temp.length()>25 || temp.isEmpty())
				popUpDone("Enter valid Security Code");
			else 
				mSecurityCode = securityCode.getText().toString();
		}
		
		String temp;
		// Empty values and values of up to 240 characters are stored. Longer text is not stored,
		// so the field keeps its earlier value, and no dialog is raised.
		temp = houseNo.getText().toString();
		if(temp.isEmpty() || (temp.length()>=1 && temp.length()<=240))
			mHouseNo = houseNo.getText().toString();
		temp = street.getText().toString();
		if(temp.isEmpty() || (temp.length()>=1 && temp.length()<=240))
			mStreet = street.getText().toString();
		temp = postCode.getText().toString();
		if(temp.isEmpty() || (temp.length()>=1 && temp.length()<=240))
			mPostCode = postCode.getText().toString();
		
		if(flag)
			postFormData();
		// The badge count is reset whether or not the form was posted.
		msingleTon.Count_Badge = 0;
	}
	
	public void setDate(){
		DateTimePicker picker = new DateTimePicker(this);
		picker.chooseDate(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months are zero-based, so monthOfYear 0 gives "1". The field shows
				// day-month-year, but only the month and year are posted.
				mExpDateMM = String.valueOf(monthOfYear+1);
				mExpDateYY = String.valueOf(year);
				expDate.setText(String.valueOf(dayOfMonth)+"-"+mExpDateMM+"-"+mExpDateYY);
			}
		});
	}
	
	public void hideKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public void postFormData(){
		isformsubmit = true;
		// The count rises with every submit, so replies after the first one can show the
		// invalid-fields dialog.
		requestCount++;
		nameValPairs = new ArrayList<NameValuePair>();
		if(position==0){
			nameValPairs.add(new BasicNameValuePair("CardType", mCardType));
			nameValPairs.add(new BasicNameValuePair("CardName", mCardName));
			nameValPairs.add(new BasicNameValuePair("CardNumber", mCardNo));
			nameValPairs.add(new BasicNameValuePair("ExpireyDateMM", mExpDateMM));
			nameValPairs.add(new BasicNameValuePair("ExpireyDateYY", mExpDateYY));
			nameValPairs.add(new BasicNameValuePair("Scode", mSecurityCode));
		}
		nameValPairs.add(new BasicNameValuePair("Cart_ID", mCardId));
		nameValPairs.add(new BasicNameValuePair("PaymentMode", mPayMode));
		nameValPairs.add(new BasicNameValuePair("PostCode", mHouseNo));
		nameValPairs.add(new BasicNameValuePair("_ctl8", mStreet));
		nameValPairs.add(new BasicNameValuePair("_ctl9", mPostCode));
		nameValPairs.add(new BasicNameValuePair("RPInvoiceAmount", mTotal));
		nameValPairs.add(new BasicNameValuePair("PurchaseOrderReferenceNumber", "1"));
		nameValPairs.add(new BasicNameValuePair("CustomerCountry", "USA"));
		nameValPairs.add(new BasicNameValuePair("CustomerDeliveryAddress", ""));
		nameValPairs.add(new BasicNameValuePair("_ctl21", "1"));
		nameValPairs.add(new BasicNameValuePair("__EVENTTARGET", "Accountscentre.aspx$SubmitButton_Click"));
		nameValPairs.add(new BasicNameValuePair("mobileservices", "true"));
		// The activity is passed both as context and as IDataProcessor, so the client asks it for
		// getServiceUrl and hands the reply to setHttpStringResponse.
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this, nameValPairs, this);
		asyuncwebclient.execute();
	}
	
	public void postFormAccountCenter(){
		isformsubmit = false;
		requestCount++;
		// Holds only PostData, and isformsubmit is false, so getServiceUrl returns the bare
		// service URL for this first load.
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("PostData", mPostData));
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this, nameValPairs, this);
		asyuncwebclient.execute();
	}
	
	public  void popUpDone(String DisplayString) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Clearing flag here is how validation failures in actionSubmit stop postFormData.
		flag = false;
		boolean success = false;
		// Only this exact phrase from parseJson counts as success, which adds a "Thank You" title
		// above the message.
		if (DisplayString.contains("Your order has been placed"))
			success = true;
		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER);
		if (success) {
			TextView title = new TextView(this);
			title.setTextColor(Color.parseColor("#0f94c9"));
			title.setTextSize(20f);
			title.setHeight(100);
			title.setGravity(Gravity.CENTER);
			title.setText("Thank You");
			textLayout.addView(title, 0);
		}
		TextView status = new TextView(this);
		status.setText(DisplayString);
		status.setTextColor(Color.parseColor("#d0d1d3"));
		status.setTextSize(18f);
		status.setHeight(100);
		status.setGravity(Gravity.CENTER);
		if (success) {
			textLayout.addView(status, 1);
		} else {
			textLayout.addView(status, 0);
		}
		alert.setView(textLayout);
		// A final copy is needed so the anonymous listener can read the success state.
		final boolean orderPlaced = success;
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int whichButton) {
						if (orderPlaced) {
							msingleTon.Count_Badge = 0;
							// The cart list is cleared twice on this path; the activity then opens
							// MerchantMainPage with CLEAR_TOP and finishes.
							AddToCartActivity.mProductcollection._merchantproducts.clear();
							Intent intent = new Intent(AccountCenterPaymentActivity.this, MerchantMainPage.class);
							AddToCartActivity.mProductcollection._merchantproducts.clear();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							AccountCenterPaymentActivity.this.startActivity(intent);
							AccountCenterPaymentActivity.this.finish();
						} else if (DisplayString.contains("continue")) {
							msingleTon.Count_Badge = 0;
							AddToCartActivity.mProductcollection._merchantproducts.clear();
							Intent intent = new Intent(
									AccountCenterPaymentActivity.this,
									MerchantMainPage.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							AccountCenterPaymentActivity.this.startActivity(intent);
						} else {
							dialog.dismiss();
						}
					}
				});
		alert.show();
	}
	
	public void parseJson(StringBuilder responseText) {
		try {
			if (responseText != null) {
				// A reply of at most one character, or one saying the product does not exist, is
				// not parsed. A toast appears only when the first characters look like an HTML
				// page or the text is empty.
				if ((responseText.length() <= 1)
						|| (responseText.toString().contains("\"ProductExists\":\"false\""))) {
					String cartExist = responseText.substring(0, 9);
					String html = responseText.substring(0, 6);
					if ((cartExist.toString().contains("<!DOCTYPE")) || (html.toString().contains("<html>")) || (responseText.equals("")))
						Toast.makeText(getBaseContext(),"Problem in loading data",Toast.LENGTH_SHORT).show();
				} else {
					String response = responseText.toString();
					Document doc = Jsoup.parse(response,"UTF-8");
					
					// The form action's query string carries the cart id and the page state
					String[] split = doc.select("form").attr("action").split("\\?");
					String[] splitid = split[1].split("&");
					
					UrlAppendString = split[1];
					mCardId = splitid[0].split("=")[1];
					
					// The order counts as placed when the second query value equals "15" or the
					// page contains "Thank" or "thank"; otherwise an error dialog appears, except
					// on the first request.
					if (!(splitid[1].split("=")[1].equals("15")) && 
							!(response.contains("Thank") || response.contains("thank"))) {
						if(requestCount!=1)
							popUpDone("Some fields aren't valid");
					}else {
						popUpDone("Your order has been placed");
					}
				}
			} else {
				Toast.makeText(getBaseContext(),"Problem in loading data",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"Problem in loading data",Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void setHttpStringResponse(StringBuilder response) {
		this.parseJson(response);
	}
	
	public void saveImageToSd(Bitmap result) {
		
	}
	public String getProgressBarTitle() {
		return "Please Wait...";
	}
	
	@Override
	public String getServiceUrl() {
		// For a submit the URL is mServiceUrl plus "?" plus the saved query. This relies on
		// parseJson having stored UrlAppendString from an earlier reply.
		return (isformsubmit) ? mServiceUrl + "?" +UrlAppendString : mServiceUrl;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Runtime.getRuntime().gc();
		try {
			// Recycles the shrunk bitmap held by mImageShrinker (the back arrow image loaded for
			// this screen), then drops the shrinker; errors are only printed.
			if(null!=this.mImageShrinker.mShrinkedImage){
				this.mImageShrinker.mShrinkedImage.recycle();
			}
			this.mImageShrinker = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is consumed by returning true, so the activity closes only through the OK
	        // button in popUpDone.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
					popUpDone("If you continue, you will lose the information in the cart");
					return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

}
