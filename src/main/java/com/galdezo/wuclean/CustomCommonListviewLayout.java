/*
 * Shows a scrollable list of merchant products and sub-categories for one category, or the
 * favourites list, fetched from a web service. onCreate reads the category from the intent, sizes
 * the controls, builds the sliding menu, top bar and list, then posts the first request. Results
 * arrive in setHttpStringResponse, which hands the JSON to ParseAndSetView to fill the list
 * adapter. With CaseFlag 0, scrolling to the end requests the next 20 rows, tracked by mStartIndex
 * and mLastIndex. Tapping a row opens a product or this same screen one level down, and the cart
 * badge is passed back up through onKeyDown and onActivityResult.
 */
package com.galdezo.wuclean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomHorizontalScrollView;
import com.galdezo.controls.CustomListView;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IDataProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomCommonListviewLayout extends BaseActivity implements
		IDataProcessor {

	// non private
	public CustomHorizontalScrollView scrollView;
	public LinearLayout mMain, mMoreLayout, mNameLayout, appLayout;
	TopBottomBar_Identifier TopBottomBar;
	ParseJsonforCustomClass ParseAndSetView;

	private int mHeightMidview;
	private RelativeLayout mTopBar;
	private LinearLayout mMidBar;
	private CustomListView mCustomListView;

	/**
	 * Filled by CalculateScreenDimensions, which must run before setControlsSize reads density
	 * from it.
	 */
	private DisplayMetrics mDisplayMetrics;
	private int mStatusBarHeight, mWidthTopBarButton, mHeightTopBarButton,
			mTitlebarHeight, mScreenWidth, mScreenHeight, mWidthListview;
	private List<NameValuePair> mNameValuePairs;
	static final int RESULT_BACK = 101;
	private String mCatid, mCatname, Titletext, mProductname, mCountBadge;
	private TextView mFooterText;
	/**
	 * Paging window sent to the server: the first request covers 0 to 20, and each lazy load moves
	 * it to 21 to 40, then 41 to 60, and so on.
	 */
	private int mLastIndex = 20, mStartIndex = 0;
	private TextView mFooterView;
	private ImageThreadLoader imageLoader;

	/**
	 * CaseFlag 0 is a paged category list and 1 is the favourites list; the value comes from the
	 * intent and is passed on to child screens.
	 */
	public int CatCount = 0, CaseFlag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// to hide the titlebar
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		msingleTon = SingleTon.getSavedInstance();
		imageLoader = ImageThreadLoader
				.getSavedInstance(CustomCommonListviewLayout.this);
		CalculateScreenDimensions();
		setControlsSize();
		// The launching intent must carry Cat_name, because the length checks below read it.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mCatname = b.getString("Cat_name");
			CaseFlag = b.getInt("caseflag");
			mCatid = b.getString("Cat_id");
			Titletext = mCatname;
			if (Titletext.length() > 1)
				Titletext = Titletext.substring(0, 1).toUpperCase()
						+ Titletext.substring(1);
		}
		// Names longer than 20 characters are cut to 20 and the title gets "..." appended; a
		// 25-character name shows its first 20 characters plus "...".
		if (mCatname.length() > 20) {
			mCatname = mCatname.substring(0, 20);
			Titletext = mCatname + "...";
		}
		ParseAndSetView = new ParseJsonforCustomClass(
				CustomCommonListviewLayout.this, mScreenWidth, CaseFlag,
				"http://shop-service.example/services/Merchantdisplaydata.aspx");
		// Created before CreateLayout because createMainLayOut calls its menu and top-bar
		// builders.
		TopBottomBar = new TopBottomBar_Identifier(
				CustomCommonListviewLayout.this, mScreenWidth);
		CreateLayout();
		ShowProductList(); // // Fetch the Product list
	}

	private void initTopBar() {// to create the top bar
		mTopBar = new RelativeLayout(CustomCommonListviewLayout.this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		mTopBar.setId(5);
		mTopBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void CreateLayout() {
		appLayout = new LinearLayout(CustomCommonListviewLayout.this);
		appLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		appLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The scroll view is created before createMainLayOut because createCommand_More receives
		// it along with mMain.
		scrollView = new CustomHorizontalScrollView(
				CustomCommonListviewLayout.this);
		scrollView.setBackgroundColor(this.getResources().getColor(R.color.Blue));
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		scrollView.addView(appLayout);
		createMainLayOut();
		setContentView(scrollView);

	}

	public void createMainLayOut() {
		mMain = new LinearLayout(CustomCommonListviewLayout.this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mMain.setBackgroundColor(Color.WHITE);

		initTopBar();
		int CurrentMenuIndex = -1;
		TopBottomBar.createMenuLayout();
		// Favourites mode passes menu index 3 to the menu builder; every other mode passes -1.
		if (CaseFlag == 1)
			CurrentMenuIndex = 3;
		TopBottomBar.createCommand_More(mWidthTopBarButton, mHeightTopBarButton,
				scrollView, mMain, CurrentMenuIndex);
		TopBottomBar.createTopBar(mWidthTopBarButton, mHeightTopBarButton,
				Titletext, mTopBar);
		LayoutInflater.from(CustomCommonListviewLayout.this);
		CreateMiddleView(mHeightMidview);
		mMain.addView(mTopBar, 0);
		mMain.addView(mMidBar, 1);
	}

	public void CreateMiddleView(final int mHeight) {
		mMidBar = new LinearLayout(CustomCommonListviewLayout.this);
		mCustomListView = new CustomListView(CustomCommonListviewLayout.this,
				mWidthListview, mHeight);

		mFooterView = new TextView(CustomCommonListviewLayout.this);
		// The placeholder footer always has a height of zero, so it takes no space until
		// setHttpStringResponse removes it.
		mFooterView.setHeight((int) (0 * mScreenHeight));

		mCustomListView.addFooterView(mFooterView);
		mCustomListView.setAdapter(ParseAndSetView.mProdListAdapter);
		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// A product row opens the detail screen with the full product id array and the
				// tapped position. A category row reopens this activity for the sub-category. Both
				// are started with RESULT_BACK so the badge can be refreshed when they return.
				MerchantProduct temp = (MerchantProduct) parent
						.getItemAtPosition(position);
				mProductname = temp.mMerchantProductName;
				Intent ActivityIntent = null;

				if (temp.isProduct) {
					String merchantProductid = temp.mMerchant_Productid;
					ActivityIntent = new Intent(CustomCommonListviewLayout.this,
							MerchantProductDetailActivity.class);
					ActivityIntent.putExtra("MerchantProductid",
							merchantProductid);
					ActivityIntent.putExtra("ProductID_Array",
							ParseAndSetView.mMerchantProductID_Array);
					ActivityIntent.putExtra("Productname", mProductname);
					ActivityIntent.putExtra("Index", position);
				} else if (temp.isProduct == false) {
					String no = temp.mMerchant_Cat_number;
					String name = temp.mMerchantProductName;
					ActivityIntent = new Intent(CustomCommonListviewLayout.this,
							CustomCommonListviewLayout.class);
					ActivityIntent.putExtra("Cat_id", no);
					ActivityIntent.putExtra("Cat_name", name);
				}
				ActivityIntent.putExtra("caseflag", CaseFlag);
				startActivityForResult(ActivityIntent, RESULT_BACK);
			}
		});

		mCustomListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int mLastOffset;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				switch (CaseFlag) {
				case 0:
					// loadMore is true once the last visible row reaches the end of the list, and
					// mLastPos stops a second request for the same total. For example, with 21
					// rows and mLastOffset at 21, the check fails until a load grows the list.
					boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
					boolean mLastPos = mLastOffset >= totalItemCount
							- visibleItemCount;
					if (loadMore && !mLastPos) {
						// The empty footer is replaced by a visible "Loading..." row as tall as a
						// top-bar button; setHttpStringResponse removes it when the page arrives.
						mCustomListView.removeFooterView(mFooterView);
						mFooterText = new TextView(
								CustomCommonListviewLayout.this);
						mFooterText
								.setTextColor(android.graphics.Color.BLACK);
						mFooterText.setBackgroundColor(Color.WHITE);
						mFooterText.setBackgroundResource(R.drawable.list_selector);
						int mTotalHeight=mHeightTopBarButton;
						mFooterText.setHeight(mTotalHeight);
						Log.i("Heightttttt",String.valueOf(mTotalHeight));
						mFooterText.setWidth(mScreenWidth);
						mFooterText.setGravity(Gravity.CENTER);
						mFooterText.setTypeface(Typeface.DEFAULT_BOLD);
						mFooterText.setText("Loading...");
						mCustomListView.addFooterView(mFooterText);
						mLastOffset = totalItemCount;
						mStartIndex = mLastIndex + 1;
						mLastIndex += 20;
						// Tells ShowProductList to mark the request as a lazy-list append rather
						// than a first load.
						isLazylist = true;
						// set list view item using async
						ShowProductList();
					}
					break;
				default:
					break;
				}

			}
		});

		mMidBar.setBackgroundColor(Color.WHITE);
		mMidBar.addView(mCustomListView, 0);
	}

	public void setControlsSize() {
		double ScalingFactor = 1;
		// On screens with density above 1 the buttons are scaled by density times 1.2. At density
		// 2 this gives a factor of 2.4, so buttons are 108 px and the status bar is 54 px; at
		// density 1 both stay at 45 and 27.
		if (mDisplayMetrics.density > 1) {
			ScalingFactor = mDisplayMetrics.density * 1.2;
		}
		mStatusBarHeight = (int) (27 * mDisplayMetrics.density);
		mWidthTopBarButton = (int) (45 * ScalingFactor);
		mHeightTopBarButton = (int) (45 * ScalingFactor);
		mTitlebarHeight = (int) (45 * ScalingFactor);
		// The list gets the screen height minus the status bar and title bar.
		mHeightMidview = mScreenHeight - (mStatusBarHeight + mTitlebarHeight);
		mWidthListview = mScreenWidth;
	}

	protected boolean isLazylist = false;

	public void ShowProductList() {
		try {
			SetNameValuePairs();
			// The activity is both the context and the IDataProcessor callback, so the response
			// comes back to setHttpStringResponse. Any exception thrown while starting the request
			// is shown as a toast.
			AsyncWebPostClient asyuncwebclient = new AsyncWebPostClient(this,
					mNameValuePairs, this);
			if (isLazylist) {
				asyuncwebclient.setFlagForLazyList(isLazylist);

			}
			asyuncwebclient.execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void SetNameValuePairs() {
		// Builds the single POSTDATA pair. Case 0 sends the current index range and category id,
		// case 1 asks for favourites, and any other CaseFlag leaves the list empty.
		mNameValuePairs = new ArrayList<NameValuePair>(2);
		switch (CaseFlag) {
		case 0:
			mNameValuePairs.add(new BasicNameValuePair("POSTDATA",
					"function=InfiniMenu&startindex=" + mStartIndex
							+ "&endindex=" + mLastIndex
							+ "&CatType=NotSocial&categoryid=" + mCatid));

			break;
		case 1:
			mNameValuePairs.add(new BasicNameValuePair("POSTDATA",
					"function=favouriteproduct"));
			break;

		default:
			break;
		}

	}

	public void CalculateScreenDimensions() {
		// The visible display frame is read into rectgle, but only the full display metrics set
		// the stored width and height.
		Rect rectgle = new Rect();
		Window window = CustomCommonListviewLayout.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;
	}

	public void saveImageToSd(Bitmap result) {// no-op
	}

	public String getProgressBarTitle() {
		return "Loading...";
	}

	@Override
	public String getServiceUrl() {
		return "http://shop-service.example/services/Merchantdisplaydata.aspx";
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
		Runtime.getRuntime().gc();
	}
	
	@Override
	public void setHttpStringResponse(StringBuilder result) {// implement from
																// IDataProcessor
		ParseAndSetView.parseJson(result);
		if (mFooterText != null)
			mCustomListView.removeFooterView(mFooterText);
		if (mFooterView != null)
			mCustomListView.removeFooterView(mFooterView);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case RESULT_BACK:
				if (data != null) {
					// The footers are removed first so a pending "Loading..." row does not stay on
					// screen after a child returns.
					try {
						if (mFooterText != null)
							mCustomListView.removeFooterView(mFooterText);
						if (mFooterView != null)
							mCustomListView.removeFooterView(mFooterView);

						String mIsBack = data.getStringExtra("IsBack");
						mCountBadge = data.getStringExtra("Count_Badge");

						// A child that closed with Back scrolls the horizontal view to the menu's
						// measured width and refreshes the cart badge: the badge shows when the
						// count is nonzero and is hidden at zero. A missing or non-numeric count
						// throws and is caught just below.
						if (mIsBack.equals("true")) {
							int menuWidth = TopBottomBar.menu
									.getMeasuredWidth();
							scrollView.smoothScrollTo(menuWidth, 0);
							if (Integer.parseInt(mCountBadge) != 0) {
								((TextView) TopBottomBar.menu
										.findViewById(R.id.cartcount))
										.setVisibility(View.VISIBLE);
								((TextView) TopBottomBar.menu
										.findViewById(R.id.cartcount))
										.setText(mCountBadge);
							} else {
								((TextView) TopBottomBar.menu
										.findViewById(R.id.cartcount))
										.setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns IsBack and the badge count from the singleton, so the parent screen
			// runs the same badge update in its onActivityResult; this repeats at each level as
			// the user backs out.
			Intent in = new Intent();
			in.putExtra("IsBack", "true");
			in.putExtra("Count_Badge", String.valueOf(msingleTon.Count_Badge));
			setResult(RESULT_OK, in);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

}
