/*
 * Shows one merchant product (name, price, a thumbnail gallery and an information panel with its
 * description). The user can step to the previous or next product in an id list from the launching
 * intent, add the product to the cart, or add it to favourites. Every server call posts name-value
 * pairs through AsyncWebPostClient with this activity as the IDataProcessor. The flags
 * isProductDetail, isFavouriteResponse and addToCart are set just before each call: they choose
 * the endpoint in getServiceUrl and, together with responseCount and the reply text, decide how
 * ParseResponse reads the reply. The screen is built in code during onCreate, the first detail
 * request starts at the end of CreateMiddleView, and each detail reply fills both the main page
 * and the information panel through Add_data_in_view. The information panel is opened by moving
 * mMain and informationView into a sliding horizontal scroll container, and closed by rebuilding
 * the original container.
 */
package com.galdezo.wuclean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomHorizontalScrollView;
import com.galdezo.controls.CustomImageView;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.parser.JSONParser;
import com.galdezo.tools.ImageShrinker;
import com.galdezo.utility.FullScreenGallery;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantProductDetailActivity extends BaseActivity implements IDataProcessor {
	/**
	 * Position of the shown product in mProductID_Array. It is -1 when the intent gives no Index,
	 * and the up and down handlers update it after each new request starts.
	 */
	int IndexOfCurrentProduct;
	/**
	 * These defaults stand until a detail reply overwrites them; Prod_Price is also tested against
	 * a zero pattern before it is displayed.
	 */
	private String Prod_Price = "No product Price Available", MerchantProductid;
	private String Prod_Name, Prod_Symbol, Prod_description = "No Description Available", title;
	ArrayList<String> img_url = new ArrayList<String>(), img_urls_toSend = new ArrayList<String>();
	/**
	 * Request-kind flags: each request path sets the ones that describe the call it starts, and
	 * getServiceUrl and ParseResponse read them.
	 */
	private Boolean isProductDetail = false, isFavouriteResponse = false, addToCart = false, isProductInFavourite = false;
	private android.util.DisplayMetrics mDisplayMetrics;
	private ImageButton shoppingcart_button;
	private FrameLayout shoppingcart_layout;
	/**
	 * Static, so the static ClickListenerForScrolling can reassign information_button; each new
	 * instance of this activity also replaces the buttons held here.
	 */
	public static ImageButton information_button, TopBar_upbutton_detailpage, TopBar_downbutton_detailpage, up_down_button;
	public static ImageButton TopBar_upbutton_information, TopBar_downbutton_information;

	private JSONParser mJsonparser;
	private ArrayList<NameValuePair> mNameValuePairs;
	private int mStatusBarHeight, mTitlebarHeight, mWidthTopBarButton, mHeightTopBarButton, mWidthMidview, mHeightMidview, mScreenWidth, mScreenHeight;
	public LinearLayout mMain, mMoreLayout, appLayout_ForMoreScrollview, appLayout_ForInfoScrollview;
	private ScrollView mMidBar;
	private TopBottomBar_Identifier TopBottomBar;
	public CustomHorizontalScrollView morescrollView, infoscrollview;
	private RelativeLayout mTopBar;
	public CustomImageView mBadge;
	private ImageShrinker mImageShrinker;
	public ImageThreadLoader imageLoader;
	private View informationView, inflateView;
	private ImageView merchantInformationBack;
	private ArrayList<String> mProductID_Array = new ArrayList<String>(), mProductIds = new ArrayList<String>();
	private String mCountBadge;
	/**
	 * responseCount counts the replies handled by ParseResponse. It is 0 only for the first detail
	 * reply, navigation sets it to 1 and a cart request sets it to 2, which selects the error
	 * toast for a reply with no objects.
	 */
	private int responseCount = 0, CaseFlag, Transition_image;
	/** if True , boolean is for checking product detail is required or just the favourite ids */
	private boolean callfavourites = true;
	ImageView paging;
	SingleTon mSingleTon;
	/**
	 * Request code compared in onActivityResult to recognise the cart screen's reply.
	 */
	static final int RESULT_BACK_SHOPCART = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mImageShrinker = new ImageShrinker(this);
		mSingleTon = SingleTon.getSavedInstance();
		// Extras: caseflag chooses the end-of-list message (0 for products, 1 for favourites),
		// Productname is the starting title, MerchantProductid is the product to load,
		// ProductID_Array is the ids to step through and Index is the current position in it.
		android.os.Bundle b = getIntent().getExtras();
		if (b != null) {
			CaseFlag = b.getInt("caseflag");
			title = b.getString("Productname");
			// Capitalises the first letter only when the title has two or more characters, so
			// "shoes" becomes "Shoes" while "a" is left as it is.
			if (title.length() > 1)
				title = title.substring(0, 1).toUpperCase() + title.substring(1);
			MerchantProductid = b.getString("MerchantProductid");
			mProductID_Array = b.getStringArrayList("ProductID_Array");
			IndexOfCurrentProduct = b.getInt("Index", -1);
		}
		imageLoader = ImageThreadLoader.getSavedInstance(this);
		imageLoader.mIsSaveToSd = (false);
		// Must run before setControlsSize, which reads mDisplayMetrics and the screen size set
		// here.
		CalculateScreenDimensions();
		setControlsSize();
		TopBottomBar = new TopBottomBar_Identifier(this, mScreenWidth);
		// Builds every view; at the end of CreateMiddleView this also starts the first
		// product-detail request.
		CreateLayout();
	}

	/**
	 * Creates the horizontal scroll container and its inner row, which are handed to
	 * TopBottomBar.createCommand_More together with mMain before the container becomes the content
	 * view.
	 */
	private void CreateLayout() {
		appLayout_ForMoreScrollview = new LinearLayout(this);
		appLayout_ForMoreScrollview.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		appLayout_ForMoreScrollview.setOrientation(LinearLayout.HORIZONTAL);
		morescrollView = new CustomHorizontalScrollView(this);
		morescrollView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		morescrollView.addView(appLayout_ForMoreScrollview);
		createMainLayOut();
		setContentView(morescrollView);
	}

	/**
	 * The order matters: initTopBar creates the up and down buttons before createTopBar places
	 * them and CreateMiddleView attaches their listeners, and createMenuLayout builds
	 * informationView, which Add_data_in_view later fills.
	 */
	private void createMainLayOut() {
		mMain = new LinearLayout(this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		initTopBar();
		TopBottomBar.createMenuLayout();
		TopBottomBar.createCommand_More(mWidthTopBarButton, mHeightTopBarButton, morescrollView, mMain, -1);
		TopBottomBar.createTopBar(mTitlebarHeight, mTopBar, TopBar_upbutton_detailpage, TopBar_downbutton_detailpage);
		CreateMiddleView(mHeightMidview);
		createMenuLayout();
		mMain.addView(mTopBar, 0);
		mMain.addView(mMidBar, 1);
	}

	private void initTopBar() {
		mTopBar = new RelativeLayout(this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		mTopBar.setId(5);
		mTopBar.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		TopBar_upbutton_detailpage = new ImageButton(this);
		TopBar_downbutton_detailpage = new ImageButton(this);
	}

	/**
	 * Scales bar and button sizes by 1.2 times the density on dense screens. With density 2 the
	 * factor is 2.4, so the title bar and top-bar buttons are 108 px and the status bar is 54 px;
	 * on a 1920 px tall screen the middle view then gets 1920 - 162 = 1758 px. At density 1 or
	 * below the factor stays 1 and the buttons are 45 px.
	 */
	public void setControlsSize() {
		double ScalingFactor = 1;
		if (mDisplayMetrics.density > 1)
			ScalingFactor = mDisplayMetrics.density * 1.2;
		mStatusBarHeight = (int) (27f * mDisplayMetrics.density);
		mTitlebarHeight = (int) (45 * ScalingFactor);
		mWidthMidview = mScreenWidth;
		mWidthTopBarButton = (int) (45 * ScalingFactor);
		mHeightTopBarButton = (int) (45 * ScalingFactor);
		mHeightMidview = mScreenHeight - (mStatusBarHeight + mTitlebarHeight);
	}

	/**
	 * Marks the call as a detail request, empties both image lists so the new product's images do
	 * not join the previous ones, and posts GetProductDetail with the current MerchantProductid.
	 */
	private void getProductDetatil() {
		try {
			isFavouriteResponse = false;
			addToCart = false;
			isProductDetail = true;
			if (img_url != null && img_urls_toSend != null) {
				img_url.clear();
				img_urls_toSend.clear();
			}
			mNameValuePairs = new ArrayList<NameValuePair>(2);
			mNameValuePairs.add(new BasicNameValuePair("function", "GetProductDetail"));
			mNameValuePairs.add(new BasicNameValuePair("product_id", MerchantProductid));
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(MerchantProductDetailActivity.this, mNameValuePairs, MerchantProductDetailActivity.this);
			asyuncwebclient.execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests the favourites list only while callfavourites is true. ParseResponse recognises its
	 * reply by the text customer_id and adds the listed product ids to mProductIds.
	 */
	public void SaveFavoutireProducts() {
		if (callfavourites) {
			try {
				isFavouriteResponse = true;
				isProductDetail = false;
				mNameValuePairs = new ArrayList<NameValuePair>(2);
				mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=favouriteproduct"));
				AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(MerchantProductDetailActivity.this, mNameValuePairs, MerchantProductDetailActivity.this);
				asyuncwebclient.execute();
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Must run before setControlsSize; only the width and height from the default display's
	 * metrics are kept.
	 */
	public void CalculateScreenDimensions() {
		Rect rectScreen = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);
		mDisplayMetrics = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;
	}

	/**
	 * Reply callback from AsyncWebPostClient; every reply, whatever request produced it, goes
	 * through ParseResponse.
	 */
	@Override
	public void setHttpStringResponse(StringBuilder response) {
		ParseResponse(response);
	}

	/**
	 * Branches in this order: a reply with no objects gives an error toast chosen by
	 * responseCount; a reply containing customer_id is the favourites list; while isProductDetail
	 * is set, a reply without the not-found text is a product; otherwise addToCart marks a cart
	 * confirmation. responseCount is incremented after every reply, including ones that fail into
	 * the catch.
	 */
	private void ParseResponse(StringBuilder responseText) {
		try {

			if (responseText != null) {
				if (responseText.length() > 1) {
					mJsonparser = new JSONParser(this);
					mJsonparser.Set_Object(responseText);
					int mObjLen = mJsonparser.getObjectLength();
					// Negative length: a responseCount of 0 means the first detail request failed,
					// and 2 with addToCart means the cart post failed. Navigation sets the count
					// to 1, so a failed step shows nothing here.
					if (mObjLen < 0) {
						if (responseCount == 0)
							Toast.makeText(getBaseContext(), "Product detail not found", Toast.LENGTH_SHORT).show();
						else if (responseCount == 2 && addToCart)
							Toast.makeText(getBaseContext(), "Problem in adding product to your cart", Toast.LENGTH_SHORT).show();
					} else if (responseText.toString().contains("customer_id")) {
						// The bound is inclusive, treating mObjLen as the last index; each product
						// id is recorded once, for the already-in-favourites check in
						// Add_data_in_view.
						for (int index = 0; index <= mObjLen; index++) {
							MerchantProduct product = new MerchantProduct();
							product.indexes = (index);
							product.mFavProdId = (mJsonparser.ParseJson("product_id", index));
							product.mMerchantProductName = (mJsonparser.ParseJson("cart_product_name", index));
							if (!mProductIds.contains(product.mFavProdId))
								mProductIds.add(product.mFavProdId);

						}
					} else if (isProductDetail && !responseText.toString().contains("Product Does Not Exist")) {
						// Scalar fields come from JSONParser at index 0, while the image arrays
						// are read from a JSONObject built from the same text; a missing or null
						// array leaves its list empty.
						JSONObject jsonobj = new JSONObject(responseText.toString());
						Prod_Name = mJsonparser.ParseJson("name", 0);
						title = Prod_Name;
						Prod_Price = mJsonparser.ParseJson("product_price", 0);
						Prod_Symbol = mJsonparser.ParseJson("product_price_symbol", 0);
						Prod_description = mJsonparser.ParseJson("description", 0);
						JSONArray images;
						if (!jsonobj.isNull("images")) {
							images = jsonobj.getJSONArray("images");
							// images holds the full-size URLs that are passed to the full-screen
							// gallery.
							for (int index = 0; index < images.length(); index++)
								img_urls_toSend.add(images.getString(index));
						}
						if (!jsonobj.isNull("thumbImages")) {
							images = jsonobj.getJSONArray("thumbImages");
							// thumbImages feeds the gallery adapter and the single image in the
							// information panel.
							for (int index = 0; index < images.length(); index++)
								img_url.add(images.getString(index));
						}
						// Fetches favourites before showing the product, so mProductIds can fill
						// before add-to-favourites is pressed.
						SaveFavoutireProducts();
						Add_data_in_view();
					} else if (addToCart) {
						Toast.makeText(this, "Product added in your cart", Toast.LENGTH_SHORT).show();
						// The count lives in SingleTon so other screens share it; mCountBadge
						// keeps its text for the back-key result.
						mSingleTon.Count_Badge = (mSingleTon.Count_Badge + 1);
						mCountBadge = String.valueOf(mSingleTon.Count_Badge);
						((TextView) TopBottomBar.menu.findViewById(R.id.cartcount)).setVisibility(View.VISIBLE);
						((TextView) TopBottomBar.menu.findViewById(R.id.cartcount)).setText(mCountBadge);
					} else if (responseText.toString().contains("Product Does Not Exist"))
						Toast.makeText(getBaseContext(), "Product Does Not Exist", Toast.LENGTH_SHORT).show();
				} else if ((responseText.substring(0, 9).contains("<!DOCTYPE")) || (responseText.substring(0, 6).contains("<html>")) || responseText.equals(""))
					Toast.makeText(getBaseContext(), "Problem in loading data.", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(getBaseContext(), "Problem in loading data.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Every exception lands here, including substring(0, 9) on a reply of one character or
			// less in the short-reply branch above.
			Toast.makeText(getBaseContext(), "Problem in loading data.", Toast.LENGTH_SHORT).show();
		}
		responseCount++;
	}

	/**
	 * Height is the middle-view height from setControlsSize; the inflated page is looked up again
	 * later through inflateView.
	 */
	private void CreateMiddleView(int Height) {
		mMidBar = new ScrollView(this);
		mMidBar.setVerticalScrollBarEnabled(false);
		mMidBar.setBackgroundColor(android.graphics.Color.WHITE);
		mMidBar.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, Height));
		mMidBar.setMinimumWidth(mScreenWidth);
		mMidBar.setMinimumHeight(mHeightMidview);
		inflateView = LayoutInflater.from(this).inflate(R.layout.merchant_productdetail_page, null);
		mMidBar.addView(inflateView);
		information_button = ((ImageButton) inflateView.findViewById(R.id.information_button));
		information_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createCommand_More(true);
			}
		});
		// Steps to the previous product and hides the details until Add_data_in_view shows them
		// again. At index 0 required_index is -1, so only a toast appears: the product message for
		// CaseFlag 0, the favourites message for 1, and nothing for any other value.
		TopBar_upbutton_detailpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTransition(TopBar_upbutton_detailpage, R.drawable.merchant_topbar_upbutton_transition, R.drawable.merchant_topbar_upbutton);
				int required_index =IndexOfCurrentProduct - 1;
				if (required_index >= 0) {
					((LinearLayout) inflateView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.GONE);
					inflateView.invalidate();
					UpButtonPressed(required_index);
				} else
				if (CaseFlag == 0)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more product to show", Toast.LENGTH_LONG).show();
				else if (CaseFlag == 1)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more favourite product to show", Toast.LENGTH_LONG).show();
			}

		});
		// Steps to the next product. With 5 ids at index 4, required_index 5 is not below 5, so
		// the end-of-list toast is shown instead.
		TopBar_downbutton_detailpage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTransition(TopBar_downbutton_detailpage, R.drawable.merchant_topbar_downbutton_transition, R.drawable.merchant_topbar_downbutton);
				int required_index = IndexOfCurrentProduct + 1;
				if (required_index < mProductID_Array.size()) {
					((LinearLayout) inflateView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.GONE);
					inflateView.invalidate();
					DownButtonPressed(required_index);
				} else 
					
				if (CaseFlag == 0)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more product to show", Toast.LENGTH_LONG).show();
				else if (CaseFlag == 1)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more favourite product to show", Toast.LENGTH_LONG).show();
			}
		});
		shoppingcart_layout = (FrameLayout) inflateView.findViewById(R.id.cartlayout);
		shoppingcart_button = new ImageButton(this);
		shoppingcart_button.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		shoppingcart_button.setBackgroundColor(Color.TRANSPARENT);
		shoppingcart_button.setImageBitmap(mImageShrinker.getShrinkedImages(R.drawable.cart));
		mBadge = new CustomImageView(this, 80, 80);
		mBadge.setBadgeValue_OnClickCart("0");
		shoppingcart_layout.addView(shoppingcart_button, 0);
		shoppingcart_layout.addView(mBadge, 1);
		// Sets addToCart and clears the other flags, so getServiceUrl picks the cart endpoint and
		// ParseResponse reads the reply as a cart confirmation.
		shoppingcart_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToCart = true;
				isFavouriteResponse = false;
				isProductDetail = false;
				addToCart_Badge();
			}
		});
		// First detail request, started while the activity is still being created.
		getProductDetatil();
	}

	/**
	 * Setting responseCount to 2 makes a reply with no objects show the cart failure toast; the
	 * post carries addcart with the current product id.
	 */
	public void addToCart_Badge() {
		responseCount = 2;
		mNameValuePairs = new ArrayList<NameValuePair>(2);
		mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=addcart&productid=" + MerchantProductid));
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(MerchantProductDetailActivity.this, mNameValuePairs, MerchantProductDetailActivity.this);
		asyuncwebclient.execute();
	}

	/**
	 * Clearing callfavourites stops the detail reply from fetching favourites again, and a
	 * responseCount of 1 suppresses the not-found toast. The id is trimmed before use, and
	 * IndexOfCurrentProduct is updated only after the request starts.
	 */
	protected void DownButtonPressed(int required_index) {
		callfavourites = false;
		responseCount = 1;
		MerchantProductid = mProductID_Array.get(required_index).trim();
		getProductDetatil();
		IndexOfCurrentProduct=required_index;
	}

	/**
	 * Same steps as DownButtonPressed; the two differ only in the index their callers pass.
	 */
	protected void UpButtonPressed(int required_index) {
		callfavourites = false;
		responseCount = 1;
        MerchantProductid = mProductID_Array.get(required_index).trim();
		getProductDetatil();
		IndexOfCurrentProduct=required_index;
	}

	/**
	 * Inflates the information panel, sizes its top bar to the title-bar height and gives it its
	 * own up, down and back controls. Its up and down buttons mirror the main ones and also blank
	 * the panel's title.
	 */
	public void createMenuLayout() {
		informationView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.merchant_productdetail_information, null);
		((RelativeLayout) informationView.findViewById(R.id.merchant_topbar)).setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mTitlebarHeight));
		merchantInformationBack = (ImageView) informationView.findViewById(R.id.merchantInformationBack);
		TopBar_upbutton_information = ((ImageButton) informationView.findViewById(R.id.merchant_detail_page_upbutton));
		TopBar_upbutton_information.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTransition(TopBar_upbutton_information, R.drawable.merchant_topbar_upbutton_transition, R.drawable.merchant_topbar_upbutton);
				int required_index = IndexOfCurrentProduct - 1;
				if (required_index >= 0) {
					((LinearLayout) informationView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.GONE);
					((TextView) informationView.findViewById(R.id.Titlebar)).setText("");
					informationView.invalidate();
					UpButtonPressed(required_index);
				} else
				if (CaseFlag == 0)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more product to show", Toast.LENGTH_LONG).show();
				else if (CaseFlag == 1)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more favourite product to show", Toast.LENGTH_LONG).show();
			}
		});

		TopBar_downbutton_information = ((ImageButton) informationView.findViewById(R.id.merchant_detail_page_downbutton));
		TopBar_downbutton_information.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startTransition(TopBar_downbutton_information, R.drawable.merchant_topbar_downbutton_transition, R.drawable.merchant_topbar_downbutton);
				int required_index=IndexOfCurrentProduct+1;
				if (required_index < mProductID_Array.size()) {
					((LinearLayout) informationView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.GONE);
					((TextView) informationView.findViewById(R.id.Titlebar)).setText("");
					informationView.invalidate();
					DownButtonPressed(required_index);
				} else
				if (CaseFlag == 0)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more product to show", Toast.LENGTH_LONG).show();
				else if (CaseFlag == 1)
					Toast.makeText(MerchantProductDetailActivity.this, "There's no more favourite product to show", Toast.LENGTH_LONG).show();
			}
		});

		// Back from the panel: scrolls it away by one screen width, empties the info containers,
		// builds a fresh row for morescrollView, lets TopBottomBar rebuild the menu with CaseFlag,
		// and restores the information button so the next press opens the panel through
		// createCommand_More.
		merchantInformationBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int menuWidth = mWidthMidview;
				int left = menuWidth;
				infoscrollview.smoothScrollTo(left, 0);
				information_button.setOnClickListener(new ClickListenerForScrolling(infoscrollview, informationView, information_button));
				// Emptied before the views are rebuilt into morescrollView, since an Android view
				// can belong to only one parent at a time.
				appLayout_ForInfoScrollview.removeAllViews();
				infoscrollview.removeAllViews();
				appLayout_ForMoreScrollview = new LinearLayout(MerchantProductDetailActivity.this);
				appLayout_ForMoreScrollview.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				appLayout_ForMoreScrollview.setOrientation(LinearLayout.HORIZONTAL);
				morescrollView.addView(appLayout_ForMoreScrollview);
				TopBottomBar.createMenuLayout();
				TopBottomBar.createCommand_More(mWidthTopBarButton, mHeightTopBarButton, morescrollView, mMain, CaseFlag);
				information_button = ((ImageButton) inflateView.findViewById(R.id.information_button));
				information_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						createCommand_More(true);
					}
				});

				setContentView(morescrollView);
			}
		});
	}
	/**
	 * Opens the information panel. A new scroll container gets mMain and informationView side by
	 * side and is scrolled to index 1, the panel; the old containers are emptied first because
	 * mMain is moved into the new one.
	 */
	public void createCommand_More(boolean isClickAgain) {
		mMoreLayout = new LinearLayout(this);
		mMoreLayout.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		mMoreLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMoreLayout.setGravity(Gravity.CENTER);
		mMoreLayout.setId(1);
		int scrollToViewIdx = 1;
		infoscrollview = new CustomHorizontalScrollView(this);
		infoscrollview.setBackgroundColor(getResources().getColor(R.color.Blue));
		infoscrollview.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// From now on, presses on the information button go to ClickListenerForScrolling instead
		// of rebuilding the panel.
		information_button.setOnClickListener(new ClickListenerForScrolling(infoscrollview, informationView, information_button));
		appLayout_ForInfoScrollview = new LinearLayout(this);
		appLayout_ForInfoScrollview.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		appLayout_ForInfoScrollview.setOrientation(LinearLayout.HORIZONTAL);
		infoscrollview.addView(appLayout_ForInfoScrollview);
		morescrollView.removeAllViews();
		appLayout_ForMoreScrollview.removeAllViews();
		final View[] children = new View[] { mMain, informationView };
		// Scroll to information view
		try {
			// Exceptions from initViews are only printed, and the content view is switched
			// regardless.
			infoscrollview.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(information_button));
		} catch (Exception e) {
			System.out.println(e);
		}
		setContentView(infoscrollview);

	}

	/**
	 * Size callback for initViews: every child gets the full width and height offered, and the
	 * button's measured width is recorded on each layout.
	 */
	public class SizeCallbackForMenu implements CustomHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
		}
	}

	/**
	 * Shows a detail reply in both the main page and the information panel (thumbnail gallery,
	 * name, price, description and first thumbnail) and wires add-to-favourites. It runs once per
	 * successful detail reply, so the gallery gets a new adapter and new listeners each time.
	 */
	private void Add_data_in_view() {
		((LinearLayout) inflateView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.VISIBLE);
		((LinearLayout) inflateView.findViewById(R.id.merchant_productpage_linearlayout)).setMinimumHeight(mHeightMidview);
		((LinearLayout) inflateView.findViewById(R.id.merchant_productpage_linearlayout)).setMinimumWidth(mScreenWidth);

		((LinearLayout) informationView.findViewById(R.id.merchant_productpage_linearlayout)).setVisibility(View.VISIBLE);
		((LinearLayout) informationView.findViewById(R.id.merchant_productpage_linearlayout)).setMinimumWidth(mScreenWidth);

		Gallery ga = (Gallery) inflateView.findViewById(R.id.thisgallery);
		// Gallery height: with mHeightMidview 1758, (1758 / 4) * 1.87 gives 821 px.
		ga.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) ((mHeightMidview / 4f) * 1.87)));
		ga.setAdapter(new ImageAdapter(this));
		ga.setOnItemSelectedListener(new OnItemSelectedListener() {
			private Animation grow = AnimationUtils.loadAnimation(MerchantProductDetailActivity.this, R.anim.merchantgallery_scaleup);
			private int last = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// A cell's id is its position (set in ImageAdapter.getView), so the previous
				// selection is found by id and returned to the normal cell size, 502 by 939 px for
				// a 1758 px middle view.
				View sideView = parent.findViewById(last);
				if (sideView != null) {
					if (last != position) {
						sideView.clearAnimation();
						sideView.setLayoutParams(new Gallery.LayoutParams((int) (mHeightMidview / 3.5f), (int) ((mHeightMidview / 3.5f) * 1.87)));
						sideView.invalidate();
					}
				}
				// The new selection runs the grow animation and gets a size based on height / 3.7,
				// which is 475 by 888 px for 1758.
				v.startAnimation(grow);
				v.setLayoutParams(new Gallery.LayoutParams((int) (mHeightMidview / 3.7f), (int) ((mHeightMidview / 3.7f) * 1.87)));
				last = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ga.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the full-screen gallery at the tapped position with the list of full-size
				// URLs; the total sent is the thumbnail count.
				Intent intent = new Intent(MerchantProductDetailActivity.this, FullScreenGallery.class);
				intent.putExtra("Index", position);
				intent.putExtra("Total-Images", img_url.size());
				intent.putExtra("ImageUrl", img_urls_toSend);
				startActivity(intent);
			}
		});
		// Capitalises the first letter of the name taken from the reply.
		Prod_Name = Prod_Name.substring(0, 1).toUpperCase() + Prod_Name.substring(1);
		((TextView) inflateView.findViewById(R.id.merchant_name_display)).setText(Prod_Name);
		if (!Prod_Price.matches("[0.]*")) // a zero price, as 0 or 0.00, is not shown
			((TextView) inflateView.findViewById(R.id.merchant_price_display)).setText(Prod_Symbol + Prod_Price);
		else
			((TextView) inflateView.findViewById(R.id.merchant_price_display)).setText("");
		((ImageButton) inflateView.findViewById(R.id.add_to_fav)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked against mProductIds, which the favourites reply fills after the first
				// detail reply.
				isProductInFavourite = mProductIds.contains(MerchantProductid);
				if (!isProductInFavourite) {
					isFavouriteResponse = true;
					mNameValuePairs = new ArrayList<NameValuePair>(2);
					mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=favouriteproduct&productid=" + MerchantProductid + "&action=add"));
					AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(MerchantProductDetailActivity.this, mNameValuePairs, MerchantProductDetailActivity.this);
					asyuncwebclient.execute();
					// The success toast appears as soon as the post starts, before its reply
					// arrives.
					Toast.makeText(MerchantProductDetailActivity.this, "Product added in favourites successfully ", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "Product is already added to favaourites!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Prod_Name = Prod_Name.substring(0, 1).toUpperCase() + Prod_Name.substring(1);
		((TextView) informationView.findViewById(R.id.merchant_name_display)).setText(Prod_Name);
		((TextView) informationView.findViewById(R.id.merchant_description)).setText(Html.fromHtml(Prod_description));
		// Same test as on the main page: "0.00" matches the whole pattern and is hidden, while
		// "10.00" fails at the 1 and is shown with its symbol.
		if (!Prod_Price.matches("[0.]*"))
			((TextView) informationView.findViewById(R.id.merchant_price_display)).setText(Prod_Symbol + Prod_Price);
		else
			((TextView) informationView.findViewById(R.id.merchant_price_display)).setText("");
		ImageView Product_single_image = (ImageView) informationView.findViewById(R.id.merchantsingleimageview);
		// Only the first thumbnail is shown here; with no thumbnails the image view is hidden.
		if (img_url.size() > 0) {
			Product_single_image.setVisibility(View.VISIBLE);
			Product_single_image.setTag(img_url.get(0));
			imageLoader.DisplayImage(img_url.get(0), MerchantProductDetailActivity.this, Product_single_image);
		} else
			Product_single_image.setVisibility(View.GONE);

	}

	public void saveImageToSd(Bitmap result) {
	}

	public String getProgressBarTitle() {
		return "Loading";
	}

	/**
	 * Adapter over img_url. getView builds a cell only when no recycled view is given, placing a
	 * centred spinner under the image and setting the cell id to the position for the selection
	 * listener.
	 */
	public class ImageAdapter extends BaseAdapter {
		int imageBackground;
		private Context ctx;
		int pre = -1;

		public ImageAdapter(Context context) {
			ctx = context;
		}

		@Override
		public int getCount() {
			return img_url.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RelativeLayout r;
			if (convertView == null) {
				// Normal cell size: width is mHeightMidview / 3.5 and height is 1.87 times that,
				// so 502 by 939 px for 1758.
				int temp = (int) (mHeightMidview / 3.5f);
				r = new RelativeLayout(ctx);
				r.setLayoutParams(new Gallery.LayoutParams(temp, (int) ((mHeightMidview / 3.5f) * 1.87)));
				r.setId(position);
				ProgressBar pb = new ProgressBar(ctx, null, android.R.attr.progressBarStyle);
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				pb.setLayoutParams(params);
				pb.setVisibility(ProgressBar.VISIBLE);
				ImageView iv = new ImageView(ctx);
				iv.setTag(img_url.get(position));
				// Loading goes through the shared ImageThreadLoader, which onCreate told not to
				// save to the SD card.
				imageLoader.DisplayImage(img_url.get(position), MerchantProductDetailActivity.this, iv);
				iv.setLayoutParams(new Gallery.LayoutParams(temp, (int) ((mHeightMidview / 3.5f) * 1.87)));
				r.addView(pb);
				r.addView(iv);
			} else {
				r = (RelativeLayout) convertView;
			}
			return r;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Favourite and cart calls share one endpoint and detail calls use the other; with no flag set
	 * the URL is empty. The single | evaluates both flags.
	 */
	@Override
	public String getServiceUrl() {
		String Url = "";
		if (isFavouriteResponse | addToCart)
			Url = "https://merchant-services.example/services/Merchantdisplaydata.aspx";
		else if (isProductDetail)
			Url = "https://catalog-app.example/nativeapp/index.php";
		return Url;
	}

	/**
	 * Shows the pressed drawable and restores the resting one after 500 ms; the button and image
	 * are kept in fields that the delayed runnable reads when it runs.
	 */
	public void startTransition(ImageButton ID, int image_1, int image_2) {
		up_down_button = ID;
		Transition_image = image_2;
		ID.setBackgroundResource(image_1);
		ID.invalidate();
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				endTransition(up_down_button, Transition_image);
			}
		}, 500);
	}

	public void endTransition(ImageButton ID, int image_1) {
		ID.setBackgroundResource(image_1);
	}

	/**
	 * Toggle listener for the information panel; the constructor stores its button in the
	 * activity's static field, so each new listener also replaces information_button.
	 */
	public static class ClickListenerForScrolling implements OnClickListener {
		HorizontalScrollView scrollView;
		View infoView;
		/** Menu variables */
		boolean menuOut = false;

		public ClickListenerForScrolling(HorizontalScrollView scrollView, View infoView, ImageButton InfoButton) {
			super();
			this.scrollView = scrollView;
			this.infoView = infoView;
			information_button = InfoButton;
		}

		@Override
		public void onClick(View v) {
			// The scroll work is posted to the scroll view's message queue, so it runs after any
			// pending layout pass.
			scrollView.post(new MerchantProductDetailActivityClickListenerForScrollingClosure(this));
		}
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

	/**
	 * Requests garbage collection and drops the shrinker reference when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
		try {
			mImageShrinker = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cart screen replies with IsBack and Count_Badge. When IsBack is "true", the side menu is
	 * scrolled out by its measured width, and the cart count is shown if it is nonzero or hidden
	 * if it is zero. A missing extra or a non-numeric count throws, and the inner catch prints it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case (RESULT_BACK_SHOPCART): {
				if (data != null) {
					try {
						String mIsBack = data.getStringExtra("IsBack");
						mCountBadge = data.getStringExtra("Count_Badge");
						if (mIsBack.equals("true")) {
							int menuWidth = TopBottomBar.menu.getMeasuredWidth();
							morescrollView.smoothScrollTo(menuWidth, 0);
							if (Integer.parseInt(mCountBadge) != 0) {
								((TextView) TopBottomBar.menu.findViewById(R.id.cartcount)).setVisibility(View.VISIBLE);
								((TextView) TopBottomBar.menu.findViewById(R.id.cartcount)).setText(mCountBadge);
							} else
								((TextView) TopBottomBar.menu.findViewById(R.id.cartcount)).setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key returns RESULT_OK with IsBack "true" and the cart count text, then finishes;
	 * the count stays null until a cart add or a cart result sets it, and the key is still passed
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent in = new Intent();
			in.putExtra("IsBack", "true");
			in.putExtra("Count_Badge", mCountBadge);
			setResult(RESULT_OK, in);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
