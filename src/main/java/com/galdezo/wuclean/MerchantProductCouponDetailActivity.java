/*
 * Shows one coupon's name, description and a claim button on a grey card, and starts
 * ClaimCouponActivity with a product id and customer id when the button is pressed. onCreate reads
 * the intent extras, measures the display, turns density into pixel sizes, creates the empty
 * header bar, then builds one of two layouts depending on the ProductDetail flag. Each step reads
 * fields set by the one before, so this order has to hold. Pressing the hardware back key finishes
 * with a result carrying IsBack and the last badge count received.
 */
package com.galdezo.wuclean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.tools.ImageShrinker;

public class MerchantProductCouponDetailActivity extends BaseActivity
{
	public DisplayMetrics mDisplayMetrics;
	public int mScreenWidth;
	public int mScreenHeight;
	private int mStatusBarHeight;
	private WebView webview;
	private int mWidthTopBarButton;
	private int mHeightTopBarButton;
    private int mWidthMidview;
	private int mHeightMidview;
	private int mWidthCouponView;
	private int mHeightCouponView;
	private int mWidthButton;
	private int mHeightButton;
	private int mHeightNew;
	private int mHeightBottomBar;
	private LinearLayout mainView;
	private RelativeLayout mView;
	private TextView titletext;
	 public LinearLayout mCommandBack_Layout;
     private RelativeLayout mTopBar;
     private int mPaddingTop;
     private int mPaddingBot;     
     
	public LinearLayout layout;
	public LinearLayout mMidBar;
	TextView headerText;
	TextView descText;
	Button claimButton;
	 CustomImageView mBackBtn;
	    private ImageShrinker mImageShrinker;
	    SingleTon mSingleTon; 
	    static final int RESULT_BACK = 101;
	    private String mCountBadge;
	    String mCode;String mProductId;	  
		String mCouponName;
		String mCouponDesc;
		String mCustomerId;
		 MerchantProduct mMainInfo = new MerchantProduct();
		 Boolean mProductDetail = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);  
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    mImageShrinker = new ImageShrinker(this);
		mSingleTon = SingleTon.getSavedInstance();
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{      	
			// Both mProductId and mCode come from the CouponCode extra; mProductId is the value
			// the claim button later sends as ProductId.
			mProductId = extras.getString("CouponCode");
			mCode= extras.getString("CouponCode");
			mCouponName= extras.getString("CouponName");
			mCouponDesc= extras.getString("CouponDesc");
			// getBoolean returns false when the key is absent, so a caller that omits the flag
			// gets the plain layout.
			mProductDetail = extras.getBoolean("ProductDetail");	
			mCustomerId= extras.getString("CustomerId");
		}
	  // setControlsSize reads the metrics and screen size stored here, and both layout builders
	  // add children to the mTopBar that initTopBar creates, so these calls cannot be reordered.
	  CalculateScreenDimensions();
	  setControlsSize();
	  initTopBar();
	  if (mProductDetail)
		  CreateLayout_ProductCoupon();
	  else
	 	  CreateLayout();	
	}
	public void CalculateScreenDimensions()
	{
	   	try 
     	{
     		Rect rectangle = new Rect(); 
     		Window window = getWindow(); 
     		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
     	} 
     	catch (Exception e)
     	{
     		e.printStackTrace();
     	} 	
     	// Sizes come from the default display's metrics in physical pixels; the visible-frame
     	// rectangle above is not used for them.
     	mDisplayMetrics = new DisplayMetrics();
     	getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
     	mScreenWidth = mDisplayMetrics.widthPixels;
     	mScreenHeight = mDisplayMetrics.heightPixels;
	}
	public void setControlsSize()
	{
		// Scaling only applies above density 1.0, so it jumps: density 1.0 keeps factor 1 (45 px
		// buttons), 1.5 gives 1.8 (81 px), 2.0 gives 2.4 (108 px).
		double ScalingFactor = 1;		 
		if (mDisplayMetrics.density > 1.0)
		{
			ScalingFactor = 1.2 * mDisplayMetrics.density;
		}
		// A fixed 30 dp allowance for the status bar, e.g. 60 px at density 2.0.
		mStatusBarHeight = (int) (30 * mDisplayMetrics.density);
		
		mWidthTopBarButton  = (int) (45 * ScalingFactor);
		mHeightTopBarButton = (int) (45 * ScalingFactor);		
    	mWidthMidview  = mScreenWidth ;
    	// mHeightBottomBar is read here before anything in this class assigns it, so it counts as
    	// 0. Example at density 2.0 on a 1920 px tall screen: 1920 - (0 + 60 + 108) = 1752.
    	mHeightMidview = (int) (mScreenHeight - (mHeightBottomBar + mStatusBarHeight + mHeightTopBarButton));
    	mHeightNew = (int) (mScreenHeight - ( mStatusBarHeight + mHeightTopBarButton));
    	// Card is 85% of screen width and 90% of the mid height; with 1752 that is 1576 px tall,
    	// giving a 315 px top padding and a 94 px bottom padding below.
    	mWidthCouponView = (int)(mScreenWidth*0.85);
    	mHeightCouponView = (int)(mHeightMidview *0.9);
    	mWidthButton = (int)(mWidthCouponView*0.75);
    	mHeightButton = (int)(50*ScalingFactor);
    	mPaddingTop = (int)(mHeightCouponView /5);
    	mPaddingBot = (int)(mHeightCouponView *0.06);
    }
	public void CreateLayout()
	{
		layout =new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);	
		createTopBar();	
		createView();		
		// Header goes at index 0 and the content at index 1, giving a vertical stack. The header's
		// children are added by the createTopBar method that was just called.
		layout.addView(mTopBar,0); 
	    layout.addView(mainView,1); 
	    setContentView(layout);
	}  public void CreateLayout_ProductCoupon()
	{
		layout =new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);	
		createTopBar_ProductCoupon();		
		createView();		
		layout.addView(mTopBar,0); 
	    layout.addView(mainView,1); 
	    setContentView(layout);
	}

	private void initTopBar() 
	{
		mTopBar = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar.setLayoutParams(params);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
	}
	  public void createView()
		{
	    		mainView = new LinearLayout(this);
	    		// The product-coupon variant sizes the content to mHeightNew, which leaves out the
	    		// bottom-bar allowance. The card inside is still 90% of mHeightMidview in both
	    		// cases.
	    		if (mProductDetail)
	    		    mainView.setLayoutParams(new ViewGroup.LayoutParams(mWidthMidview, mHeightNew)); 
	    		else
	    			mainView.setLayoutParams(new ViewGroup.LayoutParams(mWidthMidview, mHeightMidview));
	    		mainView.setOrientation(LinearLayout.VERTICAL);
	    		mainView.setBackgroundResource(R.drawable.venue_bg);
	    		mainView.setGravity(Gravity.CENTER_HORIZONTAL);
	    			   	    
			    mView = new RelativeLayout(this);
			    mView.setLayoutParams(new ViewGroup.LayoutParams(mWidthCouponView, mHeightCouponView));
	    		mView.setBackgroundColor(Color.parseColor("#777777"));
	    		
	    		// Neither text view uses a BELOW rule, so the header's 30 px top margin and the
	    		// description's mPaddingTop margin are both measured from the card's top edge.
	    		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
			    layoutParams1.setMargins(10, 30, 10, 0);
			    layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    headerText = new TextView(this);
			    // Ids 1 to 3 are only unique within mView; no rule in this card refers to them.
			    headerText.setId(1);
			    headerText.setText(mCouponName.toUpperCase());
			    headerText.setTextSize(22);
			    headerText.setGravity(Gravity.CENTER_HORIZONTAL);
			    headerText.setTextColor(Color.WHITE);
			    mView.addView(headerText,layoutParams1);
	    		
	    		
			    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
			    layoutParams2.setMargins(10, mPaddingTop, 10, 0);
			    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    descText= new TextView(this);
			    descText.setId(2);
			    descText.setText(mCouponDesc);
			    descText.setTextSize(18);
			    descText.setGravity(Gravity.CENTER_HORIZONTAL);
			    mView.addView(descText,layoutParams2);
	    		
	    		
					    
			    // The button is pinned to the card's bottom edge and lifted by mPaddingBot, so its
			    // place does not depend on how long the description text is.
			    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidthButton, mHeightButton);
				layoutParams3.setMargins(0,0,0,mPaddingBot);
			    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    claimButton= new Button(this);
			    claimButton.setId(3);
			    claimButton.setText("Claim Coupon");
			    claimButton.setTextColor(Color.WHITE);			    
			    claimButton.setTextSize(22);
			    claimButton.setTypeface(Typeface.DEFAULT_BOLD);
			    claimButton.setOnClickListener(new View.OnClickListener() 
	        	{
	        	        public void onClick(View v) 
	        	        {
	        	        	// Started without a request code, so this activity gets no result back
	        	        	// from the claim screen.
	        	        	Intent in = new Intent(MerchantProductCouponDetailActivity.this,
	        	                    ClaimCouponActivity.class);   	        	        	
	        	        	in.putExtra("ProductId", mProductId);
	        	        	in.putExtra("CustomerId", mCustomerId);
	        	        	startActivity(in);	        	           
	        	        }        
	        	 });
			    mView.addView(claimButton,layoutParams3);
			    
			    mainView.addView(mView);
		}
		private void createTopBar() 
		{
			
			titletext = new TextView(this);
	    	RelativeLayout.LayoutParams txtparams = new RelativeLayout.LayoutParams(mScreenWidth, mHeightTopBarButton);
	    	
	    	titletext.setPadding(10, 0, 0, 0);
	    	titletext.setGravity(Gravity.CENTER_VERTICAL);
	    	titletext.setMarqueeRepeatLimit(android.R.attr.marqueeRepeatLimit);
	    	titletext.setLayoutParams(txtparams);
	    	titletext.setTextAppearance(this, android.R.style.TextAppearance_Large);
	    	titletext.setTextColor(Color.WHITE);
	    	titletext.setText("Coupon Detail");
	    	mTopBar.addView(titletext);
		}
	    private void createTopBar_ProductCoupon()
	    {
	    	// The back layout must exist first, because the app name's RIGHT_OF rule below reads
	    	// its id (1).
	    	createCommand_Back(mWidthTopBarButton,mHeightTopBarButton); 	
	   		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   		
	   		layoutParams01.setMargins(0, 0, 0, 0);
	   		layoutParams01.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	   		layoutParams01.addRule(RelativeLayout.CENTER_VERTICAL);    			   		
	   		mTopBar.addView(mCommandBack_Layout,layoutParams01);
	   		
	   		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	   		// The 20% left margin is added on top of the RIGHT_OF placement, pushing the name
	   		// further right of the back arrow.
	   		layoutParams2.setMargins((int)(mScreenWidth*0.20), 0, 0, 0);
	   		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
	   		layoutParams2.addRule(RelativeLayout.RIGHT_OF, mCommandBack_Layout.getId()); 
	        TextView appName= new TextView(this);
	        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/bisque.ttf");
	        appName.setId(2);
	        appName.setTypeface(typeFace);
	        appName.setText("infiniApp");
	        appName.setTextSize(30);
	        appName.setTextColor(Color.WHITE);
	        appName.setGravity(Gravity.CENTER_VERTICAL);
	        mTopBar.addView(appName,layoutParams2);
	        
	    }	    
	    public void createCommand_Back(int width, int height) 
	    {
	    	mCommandBack_Layout = new LinearLayout(this);
	    	mCommandBack_Layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	    	mCommandBack_Layout.setOrientation(LinearLayout.HORIZONTAL);
	    	mCommandBack_Layout.setGravity(Gravity.CENTER);
	    	mCommandBack_Layout.setId(1);		
	    	mBackBtn = new CustomImageView(this,width,height);
	    	// The arrow bitmap comes from the shrinker; onDestroy later recycles the shrinker's
	    	// mShrinkedImage.
	    	mBackBtn.setImageBitmap(mImageShrinker.getShrinkedImages(R.drawable.arrow_back));
	    	
			mBackBtn.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View arg0) 
	        	{  		            	          	
	        	      // Unlike the hardware back key, this finishes without setting a result.
	        	      finish();	        	      
	        	}
	        });
	    	mCommandBack_Layout.addView(mBackBtn, 0);
	    }
	  
	@Override 
    public void onResume()
	{
		super.onResume();
	}

	@Override
    public void onPause()
	{
		super.onPause();
	}

	@Override 
	public void onStop() 
	{
	  	super.onStop();
	}

	@Override
    public void onDestroy()
    {
		super.onDestroy();
		// A collection is requested after the activity is torn down, before the shrinker's bitmap
		// is recycled.
		Runtime.getRuntime().gc();
		try
		{
			if (mImageShrinker.mShrinkedImage != null) 
			{
				mImageShrinker.mShrinkedImage.recycle();		
			} 
			 
			// Drops the reference so the shrinker can be collected along with its bitmap.
			mImageShrinker = null;
		} 
		catch (Exception e) 
		{
				e.printStackTrace();
		}	
	}
	@Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {  
		try
		{
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Only request code RESULT_BACK (101) is handled; any other code falls through with no
	    	// effect.
	    	switch(requestCode)
	    	{	
		    	case RESULT_BACK:
			    	String mIsBack;
			    	try
			    	{
			    		if (data!=null)
			    		{
			    			mIsBack = data.getStringExtra("IsBack");
			    			// mCountBadge is stored before IsBack is checked. If IsBack is
			    			// missing, equals throws on null and the inner catch swallows it, but
			    			// the badge count is already saved.
			    			mCountBadge = data.getStringExtra("Count_Badge");
			    			if (mIsBack.equals("true"))
				    		{
			    				
				    		}
			    		}		    		
			    	}
			    	catch (Exception e)
			    	{
			    		e.printStackTrace();
			    	}
		    		break; 
		    	
	    	}
		}
		catch (Exception e)
		 {
			 e.printStackTrace();
		 }	     
    }
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// The back key returns RESULT_OK with IsBack "true" and mCountBadge, which stays null
		// unless a RESULT_BACK result arrived earlier.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        { 
			Intent in = new Intent();
       	 	in.putExtra("IsBack", "true");
       	 	in.putExtra("Count_Badge", mCountBadge);
       	 	setResult(RESULT_OK, in);
	        finish();	        
        }
	// Still reached after finish() for the back key, so the default key handling runs as well.
	return super.onKeyDown(keyCode, event);
	
    }

}
