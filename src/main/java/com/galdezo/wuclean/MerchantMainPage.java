/*
 * Lists product categories in a two-column grid inside a horizontal scroll container that also
 * carries a slide-out menu from TopBottomBar_Identifier. onCreate starts an asynchronous POST
 * through AsyncWebPostClient, sizes the screen and builds the layout. The reply comes back through
 * setHttpStringResponse into parseJson, which fills mMerchantProductcollection and attaches
 * ImageAdapter to the grid. Tapping a cell opens CustomCommonListviewLayout for a result, and
 * onActivityResult updates the menu's cart badge from what it returns. The back key clears the
 * favourites preferences, the shared badge count and the cart collection before finishing.
 */
package com.galdezo.wuclean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.collection.MerchantProduct;
import com.galdezo.collection.MerchantProductCollection;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomGridView;
import com.galdezo.controls.CustomHorizontalScrollView;
import com.galdezo.controls.CustomImageView;
import com.galdezo.dataprocessor.AsyncWebPostClient;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.layout.MerchantMainPage_LayotMeasurement;
import com.galdezo.parser.JSONParser;
import com.galdezo.tools.ImageShrinker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantMainPage extends BaseActivity implements IDataProcessor {

	public GridView mgridView;
	private JSONParser mJsonparser = new JSONParser(this);
	static final int RESULT_BACK_BUSINESSGRID = 101;
	private ImageAdapter mImageAdapter = new ImageAdapter(this);
	public CustomHorizontalScrollView scrollView;
	public LinearLayout appLayout,mMain,mMoreLayout;
	public LinearLayout mNameLayout;
	public LinearLayout mMidBar;
	public RelativeLayout mTopBar;
	public ImageThreadLoader imageLoader;
	CustomImageView mMoreBtn;
	
	static CustomImageView  MoreBtn;
	ImageView mAppName;

	public DisplayMetrics mDisplayMetrics;

	public int mTopMargin, mLeftMargin,
			   mHeightGridview,
			   mWidthGridView,
			   mHeightTopBarButton,
			   mWidthTopBarButton,
			   mHeightBottomBarButton,
			   mWidthBottomBarButton,
			   mImgTop, mImgBot, mImgLeft, mImgRight,
			   mScreenWidth,mScreenHeight,
			   mStatusBarHeight, mLayoutParamsWidth,
			   mLayoutParamsHeight,mHeightSearchQuery,
			   mWidthSearchQuery;

	public final int SEARCHIMAGE_LEFT_WIDTH=52;
	public final int SEARCHIMAGE_RIGHT_WIDTH=26;

	private static ImageShrinker mImageShrinker;

	public  MerchantMainPage_LayotMeasurement mLayoutMeasurements;
	
	private MerchantProductCollection mMerchantProductcollection = new MerchantProductCollection();
	
	private List<NameValuePair> mNameValuePairs;
	
	private SingleTon msingleTon;
	
	private boolean mIsMainPageDataLoad=false,mIsLogingBackground=true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mImageShrinker = new ImageShrinker(this);
		
		msingleTon=SingleTon.getSavedInstance();
		
        imageLoader=ImageThreadLoader.getSavedInstance(this);
        imageLoader.mIsSaveToSd=false;
        
        // The request starts before the grid exists; parseJson later calls setAdapter on
        // mgridView, which createLayOut builds below.
        CallCategoriesData();        
       

		//create Screen Measurements
		mLayoutMeasurements = new MerchantMainPage_LayotMeasurement(this,this);
		
		// The measurements run before the bars and grid are built, since those read public size
		// fields such as mScreenWidth and mHeightTopBarButton.
		mLayoutMeasurements.CalculateScreenDimensions();
		
		mLayoutMeasurements.setControlsSize();
		
		TopBottomBar = new TopBottomBar_Identifier(this,mScreenWidth);
		
		createLayOut();
	}
	
	/**
	 * Posts a single POSTDATA field asking for categories 0 to 50 of type NotSocial. This activity
	 * is the IDataProcessor, so the reply reaches setHttpStringResponse. parseJson calls this
	 * method again when the reply says "Already SignIn".
	 */
	private void CallCategoriesData() {
		mNameValuePairs = new ArrayList<NameValuePair>(2);
		mNameValuePairs.add(new BasicNameValuePair("POSTDATA", "function=InfiniMenu&startindex=0&endindex=50&CatType=NotSocial"));
		
		AsyncWebPostClient asyuncwebclient=new AsyncWebPostClient(this,mNameValuePairs,this);
		asyuncwebclient.execute();
		
	}
	
	
	/**
	 * appLayout is the only view added directly to scrollView here. createMainLayOut passes
	 * scrollView and mMain on to TopBottomBar.createCommand_More before scrollView becomes the
	 * content view.
	 */
	@SuppressLint("NewApi") 
	public void createLayOut() {

		appLayout = new LinearLayout(this);
		appLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		appLayout.setOrientation(LinearLayout.HORIZONTAL);

		scrollView = new CustomHorizontalScrollView(this);
		scrollView.setBackgroundColor(getResources().getColor(R.color.Blue));
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.addView(appLayout);
		createMainLayOut();

		setContentView(scrollView);

	}

	
	/**
	 * Order matters here. mTopBar must exist before createTopBar fills it, createMenuLayout runs
	 * before createCommand_More, and the static MoreBtn is read only after createCommand_More. The
	 * top bar goes in at child index 0 and the grid row at index 1.
	 */
	public void createMainLayOut() {

		mMain = new LinearLayout(this);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mMain.setBackgroundColor(Color.WHITE);
		
		// Top Bar Initialization
		initTopBar();

		TopBottomBar.createMenuLayout();
		int CurrentMenuIndex=1;
		TopBottomBar.createCommand_More( mWidthTopBarButton, mHeightTopBarButton, scrollView, mMain,CurrentMenuIndex);
		mMoreBtn = TopBottomBar_Identifier.MoreBtn;
		
		TopBottomBar.createTopBar(mWidthTopBarButton, mHeightTopBarButton,"Collection", mTopBar);

		createMiddleView();

		mMain.addView(mTopBar, 0);
		mMain.addView(mMidBar, 1);
	}

	private void initTopBar() {
		mTopBar = new RelativeLayout(this);
		mTopBar.setBackgroundResource(R.drawable.header_bg);
		mTopBar.setId(5);
		mTopBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}
	
	public void createMiddleView() {
		mMidBar = new LinearLayout(this);
		mMidBar.setOrientation(LinearLayout.HORIZONTAL);
		
		
		// The cast truncates: a grid height of 800 gives 0, and 1200 gives 1.
		mTopMargin=(int)(mHeightGridview * 0.001);
		
		// The grid height is the screen height minus one and a half top-bar buttons, e.g. 800 - 80
		// * 1.5 = 680 px.
		mgridView = new CustomGridView(this, 0, 0, mScreenWidth,(int) (mScreenHeight-(mHeightTopBarButton*1.5f)));
		mgridView.setNumColumns(2);
		mgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mgridView.setGravity(Gravity.CENTER);
		
		mgridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {}
		});

		mMidBar.addView(mgridView, 0);

	}
	
	/**
	 * Null or one-character replies are ignored. A negative object length marks an error reply,
	 * which is re-requested on "Already SignIn" and otherwise reported by toast. Any exception on
	 * the way, including a JSON parse error, ends in showToast.
	 */
	@SuppressWarnings("deprecation")
	public void parseJson(StringBuilder result) {
		String temp;
		
		try {
			
			if(result!=null && result.length() > 1)
			{
				mJsonparser=new JSONParser();
				mJsonparser.Set_Object(result);
				int mObjLen = mJsonparser.getObjectLength(); 
				if (mObjLen < 0) {
					if(result.toString().contains("Already SignIn")){
						CallCategoriesData();
					}
						else{
						Toast.makeText(
								getBaseContext(),
								"There is some issues in loading data please try again later",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					
					if (result.toString().contains("CompleteSet")) {
						

						temp = mJsonparser.ParseJson("CompleteSet", 0);
						JSONArray temp_array = new JSONArray(temp);
						if (temp_array.length() == 0)
							Toast.makeText(getBaseContext(), "No category found",
									Toast.LENGTH_LONG).show();
						for (int index = 0; index < temp_array.length(); index++) {
							MerchantProduct mProduct = new MerchantProduct();
							JSONObject object = new JSONObject(temp_array.get(index)
									.toString());
							// Only entries with a "no" key become items. Each also needs
							// "description", or getString throws and the catch shows the error
							// toast, with earlier items already added.
							if (object.has("no")) {
								mProduct.mMerchant_Cat_number=object.getString("no");
								mProduct.mMerchantProductName=object.getString("description");
								
								// The thumbnail address is a template whose ~Cat_ID~ placeholder
								// is replaced by the category number, so number 12 puts 12 in that
								// path segment.
								mProduct.mPicUrl="http://catalog.example/cat_files/~Cat_ID~/thumbnail.jpg"
												.replace("~Cat_ID~", mProduct.mMerchant_Cat_number);
												
								addItem(mProduct);
							}

						}
						// The adapter is attached only when the reply does not open with an HTML
						// page marker. Items added above stay in the collection either way.
						if (!result.substring(0, 9).contains("<!DOCTYPE") && !result.substring(0, 6).contains("<html>")
								&& !result.equals("")) {
							mgridView.setAdapter(mImageAdapter);
						} else showToast();
					} else {
						
						if(mIsMainPageDataLoad) {
							if (!result.substring(0, 9).contains("<!DOCTYPE") && !result.substring(0, 6).contains("<html>")
									&& !result.equals("")) {
								mgridView.setAdapter(mImageAdapter);
							} else showToast();
						}

					}

				}
			}
			
			} catch (Exception e) {
				showToast();}

	}
	public void showToast(){
		Toast.makeText(getBaseContext(),
				"there is some issues in loading data please try again later ",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads mMerchantProductcollection directly, so the count and items reflect whatever parseJson
	 * has added by the time the grid asks.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return mMerchantProductcollection._merchantproducts.size();
		}

		@Override
		public Object getItem(int position) {
			return mMerchantProductcollection._merchantproducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds fresh views on every call. When convertView is given, the holder from its tag is
		 * reused and the views made above are dropped. Sizes are screen fractions: at 480x800 the
		 * image is 192x240 px, the cell 240x336 px and the name 216x64 px.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout namelayout;
			ImageView imageView;
			TextView nametxtview;
			ViewHolder vHolder = new ViewHolder();

			namelayout = new LinearLayout(context);
			imageView = new ImageView(context);
			nametxtview = new TextView(context);
			
			// Each bind creates its own ImageThreadLoader rather than using the shared imageLoader
			// field.
			ImageThreadLoader imgloadLoader = new ImageThreadLoader(context);

			if (convertView == null) {
				
				imageView.setLayoutParams(new AbsListView.LayoutParams( (int) ( mScreenWidth  * 0.40f ), (int) ( mScreenHeight  * 0.30f )));
				namelayout.setLayoutParams(new AbsListView.LayoutParams( (int) ( mScreenWidth  * 0.50f ), (int) ( mScreenHeight  * 0.42f )));
				
				namelayout.setOrientation(LinearLayout.VERTICAL);
				namelayout.setId(position);
				namelayout.setBackgroundResource(R.drawable.box_new);
				
				namelayout.removeAllViews();
				namelayout.addView(imageView, 0);
				namelayout.setGravity(Gravity.CENTER);
				
				nametxtview.setTextAppearance(MerchantMainPage.this,
						android.R.style.TextAppearance_Small);
				nametxtview.setLayoutParams(new LayoutParams((int) ( mScreenWidth  * 0.45f ), (int) ( mScreenHeight  * 0.08)));
				nametxtview.setGravity(Gravity.CENTER);
				nametxtview.setMaxLines(2);
				nametxtview.setTextColor(Color.BLACK);
				nametxtview.setTextSize(16);

				namelayout.addView(nametxtview, 1);

				vHolder.lLayoutName = namelayout;
				vHolder.txtViewProductName = nametxtview;
				vHolder.imgViewProduct = imageView;
				namelayout.setTag(vHolder);

			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			try {
				
				MerchantProduct merProduct = (MerchantProduct) getItem(position);
				vHolder.txtViewProductName.setText(merProduct.mMerchantProductName);
				// The image view is tagged with its URL before DisplayImage. The click listener is
				// replaced on every bind, so a recycled cell opens the category at its current
				// position.
				vHolder.imgViewProduct.setTag(merProduct.mPicUrl);
				imgloadLoader.DisplayImage(merProduct.mPicUrl,context, vHolder.imgViewProduct);

				vHolder.lLayoutName
						.setOnClickListener(new onBusinessLounge_ItemClick(
								position));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return vHolder.lLayoutName;
		}

		/**
		 * Kept as the cell's tag so a recycled cell can be rebound to new data.
		 */
		class ViewHolder {
			ImageView imgViewProduct;
			LinearLayout lLayoutName;
			TextView txtViewProductName;
		}

	}

	@Override
	public void setHttpStringResponse(StringBuilder result) {
		
		parseJson(result);
	}

	public class onBusinessLounge_ItemClick implements View.OnClickListener {
		int position;

		public onBusinessLounge_ItemClick(int pos) {
			position = pos;
		}

		/**
		 * Sends the category number and name with caseflag 0. The request code routes the returned
		 * data to onActivityResult.
		 */
		@Override
		public void onClick(View v) {
			MerchantProduct temp = (MerchantProduct)mImageAdapter.getItem(position);
			String no=temp.mMerchant_Cat_number;
			
			String name=temp.mMerchantProductName;
			Intent productlist = new Intent(MerchantMainPage.this,
					CustomCommonListviewLayout.class);
			productlist.putExtra("Cat_id", no);
			productlist.putExtra("Cat_name", name);
			productlist.putExtra("caseflag", 0);
			startActivityForResult(productlist, RESULT_BACK_BUSINESSGRID);
		}

	}

	public void addItem(MerchantProduct product) {
		mMerchantProductcollection.CreateCollection(product);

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
		
		try {
			// The More button listener is rebuilt on every resume from the scroll view, the menu
			// and the button; failures are printed, not rethrown.
			mMoreBtn.setOnClickListener(new TopBottomBar_Identifier.ClickListenerForScrolling(scrollView,TopBottomBar.menu,mMoreBtn));	
		} catch (Exception ex) {ex.printStackTrace();}
		
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		// Scrolls the container to an x equal to the menu's measured width, e.g. 300 for a 300 px
		// menu.
		int initialwidth = TopBottomBar.menu.getMeasuredWidth();
		scrollView.smoothScrollTo(initialwidth, 0);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the grid request code with returned data is handled. When IsBack is "true", a
		// Count_Badge of "3" shows 3 on the badge and "0" hides it. A missing extra or a
		// non-numeric count throws, and the exception is caught and printed.
		switch (requestCode) {
		case RESULT_BACK_BUSINESSGRID:
			if (data != null) {
				try{
					int initialwidth = TopBottomBar.menu.getMeasuredWidth();
					scrollView.smoothScrollTo(initialwidth, 0);
					String mIsBack = data.getStringExtra("IsBack");
					String mCountBadge = data.getStringExtra("Count_Badge");
					if(mIsBack.equals("true")){
						if(Integer.parseInt(mCountBadge) !=0){
							((TextView)TopBottomBar.menu.findViewById(R.id.cartcount)).setVisibility(View.VISIBLE);
							((TextView)TopBottomBar.menu.findViewById(R.id.cartcount)).setText(mCountBadge);
						}else{
							((TextView)TopBottomBar.menu.findViewById(R.id.cartcount)).setVisibility(View.GONE);
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		default: break;
		}
	}

	


	private TopBottomBar_Identifier TopBottomBar;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears shared state before finishing. The shrunken bitmap is recycled, the
		// MerchantFavouriteProduct preferences are wiped with a synchronous commit, the singleton
		// badge count is reset to 0 and the cart collection is emptied. The super call still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			try{
				if (mImageShrinker.mShrinkedImage != null)
					mImageShrinker.mShrinkedImage.recycle();
				  
				  SharedPreferences preferences =this.getSharedPreferences("MerchantFavouriteProduct", Context.MODE_PRIVATE);
				  SharedPreferences.Editor editor = preferences.edit().clear();
				  editor.commit();
				  
				  msingleTon.Count_Badge=0;
				  
				  AddToCartActivity.mProductcollection._merchantproducts.clear();
			  }catch(Exception e){e.printStackTrace();}
			
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Overrides BaseActivity's service address hook with the category endpoint.
	 */
	@Override
	public String getServiceUrl()
	{
		return "http://catalog.example/services/Merchantdisplaydata.aspx";
	}
	
	/**
	 * Returning false leaves the touch event unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	public class SizeCallbackForMenu implements CustomHorizontalScrollView.SizeCallback{
		 
		View btnSlide;
		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide=btnSlide;
		}
		
		int btnWidth;
	
	   /**
	    * Records the slide button's measured width on each global layout and prints it.
	    */
	   public void onGlobalLayout() {
	    	btnWidth = btnSlide.getMeasuredWidth();
	    	
	    	System.out.println("btnWidth="+btnWidth);
	    }

		
		/**
		 * Passes each child's size through unchanged, except child 0, whose width is cut by 90 px,
		 * e.g. a w of 480 gives 390.
		 */
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			
			if (idx == menuIdx) {
				dims[0] = w - 90;
			}
		}
	 	     	 
	}
}
