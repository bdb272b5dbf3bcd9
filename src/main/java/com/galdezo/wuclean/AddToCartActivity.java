/*
 * Runs the shopping bag screen. It builds a top bar, a product list and a bottom panel with
 * totals, a payment-mode spinner and a checkout button, all in code. Each server step is an
 * AsyncWebPostClient POST. Every reply comes back through setHttpStringResponse into parseJson,
 * which tells replies apart by their content ("ShopCart") and by boolean flags set before each
 * request. On start the screen asks for payment modes and then loads the cart. Checkout leads
 * either to a PayPal payment or, through a checkout-type lookup, to an account-center payment
 * screen. Quantity edits and removals post cart updates and keep the shared SingleTon Count_Badge
 * in step.
 */
package com.galdezo.wuclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.MerchantProductCollection;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.CustomListView;
import com.galdezo.controls.CustomProgressDialog;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.parser.JSONParser;
import com.galdezo.tools.ImageShrinker;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDataProcessor so it can be passed to each AsyncWebPostClient it creates and receive
 * replies through setHttpStringResponse and getServiceUrl. It also listens to the payment-mode
 * spinner.
 */
public class AddToCartActivity extends BaseActivity implements IDataProcessor,OnItemSelectedListener{
	
	RelativeLayout checkoutButton_Layout;
	public DisplayMetrics mDisplayMetrics;
	public int mHeightBottomBar;
	public int mHeightBottomBarButton;
	public int mWidthBottomBarButton;
	public int mScreenHeight;
	public int mScreenWidth;
	private int mHeightTopBarButton;
	private int mWidthTopBarButton;
	private int mStatusBarHeight;
	private int mHeightMidview;
	private int mWidthMidview;

	private LinearLayout layout;
	public LinearLayout mBackLayout;
	LinearLayout mInflaterView;

	public LinearLayout mRefreshLayout;
	public RelativeLayout mTopBar;
	private RelativeLayout mMidView;
	
	
	CustomImageView mBackBtn;
	CustomImageView mRefreshBtn;
	/**
	 * Static and set from the GetCheckOutType reply. loadAccountCenter compares it, ignoring case,
	 * with "native" and "web".
	 */
	public static String mcheckouttype;
	public static String mdefault_checkouttype;
	private JSONParser mJsonparser;
	
	private TopBottomBar_Identifier TopBottomBar;
	
	private ImageShrinker mImageShrinker;
	private ProdListAdapter mProdListAdapter;
	private CustomListView mCustomListView;
	private String mCurrency;
	private String mTotal;
	private String mAmount;
	private String mCountry;
	private String mAddress;
	private String mVatType;
	private String mCartTotal;
	private String   Email_Id;
	private String   Paypal_name;
	private String mShipCharges;
	private String mOrderId;
	private String mUrl;
	private String mPostData;
	
	private static final String appID = "YOUR_PAYPAL_APP_ID";
	
	/**
	 * Request code for the PayPal checkout activity. In onActivityResult, only this code is
	 * handled as a PayPal result.
	 */
	private static final int request = 1;
	private static final int server = 0;
	
	/**
	 * Request code for the account-center screens. Any result returned under this code clears the
	 * bag in onActivityResult.
	 */
	static final int RESULT_BACK = 101;
	private boolean is_PaypalEnable;
   
	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;
	private boolean Paypal_TransactionCheck;
	public ImageThreadLoader imageLoader;
	SingleTon mSingleTon;
	private int CaseFlag;
	private boolean is_Image = false;
	private ArrayList<MerchantProduct> _product=new ArrayList<MerchantProduct>();
	private ArrayList<NameValuePair> nameValPairs;
	private MerchantProduct mProduct;
	/**
	 * Static, so cart rows outlive this activity instance. emptyListView swaps in a new collection
	 * instead of clearing this one, so every reader must go through this field rather than keep a
	 * reference.
	 */
	public static MerchantProductCollection mProductcollection=new MerchantProductCollection();
	private ArrayList<PayPalInvoiceItem> items=new ArrayList<PayPalInvoiceItem>();
	private ArrayList<String> productIds=new ArrayList<String>();
	/**
	 * These request flags are set just before a POST and read in parseJson to tell which request a
	 * reply answers, because all replies share one callback. Each branch clears its own flag.
	 */
	private boolean isRemoveCartProduct=false;
	private boolean isUpdateCartProduct=false;
	private boolean isCheckOutProduct=false;
	private boolean paymentmodes=false;
	private boolean isPaypal=false;
	private boolean isAccountCenter=false;
	private boolean isGetCheckoutType=false;
	Spinner spinner;
	
	private TextView mItemTotal;
	private TextView mDispatcherRate;
	
	private TextView mOrderTotal;
	private int layoutCartListHeight;
	private Button mButton_Checkout;
	private CustomProgressDialog mProgressBar;
	public AddToCartActivity() {	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mImageShrinker = new ImageShrinker(this);
		// mSingleTon holds Count_Badge, the item count that is sent back to the caller when this
		// screen closes.
		mSingleTon = SingleTon.getSavedInstance();
		imageLoader =ImageThreadLoader.getSavedInstance(this);
		imageLoader.mIsSaveToSd=false;
		// CalculateScreenDimensions must run before setControlsSize, which reads mDisplayMetrics
		// and mScreenHeight.
		CalculateScreenDimensions();
		setControlsSize();
		// initTopBar must run before CreateLayout, because createTopBar adds the back button,
		// title and refresh button into mTopBar.
		initTopBar();
		TopBottomBar =new TopBottomBar_Identifier(this,mScreenWidth);
		CreateLayout();
		// Starts the request chain. The payment-modes reply calls showShopProducts, so the cart
		// loads only after is_PaypalEnable is known.
		CheckPaymentMode();
	}

	public void CalculateScreenDimensions() {

		
		Rect rectScreen = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);

		mDisplayMetrics = new DisplayMetrics();
		// Width and height come from the default display's metrics, in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;

	}

	public void setControlsSize() {
		double ScalingFactor = 1.00;
	
		
		// Above density 1 the scale grows 20% faster than density. For example, density 2.0 gives
		// 2.4, while density 0.75 or 1.0 keeps 1.0.
		if(mDisplayMetrics.density>1.0f){
		ScalingFactor = mDisplayMetrics.density * 1.20;
		}
		
		
		
		
		
		// Estimates the status bar as 25 dp. For example, density 2.0 gives 50 px and density 0.75
		// gives 18 px after truncation.
		mStatusBarHeight = (int)(mDisplayMetrics.density*25);
		
		mWidthTopBarButton =  (int) (45.00*ScalingFactor);
		mHeightTopBarButton =  (int) (45.00*ScalingFactor);
		mWidthMidview = mScreenWidth;
		// The mid view gets whatever is left below the status bar and top bar. For example,
		// density 2.0 on a 1280 px screen gives 2.4 scale and 108 px buttons, so 1280 - (50 + 108)
		// = 1122 px.
		mHeightMidview = mScreenHeight - (mStatusBarHeight+mHeightTopBarButton);

	}

	private void initTopBar() {
		// Left empty here. createTopBar fills it later.
		mTopBar = new RelativeLayout(AddToCartActivity.this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		mTopBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Lays out three children in mTopBar: the back button on the left, the "Bag" title to its
	 * right, and refresh on the right. The back layout must exist first, because the title's
	 * RIGHT_OF rule reads its id.
	 */
	public void createTopBar(int ButtonWidth,int ButtonHeight) {
	
		createCommand_Back(ButtonWidth,ButtonHeight);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(0, 0, 0, 0);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		mTopBar.addView(mBackLayout, layoutParams1);
		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(5, 0, 0, 0);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, mBackLayout.getId());

		TextView appName = new TextView(AddToCartActivity.this);
		// Ids 1, 2 and 3 keep the top-bar children distinct, so RIGHT_OF can refer to the back
		// layout's id 1.
		appName.setId(2);
		appName.setText("Bag");
		appName.setTextSize(25);
		appName.setTextColor(Color.WHITE);
		appName.setGravity(Gravity.LEFT);
		mTopBar.addView(appName, layoutParams2);

		createCommand_Refresh(ButtonWidth,ButtonHeight);
		
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.setMargins(0, 0, 0, 0);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
		mTopBar.addView(mRefreshLayout, layoutParams3);
	}
	
	private void createCommand_Refresh(int buttonWidth,int buttonHeight) {
		
		mRefreshLayout = new LinearLayout(AddToCartActivity.this); 
		mRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mRefreshLayout.setOrientation(LinearLayout.HORIZONTAL);
		mRefreshLayout.setGravity(Gravity.CENTER);
		mRefreshLayout.setId(3);
		mRefreshBtn = new CustomImageView(this, buttonWidth, buttonHeight);
		mRefreshBtn.setImageBitmap( mImageShrinker.getShrinkedImages(R.drawable.refresh));
		mRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refresh clears the rows and all three total fields before re-requesting the
				// cart. Without this, a ShopCart reply would append to the old rows, since no flag
				// asks parseJson to empty the list.
				mProdListAdapter.emptyListView();
				mItemTotal.setText("");
				mDispatcherRate.setText("");
				mOrderTotal.setText("");
				
				showShopProducts();
			}
			
		});
		mRefreshLayout.addView(mRefreshBtn,0);

		
	}

	
	
	
	public  void showShopProducts(){
		// Posts function=shopcart. parseJson picks the reply out by the "ShopCart" text it
		// contains.
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("POSTDATA","function=shopcart")); 
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
		asyuncwebclient.execute();
	}
	

	public void CreateLayout() {
		layout = new LinearLayout(AddToCartActivity.this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		createTopBar(mWidthTopBarButton,mHeightTopBarButton);
		createMidView();
		
		// The top bar goes at index 0 and the mid view at index 1 of the vertical root layout.
		layout.addView(mTopBar, 0);
		layout.addView(mMidView, 1);
		
			
	
		setContentView(layout);

	}

	public void createCommand_Back(int width,int height) {
		mBackLayout = new LinearLayout(AddToCartActivity.this); 
		mBackLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		mBackLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBackLayout.setGravity(Gravity.CENTER);
		mBackLayout.setId(1);
		mBackBtn = new CustomImageView(this, width, height);
		
		mBackBtn.setImageBitmap( mImageShrinker.getShrinkedImages(R.drawable.arrow_back));
		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    // Returns "IsBack" and the current Count_Badge as a string, so the caller can
			    // update its badge. The static cart rows are then dropped.
			    Intent in=new Intent();
			    in.putExtra("IsBack", "true");
			    in.putExtra("Count_Badge", String.valueOf(mSingleTon.Count_Badge));
			    setResult(Activity.RESULT_OK,in);
			    mProdListAdapter.emptyListView();
				finish();
			}
		});
		mBackLayout.addView(mBackBtn,0);
	}

	public void createMidView() {
		mMidView = new RelativeLayout(AddToCartActivity.this);
		mMidView.setLayoutParams(new RelativeLayout.LayoutParams(
				mWidthMidview, mHeightMidview));

		// The inflated bottom panel holds the totals, the payment spinner and the checkout button.
		// It is aligned to the bottom of the mid view.
		mInflaterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.add_cart_layout, null);
		RelativeLayout.LayoutParams Param2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		mInflaterView.setLayoutParams(Param2);
		Param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The BELOW rule given to the list refers to this id 0.
		mInflaterView.setId(0);
		
		 mItemTotal = (TextView) mInflaterView.findViewById(R.id.ItemTotal);
		 mDispatcherRate = (TextView) mInflaterView.findViewById(R.id.DispatchesRate);
		 mOrderTotal = (TextView) mInflaterView.findViewById(R.id.OrderTotal);
		 spinner =  (Spinner) mInflaterView.findViewById(R.id.HowToPay);
		 // Entries come from R.array.payment_modes. onItemSelected treats position 0 as the
		 // account-center mode and position 1 as PayPal, so the array order must match.
		 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
			this, R.array.payment_modes, android.R.layout.simple_spinner_item);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 spinner.setOnItemSelectedListener(this);
		 spinner.setAdapter(adapter);
		 
		 
		 mButton_Checkout = (Button) mInflaterView.findViewById(R.id.checkOutCart);
		 mButton_Checkout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkOutCart();
			}
		});
		
		RelativeLayout.LayoutParams Param1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Param1.addRule(RelativeLayout.BELOW,mInflaterView.getId());
		// measure(0, 0) passes UNSPECIFIED for both axes, which yields the panel's natural height.
		// For example, a 1122 px mid view and a 400 px panel leave the list 722 px.
		mInflaterView.measure(0, 0);
		// the list takes the height left over by the bottom checkout panel
		mCustomListView = new CustomListView(AddToCartActivity.this,mWidthMidview,mHeightMidview-mInflaterView.getMeasuredHeight());
		mProdListAdapter = new ProdListAdapter();
		// A zero badge means nothing should be shown, so any rows still held in the static
		// collection from an earlier visit are dropped.
		if(mSingleTon.Count_Badge==0){
			 mProdListAdapter.emptyListView();
		}
		mCustomListView.setAdapter(mProdListAdapter);
		mCustomListView.setClickable(false);
		
		
	    mCustomListView.setOnScrollListener(new OnScrollListener() {
           
			private int mLastOffset;

			@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                
				break;
			
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				
				break;
			 
			 
			}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		   
	    
		
		 final int lastItem = firstVisibleItem + visibleItemCount;
         
	     if (lastItem >= totalItemCount) 
	     {
	    	 
	     }
	    
	     if (this.mLastOffset >= (totalItemCount - visibleItemCount)) 
	     {
	        	 
	     }
	     
	}
		});
		// The panel is added before the list, so the list's BELOW rule can find id 0.
		mMidView.addView(mInflaterView,Param2);
		mMidView.addView(mCustomListView,Param1);

	}
    

	  /**
	   * Runs after the checkout reply and chooses the payment path from the spinner flags. If
	   * neither flag is set, nothing is posted.
	   */
	  protected void CheckoutFinalModule() {
		  
		
		  nameValPairs = new ArrayList<NameValuePair>(2);
		  if(isPaypal){
			  nameValPairs.add(new BasicNameValuePair("POSTDATA","function=paypalinfo"));
			  AsyncWebPostClient asyncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			  asyncwebclient.execute();
		  }
		  else if(isAccountCenter){
			  // Set before posting, because getServiceUrl reads it to send this one request to the
			  // separate payments endpoint.
			  isGetCheckoutType=true;
			  nameValPairs = new ArrayList<NameValuePair>(2);
			  // These go as two plain fields, unlike other requests, which wrap everything in one
			  // POSTDATA field.
			  nameValPairs.add(new BasicNameValuePair("function","GetCheckOutType"));
			  nameValPairs.add(new BasicNameValuePair("product_id","33619838")); 
			  AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			  asyuncwebclient.execute();
		  }
	 }
	
	
	public void hideKeyboard(){
		InputMethodManager  imm = (InputMethodManager) getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			  // Uses the quantity field of whichever row getView bound last. Any attached view
			  // supplies this window's token. At least one row must have been bound, since holder
			  // starts null.
			  imm.hideSoftInputFromWindow(mProdListAdapter.holder.MerchantProd_Qnty.getWindowToken(), 0);
	}


	public void checkOutCart(){
		
		// The reply to this post is read by the isCheckOutProduct branch in parseJson, which goes
		// on to CheckoutFinalModule.
		isCheckOutProduct=true;
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("POSTDATA","function=checkout")); 
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
		asyuncwebclient.execute();
	}
	
	public void updateCartQuantity(int countQuantity,String  pID){
		// A quantity of zero or less sends nothing and only shows a toast.
		if(countQuantity>0){
			hideKeyboard();
			isUpdateCartProduct=true;
			nameValPairs = new ArrayList<NameValuePair>(2);
			nameValPairs.add(new BasicNameValuePair("POSTDATA","function=updatecart&quantity="+countQuantity+"&productid="+pID)); 
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			asyuncwebclient.execute();
			
		}else{
			
			Toast.makeText(getBaseContext(), "Please"+" "+"enter quantity", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void removeCartItem(String pId){
		// Makes parseJson empty the list before re-filling it from the ShopCart reply that follows
		// the removal.
		isRemoveCartProduct=true;
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("POSTDATA","function=removecart&productid="+pId)); 
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
		asyuncwebclient.execute();
	}
	
	
	/**
	 * Sorts replies in this order: failed parse, then ShopCart content, then the flags
	 * isCheckOutProduct, paymentmodes, isPaypal, isGetCheckoutType and isAccountCenter. The first
	 * match wins. Any exception, including JSON errors, ends in the same load-error toast.
	 */
	public void parseJson(StringBuilder responseText) {
		try{
		if(responseText!=null){
		// A reply is parsed only if it is longer than one character and does not contain
		// "ProductExists":"false".
		if (responseText.length()>1
				&& !responseText.toString().contains(
						"\"ProductExists\":\"false\"")) {
			mJsonparser = new JSONParser(this);
			String response = responseText.toString();
			mJsonparser.Set_Object(responseText);
			int mObjLen = mJsonparser.getObjectLength();
			// JSONParser reports a negative object length for a reply it cannot read. That is
			// treated as a load failure.
			if (mObjLen < 0) {
				Toast.makeText(getBaseContext(), "Problem in loading data", Toast.LENGTH_SHORT)
				.show();
				
			} else if (response.contains("ShopCart")) {
			
				// The ShopCart test comes before every flag, so a cart listing is recognized by
				// content whichever request flags are still set.
				JSONObject jsonobj = new JSONObject(responseText.toString());
				
				if(isRemoveCartProduct){
					isRemoveCartProduct=false;
					mProdListAdapter.emptyListView();
				}
				// After an update or a removal the server returns the whole cart, so the old rows
				// are dropped first to avoid duplicates.
				if(isUpdateCartProduct){
					isUpdateCartProduct=false;
					mProdListAdapter.emptyListView();
				}
				
			
				JSONArray Jarray = jsonobj.getJSONArray("ShopCart");
				
				if(Jarray.length()==0){
					// An empty cart array disables checkout until onItemSelected enables it again.
					mButton_Checkout.setEnabled(false);
					Toast.makeText(this, "There's no product in your cart", Toast.LENGTH_LONG).show();
				}else{
				JSONObject object;
				
			
				// the last entry carries the cart totals, the others are products
				for (int index = 0; index < Jarray.length(); index++) {
					object = Jarray.getJSONObject(index);
					mProduct = new MerchantProduct();
					
				// For example, in a three-entry array, indexes 0 and 1 become rows and index 2
				// supplies carttotal and currency_sign for both total fields.
				if(index==Jarray.length()-1){
					mCartTotal = object.getString("carttotal");
					mCurrency= object.getString("currency_sign");
					mItemTotal.setText(mCurrency+" "+mCartTotal);
					mOrderTotal.setText(mCurrency+" "+mCartTotal);
					// Warns only when the total is exactly "0.0" and no rows were collected.
					if(mCartTotal.equals("0.0") && mProductcollection._merchantproducts.size()==0)
						Toast.makeText(this, "There's no product to buy", Toast.LENGTH_LONG).show();
				}else{
					mProduct.mMerchant_Productid= object.getString("ProductID");
					mProduct.mQuantity=object.getString("Quantity");
					mProduct.mProductTotal=object.getString("Prodtotal");
					mProduct.mMerchantProductName = object.getString("ProductName");
					mProduct.mUnitPrice=object.getString("UnitPrice");
					mProduct.mTax=object.getString("Tax");
					// The thumbnail address is built from the product id. getView later hands it
					// to imageLoader.
					mProduct.mPicUrl = "http://store.example/productfiles/"+mProduct.mMerchant_Productid+"/mobileimages/7/Thumb.jpg";
					productIds.add(mProduct.mMerchant_Productid);
					mProdListAdapter.addItem(mProduct);
					mProduct=null;
					
			
				  }
				}
				
				}
				
			}else if(isCheckOutProduct){
				// The checkout reply holds the order id, totals, shipping and currency.
				// checkOut_WithPayPal and onActivityResult reuse these later.
				isCheckOutProduct=false;
				mOrderId=mJsonparser.ParseJson("orderID", 0);
				mAmount=mJsonparser.ParseJson("amount", 0);
				mVatType=mJsonparser.ParseJson("vattype", 0);
				mShipCharges=mJsonparser.ParseJson("shipcharges", 0);
				mTotal=mJsonparser.ParseJson("total", 0);
				mAddress=mJsonparser.ParseJson("address", 0);
				mCountry=mJsonparser.ParseJson("country", 0);
				mCurrency=mJsonparser.ParseJson("currency", 0);
				
				// The dispatch line shows the vattype value with the currency.
				mDispatcherRate.setText(mCurrency+" "+mVatType);
				mOrderTotal.setText(mCurrency+" "+mTotal);
				
				CheckoutFinalModule();
			}
			else if(paymentmodes){
				// PayPal is offered only if the modes reply contains PCheckout or PECheckout. The
				// library is set up right then.
				if(response.contains("PCheckout") || response.contains("PECheckout")){
					is_PaypalEnable=true;
					initLibrary();
					
				}
				
				
				paymentmodes=false;
				// Chains on to the cart request once payment modes are handled.
				showShopProducts();
			}
			else if(isPaypal){
				isPaypal=false;
				// PAYPALINFO holds a JSON array encoded as a string. Only its first object is
				// read.
				String temp=mJsonparser.ParseJson("PAYPALINFO", 0);
				JSONArray temp_array = new JSONArray(temp);
				JSONObject object = new JSONObject(temp_array.get(0).toString());
				Email_Id = object.getString("PayPal_Email_ID");
				Paypal_name = object.getString("Paypal_Name");
				// An email of five characters or fewer starts no payment.
				if(Email_Id.length()>5){
				PayPalPayment payment = checkOut_WithPayPal();
				Intent checkoutIntent = PayPal.getInstance().checkout(payment, this);
			    this.startActivityForResult(checkoutIntent, request);
				}
			}
			else if(isGetCheckoutType){
				// isAccountCenter is set again and isGetCheckoutType cleared before posting the
				// final checkout. That way the next post goes to the store endpoint, and its reply
				// lands in the isAccountCenter branch below.
				isAccountCenter=true;
				isGetCheckoutType=false;
				mcheckouttype= mJsonparser.ParseJson("checkout_type",0);
				checkOut_WithAnotherPaymentModule();
			}
			else if(isAccountCenter){
				isAccountCenter=false;
				// The URL and PostData from the final-checkout reply are passed on to the
				// account-center screen.
				mUrl = mJsonparser.ParseJson("URL", 0);
				mPostData = mJsonparser.ParseJson("PostData", 0);
				loadAccountCenter(mUrl,mPostData);
			}
			}
			else if(responseText.substring(0, 9).contains("<!DOCTYPE") || responseText.substring(0, 6).contains("<html>") || responseText.equals("")) {
				Toast.makeText(getBaseContext(), "Problem in loading data"+"", Toast.LENGTH_SHORT)
				.show();
			}
		}else{
			Toast.makeText(getBaseContext(), "Problem in loading data"+"", Toast.LENGTH_SHORT)
			.show();
		}
		}catch(Exception e){
			Toast.makeText(getBaseContext(), "Problem in loading data"+"", Toast.LENGTH_SHORT)
			.show();
		}
	}

	
	
	private void loadPayPalUrl() {
		Uri uriUrl = Uri.parse(mUrl);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivityForResult(launchBrowser,RESULT_BACK);
	}
	
	
	
	private void loadAccountCenter(String mUrl2, String mPostData2) {
		// Reads the fields mUrl and mPostData, which parseJson has just set to the same values as
		// the arguments. A checkout type other than native or web starts nothing.
		if(mcheckouttype.equalsIgnoreCase("native")){
			Intent in=new Intent(this,AccountCenterPaymentActivity.class);
			in.putExtra("TotalAmount", mTotal);
			in.putExtra("ProductId", "33619838");
			in.putExtra("ServiceUrl", mUrl);
			in.putExtra("PostData", mPostData);
			in.putExtra("caseflag", CaseFlag);
			startActivityForResult(in, RESULT_BACK);
			
		}else if(mcheckouttype.equalsIgnoreCase("web")){
			Intent in=new Intent(this,AccountCenterPaymentWebActivity.class);
			in.putExtra("ServiceUrl", mUrl);
			in.putExtra("PostData", mPostData);
		
			startActivityForResult(in, RESULT_BACK);
		}
	
	}
	

	private void checkOut_WithAnotherPaymentModule() {
	

		
		
		nameValPairs = new ArrayList<NameValuePair>(2);
		// The token and the ACheckout payment type are sent unchanged on every call.
		nameValPairs.add(new BasicNameValuePair("POSTDATA","function=MerchantCheckOutFinal&token=1007047&paymentType="+"ACheckout")); 
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
		asyuncwebclient.execute();
	
	}
	
	
	/**
	 * Builds the PayPal payment from the checkout reply and the cart rows. Any parse failure
	 * returns null instead of a partial payment.
	 */
	private PayPalPayment checkOut_WithPayPal(){
	
		PayPalPayment payment;
		try{
		payment = new PayPalPayment();
	
		// GBP is chosen when the currency or total contains a pound sign, and USD otherwise.
		payment.setCurrencyType((mCurrency+mTotal).contains("\u00a3") ? "GBP" : "USD");
	
		payment.setRecipient(Email_Id);
		// For example, mTotal "£ 1,234.50" loses the "£", is trimmed to "1,234.50" and becomes a
		// subtotal of 1234.50 once the commas are removed.
		mTotal = mTotal.replace("$", "");
		mTotal = mTotal.replace("\u00a3", "");
		mTotal = mTotal.trim();
		payment.setSubtotal(new BigDecimal(mTotal.replace(",", "")));
		payment.setPaymentType(0);
	
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		
		invoice.setTax(new BigDecimal("0.00"));
		
		// Shipping is stripped of "$", "£" and surrounding spaces before conversion.
		mShipCharges = mShipCharges.replace("$", "");
		mShipCharges = mShipCharges.replace("\u00a3", "");
		mShipCharges = mShipCharges.trim();
		invoice.setShipping(new BigDecimal(mShipCharges));
		
		// Cleared first because items.get(i) assumes index i is the item just added. Entries left
		// from an earlier attempt would shift every index.
		items.clear();
		for(int i=0;i<mProductcollection._merchantproducts.size();i++){
		            PayPalInvoiceItem item =new PayPalInvoiceItem();
		            _product=mProductcollection.getMerchantProducts();
		            item.setName(_product.get(i).mMerchantProductName);
		            item.setID(_product.get(i).mMerchant_Productid);
		            item.setTotalPrice(new BigDecimal(_product.get(i).mProductTotal.replace(",", "")));
		            item.setUnitPrice(new BigDecimal(_product.get(i).mUnitPrice));
		            // A quantity or price that is not a plain number throws here, and the catch
		            // returns null.
		            item.setQuantity(Integer.valueOf(_product.get(i).mQuantity));
		            items.add(item);
		            invoice.getInvoiceItems().add(items.get(i));
		}
		payment.setInvoiceData(invoice);
		
		payment.setMerchantName(Paypal_name);
		payment.setMemo("Invoice");
	}
	catch(Exception e){
		payment=null;
	}
		
		return payment;
	}
	
	
	private void CheckPaymentMode() {
	
		
		
		
		
		// isCheckOutProduct is cleared so the reply to this request reaches the paymentmodes
		// branch.
		isCheckOutProduct=false;
		paymentmodes=true;
		nameValPairs = new ArrayList<NameValuePair>(2);
		nameValPairs.add(new BasicNameValuePair("POSTDATA","function=paymentmodes")); 
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
		asyuncwebclient.execute();
	}

	@Override
	public void setHttpStringResponse(StringBuilder response) {
		
		
		// Every AsyncWebPostClient reply in this activity goes through parseJson.
		parseJson(response);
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
	public void onDestroy() {
		
		
		super.onDestroy();
		// Recycles the last shrunk bitmap and drops the shrinker, so its images are not held after
		// the screen closes.
		Runtime.getRuntime().gc();
		try {
			if (mImageShrinker.mShrinkedImage != null) {
				mImageShrinker.mShrinkedImage.recycle();
			}
			mImageShrinker = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adapter over the static mProductcollection. Every call looks the field up again, because
	 * emptyListView replaces the collection.
	 */
	public class ProdListAdapter extends BaseAdapter {

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		private LayoutInflater mInflater;
		public ViewHolder holder;

		public ProdListAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(MerchantProduct product) {
			
			
			// Adds to the shared collection and refreshes the list, once per product row in a
			// ShopCart reply.
			mProductcollection.CreateCollection(product);
			notifyDataSetChanged();
		}

		public void emptyListView() {
			
			
			// Also replaces mJsonparser. Replacing the collection leaves getCount at 0 until rows
			// are added again.
			mJsonparser =new JSONParser(AddToCartActivity.this);
			mProductcollection=new MerchantProductCollection();
			notifyDataSetChanged();
		}
		
		
		
		public void addSeparatorItem() {
			
			
			// Switches every row to TYPE_SEPARATOR and makes all rows disabled, since is_Image is
			// not per position.
			is_Image = true;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return is_Image ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, ITEM and SEPARATOR, let recycled rows be kept apart by type.
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mProductcollection._merchantproducts.size();
		}

		@Override
		public MerchantProduct getItem(int pos) {
			return mProductcollection._merchantproducts.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public boolean isEnabled(int position) {

			return !is_Image;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
		
			
			try{
				
			// Inflates a new row only when none is recycled, keeping its views in a ViewHolder
			// tag. It then binds image, name, price and quantity from the collection. Failures
			// show the exception text as a toast.
			View itemLo1 = null;
			int type = getItemViewType(position);
			if (convertView == null) {

				holder = new ViewHolder();
			
				
				switch (type) {
				case TYPE_ITEM:

					itemLo1 = mInflater.inflate(
							R.layout.add_cart_listview,
							null);

					
					((LinearLayout)itemLo1.findViewById(R.id.cartListing)).setMinimumWidth(mWidthMidview);
					((LinearLayout)itemLo1.findViewById(R.id.cartListing)).setMinimumHeight(layoutCartListHeight);
					((LinearLayout)itemLo1.findViewById(R.id.cartListing)).setPadding(5, 5, 5, 5);
					holder.MerchantProd_Title = (TextView) itemLo1
							.findViewById(R.id.ProdName);
					holder.MerchantProd_Title.setTypeface(null, Typeface.BOLD);
					
					holder.MerchantProd_Qnty = (EditText) itemLo1
							.findViewById(R.id.ProdQuantity);
					holder.MerchantProd_UnitPrice = (TextView) itemLo1
							.findViewById(R.id.ProdPrice_checkout);
					holder.MerchantProd_Title.setTypeface(null, Typeface.BOLD);
					
			
					
					holder.MerchantProd_Remove=(ImageView)
							itemLo1.findViewById(R.id.removeCart);
					holder.MerchantProd_Image = (ImageView) itemLo1
							.findViewById(R.id.ProdImage);
					
					break;
				}
				itemLo1.setTag(holder);
				convertView = itemLo1;

			} else {
				// A recycled row reuses the holder stored in its tag instead of calling
				// findViewById again.
				holder = (ViewHolder) convertView.getTag();
				itemLo1 = convertView;
			}

			switch (type) {

			case TYPE_ITEM:
				
			
				_product = mProductcollection.getMerchantProducts();
				 holder.MerchantProd_Image.setTag(_product.get(position).mPicUrl);
				 imageLoader.DisplayImage(
					_product.get(position).mPicUrl,AddToCartActivity.this,
					 holder.MerchantProd_Image);

				String mProdName = _product.get(position).mMerchantProductName;
				// Names are shown in upper case, and the price uses the currency last set by
				// parseJson.
				holder.MerchantProd_Title.setText(mProdName.toUpperCase());
				holder.MerchantProd_UnitPrice.setText(
						
						mCurrency+" "+_product.get(position).mUnitPrice);
				
				holder.MerchantProd_Qnty.setText(_product.get(position).mQuantity);
				// New listeners are attached on each bind, so a recycled row acts on its current
				// position rather than an old one.
				holder.MerchantProd_Qnty.setOnEditorActionListener(new customEditorListener(position));
				holder.MerchantProd_Remove.setOnClickListener(new customClickListener(position));
			}
			}catch(Exception e){
				
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
				Log.i("Error", e.toString());
			}
			return convertView;

		}

		class customClickListener implements OnClickListener{
            int position;
			
			public customClickListener(int pos) {
				position = pos;
			}
			@Override
			public void onClick(View v) {
				// Takes the row's quantity off Count_Badge before asking the server to remove it.
				// For example, a badge of 7 with a row quantity of 2 becomes 5.
				_product = mProductcollection.getMerchantProducts();
				int Qnty = Integer.parseInt(_product.get(position).mQuantity);
				String ProductId=_product.get(position).mMerchant_Productid;
				mSingleTon.Count_Badge= mSingleTon.Count_Badge-Qnty;
				removeCartItem(ProductId);
			}
		}
		
		
		class customEditorListener implements OnEditorActionListener{
			   int position;
				
				public customEditorListener(int pos) {
					position = pos;
				}
				
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
			        
			       // Reads the stored quantity on every editor action, not only on Done.
			       _product = mProductcollection.getMerchantProducts();
			       String ProductId=_product.get(position).mMerchant_Productid;
			       int prevQnty=Integer.parseInt(_product.get(position).mQuantity);
			       if (actionId == EditorInfo.IME_ACTION_DONE) {
			                  String qty=v.getText().toString();
			                  // An empty field counts as 0.
			                  int qty_updated=qty.length()==0?0:Integer.parseInt(qty);
			                  v.setText(qty);
			                  
			                  // Zero gets a warning and falls through both branches below, so no
			                  // update is sent and the badge stays as it was.
			                  if(qty_updated==0){
	                	   Toast.makeText( AddToCartActivity.this, "Not a valid quantity", Toast.LENGTH_SHORT).show();
	                     }
			                  // keep the badge count in step with the quantity change
			                  if(prevQnty<qty_updated){
	                      updateCartQuantity(qty_updated,ProductId);
	                      qty_updated=qty_updated-prevQnty;
	                      mSingleTon.Count_Badge=mSingleTon.Count_Badge+qty_updated;
			                  }else if(prevQnty>qty_updated && qty_updated>0){
			                	 updateCartQuantity(qty_updated,ProductId); 
			                	  qty_updated=prevQnty-qty_updated;
				                  mSingleTon.Count_Badge=mSingleTon.Count_Badge-qty_updated;	  
			                   
			                  }	
			       }
			        
			       hideKeyboard();
			        
			        // Returning true consumes every editor action, after the keyboard has been
			        // hidden.
			        return true;
			    }
			};

		/**
		 * Caches a row's child views. Title, quantity, price, remove and image are filled in
		 * getView.
		 */
		class ViewHolder {
			TextView MerchantProd_Title;
			TextView MerchantProd_UnitPrice;
			
			TextView MerchantProd_Tax;
			EditText MerchantProd_Qnty;

			TextView MerchantProd_Total;
			ImageView MerchantProd_Remove;
			ImageView MerchantProd_Image;
		
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		// Does the same as the top-bar back button: the result carries IsBack and Count_Badge, and
		// the rows are dropped before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in=new Intent();
		     in.putExtra("IsBack", "true");
		     in.putExtra("Count_Badge", String.valueOf(mSingleTon.Count_Badge));
		     setResult(Activity.RESULT_OK,in);
		     mProdListAdapter.emptyListView();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * isGetCheckoutType is true only between CheckoutFinalModule's GetCheckOutType post and its
	 * reply. Every other request goes to the store service.
	 */
	@Override
	public String getServiceUrl() {
		
		// the checkout type lookup is served by a separate endpoint
		if(isGetCheckoutType){
			return "https://payments.example/nativeapp/index.php";
		}
		else{
		return "https://store.example/services/Merchantdisplaydata.aspx";
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		((TextView) view).setTextColor(Color.BLACK);
		 
		   // Position 0 picks the account-center flow. Position 1 picks PayPal only if the
		   // payment-modes reply enabled it, and otherwise disables checkout.
		   switch(position){
			case 0:
				 mButton_Checkout.setEnabled(true);
				 isAccountCenter=true;
				 // Clearing isPaypal here means CheckoutFinalModule takes the account-center path.
				 isPaypal=false;
				
				break;
			case 1:
				if(is_PaypalEnable){
				isPaypal=true;
			     isAccountCenter=false;
			     mButton_Checkout.setEnabled(true);
				}else{
					mButton_Checkout.setEnabled(false);
					Toast.makeText(this,"PayPal isn't available for this Merchant",Toast.LENGTH_LONG).show();
				}	
				
				break;
		  }
	
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
	/**
	 * Sets up the PayPal library once, when the modes reply allows PayPal. Exceptions are printed
	 * and PayPal stays unset.
	 */
	private void initLibrary() {
		try{
		PayPal pp = PayPal.getInstance();
		
		if(pp == null) {			
			// Runs only when no instance exists yet, so later calls keep the first configuration.
			pp = PayPal.initWithAppID(this, appID, 0);
			
			pp.setLanguage("en_US");
            pp.setFeesPayer(0);
            pp.setShippingEnabled(true);
            pp.setDynamicAmountCalculationEnabled(false);
            
		}
		
		} catch(Exception e) {
			 e.printStackTrace();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// a PayPal payment that was not made leaves the bag as it was
		if(requestCode!=request || resultCode==Activity.RESULT_OK){
		// For example, any return from an account-center screen (code 101), or a successful PayPal
		// payment, resets the badge to 0, hides the list and disables checkout.
		mSingleTon.Count_Badge = 0;
		mProdListAdapter.emptyListView();
		mCustomListView.setVisibility(View.GONE);
		mButton_Checkout.setEnabled(false);
		mItemTotal.setText("");
		mOrderTotal.setText("");
		mDispatcherRate.setText("");
		}
		
		// PayPal outcomes are reported to the server only when the result carries data. Each
		// outcome posts the order id with a status string.
		if(data!=null && requestCode==request){
			
		String payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
		Paypal_TransactionCheck=true;
		switch (resultCode) {
		case Activity.RESULT_OK: {

			nameValPairs = new ArrayList<NameValuePair>(4);
			nameValPairs.add(new BasicNameValuePair("POSTDATA","function=checkout&type=addpaykey&orderid="+mOrderId+"&paykey="+payKey+"&status=PAYPAL_PAYMENTSTATUS_SUCCESS")); 
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			asyuncwebclient.execute();
			
			Toast.makeText(getBaseContext(), "You have successfully completed", Toast.LENGTH_SHORT).show();
			break;
		}
		// Result code 2 is posted as PAYPAL_PAYMENTSTATUS_FAILED, and PayPal's error message and
		// error id are shown.
		case 2: {
			nameValPairs = new ArrayList<NameValuePair>(4);
			nameValPairs.add(new BasicNameValuePair("POSTDATA","function=checkout&type=addpaykey&orderid="+mOrderId+"&paykey="+payKey+"&status=PAYPAL_PAYMENTSTATUS_FAILED")); 
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			asyuncwebclient.execute();
			
			
			Toast.makeText(getBaseContext(), "FAILURE:" + data.getStringExtra("com.paypal.android.ERROR_MESSAGE")+"Error ID: "+data.getStringExtra("com.paypal.android.ERROR_ID"), Toast.LENGTH_SHORT).show();
			break;
		}
		case Activity.RESULT_CANCELED: {
			nameValPairs = new ArrayList<NameValuePair>(2);
			// A cancelled payment is posted with an empty paykey.
			nameValPairs.add(new BasicNameValuePair("POSTDATA","function=checkout&type=addpaykey&orderid="+mOrderId+"&paykey="+""+"&status=PAYPAL_PAYMENTSTATUS_CANCELLED")); 
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,nameValPairs,this);
			asyuncwebclient.execute();
			 
			Toast.makeText(getBaseContext(), "The transaction has been cancelled.", Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
	}

}
