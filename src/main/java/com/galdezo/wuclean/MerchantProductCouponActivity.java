/*
 * Shows a list of coupons. onCreate measures the display, derives bar and list sizes from it,
 * starts a POST request for coupon data and then builds the view tree: a horizontal scroll view
 * holding a horizontal layout, plus a vertical main layout with a top bar and a middle list. The
 * reply reaches setHttpStringResponse, and parseJson turns each JSON object into a
 * MerchantProduct. Each product is appended to the adapter's collection and, in the same step, its
 * name, description and customer id go into three lists kept in row order. Tapping a row opens the
 * detail screen with the extras for that position. Pressing back returns IsBack and the stored
 * badge count to the caller.
 */
package com.galdezo.wuclean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.MerchantBottomBar;
import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.MerchantProductCollection;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomHorizontalScrollView;
import com.galdezo.controls.CustomListView;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.parser.JSONParser;
import com.galdezo.tools.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MerchantProductCouponActivity extends BaseActivity implements
		IDataProcessor {
	/**
	 * Request parameters, rebuilt on each call to getProductCouponsData.
	 */
	private List<NameValuePair> nameValuePairs;
	private TextView titletext;
	private LinearLayout appLayout, mMain;
	private RelativeLayout mTopBar;

	private TopBottomBar_Identifier TopBottomBar;

	/**
	 * Filled by CalculateScreenDimensions and read by setControlsSize; mScreenWidth is also passed
	 * to the TopBottomBar constructor.
	 */
	public DisplayMetrics mDisplayMetrics;
	public int mScreenWidth, mScreenHeight;

	CustomListView mCustomListView;
	private CustomHorizontalScrollView scrollView;
	public LinearLayout mMidBar;
	public int mHeightListview, mWidthListview;
	SingleTon mSingleton;
	MerchantBottomBar mMerchantBarInfo;

	/**
	 * Scratch object for the item being parsed; parseJson nulls it after handing it to the
	 * adapter.
	 */
	private MerchantProduct product;
	/**
	 * One logo bitmap, decoded in the adapter constructor and shown on every row. It is recycled
	 * only in onDestroy, when no row draws it any more.
	 */
	private Bitmap bm;
	/**
	 * Backing store of the list; getCount and getItem read its _merchantproducts list.
	 */
	private MerchantProductCollection productcollection = new MerchantProductCollection();
	private ArrayList<MerchantProduct> _product = new ArrayList<MerchantProduct>();
	private int mLastOffset = 0;
	/**
	 * A single flag for the whole list: when true, every row reports the separator type and is
	 * disabled. Only addSeparatorItem sets it.
	 */
	private boolean is_Image = false;

	private String mCountBadge;

	private int mHeightMidview, mWidthMidview, mTitlebarHeight;
	private JSONParser _jsonparser;

	MerchantProduct mMainInfo = new MerchantProduct();

	private int mStatusBarHeight;

	private int mHeightTopBarButton;

	private int mWidthTopBarButton;
	/**
	 * mCouponName, mCouponDesc and mCustomerId are filled in the same parseJson iteration as the
	 * adapter item, so index i in each lines up with list row i.
	 */
	private ArrayList<String> mCouponName = new ArrayList<String>();
	private ArrayList<String> mCouponDesc = new ArrayList<String>();
	private String mCouponCode;
	private ArrayList<String> mCustomerId = new ArrayList<String>();
	/**
	 * parseJson builds items only when this is true. It checks the flag once before its loop, so
	 * addCouponsItem clearing it does not stop the loop in progress, but it does stop later
	 * replies from being listed.
	 */
	private boolean isCouponsListing = false;
	/**
	 * Request code matched in onActivityResult.
	 */
	static final int RESULT_BACK = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which runs later in
		// CreateLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mSingleton = SingleTon.getSavedInstance();

		// Must run before setControlsSize and before the TopBottomBar constructor, both of which
		// read the metrics and screen width it sets.
		CalculateScreenDimensions();
		setControlsSize();

		TopBottomBar = new TopBottomBar_Identifier(this, mScreenWidth);
		/************ Request coupon data ***************/
		try {
			// Exceptions raised while building or starting the request are only printed, so the
			// screen still builds with an empty list.
			getProductCouponsData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/************ Creating Main Layout ***************/
		CreateLayout();
	}

	private void CreateLayout() {
		appLayout = new LinearLayout(this);
		appLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		appLayout.setOrientation(LinearLayout.HORIZONTAL);
		scrollView = new CustomHorizontalScrollView(this);
		scrollView.setBackgroundColor(getResources().getColor(R.color.Blue));
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// The horizontal scroll view wraps appLayout and becomes the content view once
		// createMainLayOut has built the bars.
		scrollView.addView(appLayout);

		createMainLayOut();
		setContentView(scrollView);

	}

	/** Creating Main Layout */
	public void createMainLayOut() {

		mMain = new LinearLayout(this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mMain.setBackgroundColor(Color.WHITE);

		/*** Creating TopBar ***/
		initTopBar();
		/*** Creating MenuBar ***/
		TopBottomBar.createMenuLayout();

		/*** Creating Menu in TopBar ***/

		int CurrentMenuIndex = 4;
		// Both calls take the button size from setControlsSize, so that method must already have
		// run.
		TopBottomBar.createCommand_More(mWidthTopBarButton,
				mHeightTopBarButton, scrollView, mMain, CurrentMenuIndex);
		TopBottomBar.createTopBar(mWidthTopBarButton, mHeightTopBarButton,
				"Coupons", mTopBar);

		/*** Creating MiddleBar ***/
		createMiddleView();

		/**** AddView TopBar,MiddleBar In MainLayout ***/
		mMain.addView(mTopBar, 0);
		mMain.addView(mMidBar, 1);
	}

	/******* Creating TopBar ************/
	private void initTopBar() {
		mTopBar = new RelativeLayout(this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		mTopBar.setId(5);
		mTopBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

	}

	/** Get the dimensions of the screen */

	public void CalculateScreenDimensions() {

		try {
			Rect rectScreen = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectScreen);

		} catch (Exception e) {
			e.printStackTrace();
		}

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;

		mScreenHeight = mDisplayMetrics.heightPixels;

	}

	/** Compute control sizes from the screen metrics */
	public void setControlsSize() {
		// Sizes grow with density above 1. For example, density 2 gives a factor of 2.4, a status
		// bar of 60, and a title bar and buttons of (int)(45 * 2.4) = 108. At density 1 the factor
		// stays 1, so these are 30 and 45.
		double ScalingFactor = 1;
		if (mDisplayMetrics.density > 1)
			ScalingFactor = mDisplayMetrics.density * 1.2;

		mStatusBarHeight = (int) (mDisplayMetrics.density * 30);

		mTitlebarHeight = (int) (45 * ScalingFactor);

		mWidthTopBarButton = (int) (45 * ScalingFactor);
		mHeightTopBarButton = (int) (45 * ScalingFactor);

		mWidthMidview = mScreenWidth;
		// Example: a height of 1280 at density 2 leaves 1280 - (60 + 108) = 1112 pixels for the
		// middle list.
		mHeightMidview = mScreenHeight
				- (mStatusBarHeight + mTitlebarHeight);

		mWidthListview = mScreenWidth;

	}

	/** Set middle bar view */
	public void createMiddleView() {
		isCouponsListing = true;
		mMidBar = new LinearLayout(this);
		mMidBar.setLayoutParams(new LayoutParams(mWidthMidview, mHeightMidview));

		int Height = mHeightMidview;
		mCustomListView = new CustomListView(this, mWidthListview, Height);
		// The adapter exists only from here on; parseJson appends to mProdListAdapter, so it
		// relies on this having run before the reply is handled.
		mProdListAdapter = new ProdListAdapter();
		mCustomListView.setAdapter(mProdListAdapter);

		mCustomListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				Intent in = new Intent(MerchantProductCouponActivity.this,
						MerchantProductCouponDetailActivity.class);
				// The coupon code comes from the adapter item, and the other extras come from the
				// parallel lists at the same position.
				in.putExtra("CouponCode", mProdListAdapter.getItem(position).mCouponscode);
				in.putExtra("CouponName", mCouponName.get(position));
				in.putExtra("CouponDesc", mCouponDesc.get(position));
				in.putExtra("CustomerId", mCustomerId.get(position));
				startActivity(in);

			}
		});

		mCustomListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				if (mLastOffset >= totalItemCount - visibleItemCount) {
				}
			}
		});
		mMidBar.setBackgroundColor(Color.WHITE);

		mMidBar.addView(mCustomListView, 0);

	}

	/******************* List adapter for coupons ****************/
	public class ProdListAdapter extends BaseAdapter {

		/**
		 * Two view types; getViewTypeCount returns their count so ListView keeps a separate
		 * recycling pool for each type.
		 */
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		private LayoutInflater mInflater;
		FileManager fm = new FileManager();
		public ViewHolder holder;

		private String mFilePath;

		/** Constructor */
		public ProdListAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.coupon_logo);

		}

		public void addTags() {
		}

		/** Set Flag true For Adding Image Layout */
		public void addSeparatorItem() {

			is_Image = true;
			notifyDataSetChanged();

		}

		@Override
		public int getItemViewType(int position) {
			return is_Image ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		/**
		 * Add Coupon data items to adapter
		 */

		public void addCouponsItem(MerchantProduct product) {
			// notifyDataSetChanged after each append makes the list redraw with the new getCount.
			isCouponsListing = false;
			productcollection.CreateCollection(product);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			int count = 0;
			try {
				// Any exception here is printed and the list reports zero rows.
				count = productcollection._merchantproducts.size();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;

		}

		@Override
		public MerchantProduct getItem(int pos) {

			// pos must lie in 0..getCount()-1; ArrayList.get throws otherwise.
			return productcollection._merchantproducts.get(pos);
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
			String title;
			try {

				int type = getItemViewType(position);
				// A new row is inflated only when nothing is recycled; its holder is stored as the
				// tag and read back on reuse, which avoids repeated findViewById calls.
				if (convertView == null) {
					holder = new ViewHolder();
					switch (type) {
					case TYPE_ITEM:

						convertView = mInflater.inflate(
								R.layout.coupons_layout, null);
						((LinearLayout) convertView)
								.setMinimumWidth(mWidthListview);

						holder.Prod_Title = (TextView) convertView
								.findViewById(R.id.ProdTitle);

						holder.Coupon_Detail = (TextView) convertView
								.findViewById(R.id.Coupondetail);

						holder.Coupon_Detail.setTextColor(Color.BLACK);

						holder.ProdImage = (ImageView) convertView
								.findViewById(R.id.ProdImage);

						break;

					}
					convertView.setTag(holder);

				}

				else {
					holder = (ViewHolder) convertView.getTag();
				}

				switch (type) {
				case TYPE_ITEM:
					// Titles are upper-cased and cut to 15 characters. For example, "Summer sale
					// coupon" becomes "SUMMER SALE COU..."; titles of 15 characters or fewer are
					// shown whole.
					_product = productcollection.getMerchantProducts();
					title = _product.get(position).mCouponscart_product_name
							.toUpperCase();
					if (title.length() > 15) {
						title = title.substring(0, 15) + "...";
					}
					holder.Prod_Title.setText(title);

					String description = _product.get(position).mCouponsdescription;
					// Descriptions longer than 4 characters are limited to two lines. Because rows
					// are recycled, a view that got this limit keeps it for later rows too.
					if (description != null && description.length() > 4) {
						holder.Coupon_Detail.setMaxLines(2);
					}
					holder.Coupon_Detail.setText(description);

					// Every row shows the same shared logo bitmap.
					holder.ProdImage.setTag(mFilePath);
					holder.ProdImage.setImageBitmap(bm);

					break;
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}
			try {

				// Runs for both new and recycled rows, after the binding step whether or not it
				// failed.
				convertView
						.setBackgroundResource(R.drawable.coupon_list_selector);

			} catch (Exception e) {

				System.out.print(e.toString());
			}
			return convertView;
		}

		class ViewHolder {

			TextView Coupon_Detail, Prod_Title;
			ImageView ProdImage;
		}

		/**
		 * Exceptions are logged under the tag "bitmapErr" rather than thrown.
		 */
		public void Set_Image(Bitmap result, ImageView imageView) {
			try {
				imageView.setImageBitmap(result);

			} catch (Exception e) {
				Log.i("bitmapErr", e.toString());
			}

		}
	}

	/****************************** Get MyCoupons Listing Json ****************************************/
	public void getProductCouponsData() {
		// Re-enables listing so parseJson will accept the reply. The request has two pairs: the
		// server function name and a fixed product_id.
		isCouponsListing = true;
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("function", "GetCouponsDetail"));
		nameValuePairs.add(new BasicNameValuePair("product_id", "33619838"));
		// This activity is passed as both the context and the IDataProcessor, so the reply comes
		// back through setHttpStringResponse and getServiceUrl supplies the endpoint.
		AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,
				nameValuePairs, this);
		asyuncwebclient.execute();

	}

	private ProdListAdapter mProdListAdapter;

	/**
	 * Parse the coupons response and add the coupons to the list
	 * 
	 * @param responseText
	 *            the response sent by the server
	 */
	public void parseJson(final StringBuilder responseText) {

		try {
			if (responseText != null) {
				if (responseText.length() > 1
						&& !responseText.toString().contains(
								"\"ProductExists\":\"false\"")) {
					String response = responseText.toString();
					_jsonparser = new JSONParser(this);
					_jsonparser.Set_Object(responseText);

					int mObjLen = _jsonparser.getObjectLength();

					if (response.trim().equals("false")) {
						Toast.makeText(this, "No Coupons found",
								Toast.LENGTH_SHORT).show();

					} else if (isCouponsListing) {
						for (int index = 0; index <= mObjLen; index++) {
							product = new MerchantProduct();
							product.mCouponscart_product_name = _jsonparser
									.ParseJson("product_name", index);
							mCouponName.add(product.mCouponscart_product_name);
							product.mCouponsdescription = _jsonparser
									.ParseJson("description", index);
							mCouponDesc.add(product.mCouponsdescription);
							product.mCouponscode = _jsonparser.ParseJson(
									"product_code", index);
							// Overwritten in each iteration, so it ends up holding the last parsed
							// code.
							mCouponCode = product.mCouponscode;
							product.mCustomerId = _jsonparser.ParseJson("customer_id",
									index);
							mCustomerId.add(product.mCustomerId);
							mProdListAdapter.addCouponsItem(product);
							product = null;

						}
					}

				}

			} else {
				Toast.makeText(this, "Problem in loading data.",
						Toast.LENGTH_SHORT).show();
			}

		}

		catch (Exception e) {

			/**
			 * When the product name, image or description doesnt exist in the
			 * response send by the server
			 */

			Toast.makeText(this, "Problem in loading data.",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void setHttpStringResponse(StringBuilder response) {
		// Callback from the web client; all reply handling happens in parseJson.
		parseJson(response);

	}

	public void saveImageToSd(Bitmap result) {

	}

	public String getProgressBarTitle() {

		return "Loading";
	}

	@Override
	public String getServiceUrl() {

		return "https://service.example/nativeapp/index.php";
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
		// The bitmap is recycled only after super.onDestroy; any exception during recycling is
		// printed rather than thrown.
		Runtime.getRuntime().gc();
		try {
			if (bm != null) {
				bm.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			String mIsBack;
			switch (requestCode) {

			// For RESULT_BACK, the returned badge count is kept so onKeyDown can send it back. A
			// missing IsBack extra makes equals throw, and the inner catch prints that.
			case RESULT_BACK:

				if (data != null) {
					try {
						mIsBack = data.getStringExtra("IsBack");
						mCountBadge = data.getStringExtra("Count_Badge");

						if (mIsBack.equals("true")) {

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK with IsBack "true" and the stored badge, which may be null, and
		// finishes. The key is still passed on to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent in = new Intent();
			in.putExtra("IsBack", "true");
			in.putExtra("Count_Badge", mCountBadge);
			setResult(RESULT_OK, in);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
}
