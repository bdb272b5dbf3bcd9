/*
 * Builds the shared chrome for a screen: a top bar with a "More" button and title or up/down
 * buttons, and a slide-out side menu placed left of the main content inside a horizontal scroller.
 * Call createMenuLayout first to inflate the menu, then createCommand_More, which needs that menu
 * and builds the More button layout, then one of the createTopBar overloads, which attach that
 * layout. The More button toggles the menu by scrolling. Taps on menu rows come back through
 * SlideBarButton_OnTouch and open activities or hide the menu. Account details load in the
 * background and fill the menu's profile views when IMyAccountInfoProcessor_MyAccountInfoProcessed
 * is called.
 */
package com.galdezo.wuclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdezo.collection.SingleTon;
import com.galdezo.collectionparcelable.ParcelableMerchantBottomBar;
import com.galdezo.controls.BottomBarButton;
import com.galdezo.controls.CustomHorizontalScrollView;
import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.CustomViewGroup;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.ISlideBarButton;
import com.galdezo.myaccount.IMyAccountInfoProcessor;
import com.galdezo.myaccount.MyAccountInfo;
import com.galdezo.myaccount.MyAccountInfoProcessor;
import com.galdezo.tools.ImageShrinker;

import java.util.ArrayList;

public class TopBottomBar_Identifier implements ISlideBarButton,
		IMyAccountInfoProcessor {
	public LinearLayout mMenu_account;

	public CustomViewGroup[] mSlideBarMain;
	/**
	 * Menu row view ids; an id's position here is the index the row is built with in
	 * createMenuLayout, and OnSlideBarButton_Touch branches on those same positions 0 to 5.
	 */
	int[] SlideBar_Ids = new int[] { R.id.menu_account, R.id.menu_collection,
			R.id.menu_bag, R.id.menu_saved, R.id.menu_coupons,
			R.id.menu_businessloungelogout };
	public LinearLayout menuline_1;
	public LinearLayout menuline_2;
	public ImageView profile_image;
	public TextView profile_name;
	public TextView ticket_count;

	private static final int RESULT_BACK = 101;
	public BottomBarButton bbb;
	/**
	 * Menu position of the screen using this bar; tapping the row for the current screen hides the
	 * menu instead of opening that screen again.
	 */
	private int CurrentIndex;
	public BottomBarButton[] mBottomBarButton;
	private static ImageShrinker mImageShrinker;
	private LinearLayout mMoreLayout;
	private CustomImageView mMoreBtn;
	/**
	 * Static, so it holds the More button from the most recently built ClickListenerForScrolling
	 * across all instances.
	 */
	static CustomImageView MoreBtn;
	private ImageThreadLoader imageLoader;
	private CustomHorizontalScrollView scrollview;
	private LinearLayout mMain;
	public View menu;
	private int mScreenWidth;
	TextView Title_txt;
	private String mInfiniProductId;
	private Context context;
	private SingleTon mSingleton;

	private ArrayList<ParcelableMerchantBottomBar> _merchantBotBar;

	/**
	 * ScreenWidth is the full width in pixels that the title widths below are derived from.
	 */
	public TopBottomBar_Identifier(Context context, int ScreenWidth) {
		this.mScreenWidth = ScreenWidth;
		this.context = context;
		mImageShrinker = new ImageShrinker(this.context);
		imageLoader = ImageThreadLoader.getSavedInstance(this.context);
		imageLoader.mIsSaveToSd = false;
		mSingleton = SingleTon.getSavedInstance();
	}

	/**
	 * Needs createCommand_More to have run first, since mMoreLayout is created there and is added
	 * here.
	 */
	public void createTopBar(int ButtonWidth, int ButtonHeight,
			String Titletext, RelativeLayout topbar) {
		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams01.setMargins(0, 0, 0, 0);
		layoutParams01.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams01.addRule(RelativeLayout.CENTER_VERTICAL);
		topbar.addView(mMoreLayout, layoutParams01);

		// The title gets whatever width the More button leaves, e.g. 480 - 80 = 400 pixels.
		int SpaceForTextview = mScreenWidth - ButtonWidth;

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				SpaceForTextview, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(5, 0, 5, 0);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF works only because mMoreLayout was given id 1 in createCommand_More; the title
		// gets id 2 so the two ids stay apart.
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, mMoreLayout.getId());
		// *************************************** For Changing the custom
		// Font*************************************
		TextView appName = new TextView(context);

		LayoutParams params = new LayoutParams(SpaceForTextview,
				LayoutParams.WRAP_CONTENT);
		// These linear params are replaced by layoutParams2 when the view is added to the top bar
		// below.
		appName.setLayoutParams(params);
		appName.setMaxLines(1);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/bisque.ttf");
		appName.setId(2);
		appName.setTypeface(typeFace);

		appName.setText(Titletext);
		appName.setTextSize(30);

		appName.setTextColor(Color.WHITE);
		appName.setGravity(android.view.Gravity.LEFT);

		topbar.addView(appName, layoutParams2);
	}

	/**
	 * Needs createMenuLayout to have run first, because menu is handed both to the click listener
	 * and to the scroller as its first child.
	 */
	public void createCommand_More(int width, int height,
			CustomHorizontalScrollView scrollView, LinearLayout mMain,
			int CurrentIndex) {

		this.scrollview = scrollView;
		this.mMain = mMain;
		this.CurrentIndex = CurrentIndex;

		mMoreLayout = new LinearLayout(context);
		mMoreLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mMoreLayout.setOrientation(LinearLayout.HORIZONTAL);

		mMoreLayout.setGravity(android.view.Gravity.CENTER);
		mMoreLayout.setId(1);

		mMoreBtn = new CustomImageView(context, width, height);
		mMoreBtn.setImageBitmap(mImageShrinker
				.getShrinkedImages(R.drawable.more_btn));
		mMoreBtn.setScaleType(ImageView.ScaleType.FIT_XY);

		mMoreBtn.setOnClickListener(new ClickListenerForScrolling(scrollView,
				menu, mMoreBtn));

		// The menu sits at index 0 and the main content at index 1, so the menu lies off screen to
		// the left until it is scrolled in.
		View[] children = new View[] { menu, mMain };

		// Scroll to app (view[1]) when layout finished.
		int scrollToViewIdx = 1;
		// Failures while setting up the scroller are only printed; the More button is still added
		// below.
		try {
			scrollView.initViews(children, scrollToViewIdx,
					new SizeCallbackForMenu(mMoreBtn));
		} catch (Exception e) {

			System.out.println(e);
		}
		mMoreLayout.addView(mMoreBtn, 0);

	}

	/**
	 * Also starts the account request, whose callback fills the profile views looked up further
	 * down.
	 */
	public void createMenuLayout() {

		initMyAccountInfo();
		this.menu = LayoutInflater.from(this.context).inflate(
				R.layout.horz_scroll_menu, null);
		// The cart badge is shown only for a nonzero count and hidden entirely (GONE) otherwise.
		if (mSingleton.Count_Badge != 0) {
			((TextView) menu.findViewById(R.id.cartcount))
					.setVisibility(View.VISIBLE);
			((TextView) menu.findViewById(R.id.cartcount)).setText(String
					.valueOf(mSingleton.Count_Badge));

		} else {
			((TextView) menu.findViewById(R.id.cartcount))
					.setVisibility(View.GONE);
		}

		try {
			mMenu_account = (LinearLayout) menu.findViewById(R.id.menu_account);
			profile_image = (ImageView) menu.findViewById(R.id.profile_image);
			profile_name = (TextView) menu.findViewById(R.id.profile_name);
			ticket_count = (TextView) menu.findViewById(R.id.count);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each row is wrapped with its array position and reports taps back to this object as
		// delegate.
		mSlideBarMain = new CustomViewGroup[SlideBar_Ids.length];
		for (int i = 0; i < SlideBar_Ids.length; i++) {
			CustomViewGroup cv = new CustomViewGroup(this.context,
					SlideBar_Ids[i], i, menu);
			mSlideBarMain[i] = cv;
			cv.setDelegate(this);
		}

	}

	@Override
	public void SlideBarButton_OnTouch(int buttonID) {
		try {
			OnSlideBarButton_Touch(buttonID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 2 ignores CurrentIndex and always opens the cart. Indexes 2, 3 and 4 cast context to
	 * Activity for startActivityForResult, so context must be an Activity for those rows.
	 */
	private void OnSlideBarButton_Touch(int index) {

		if (index == 0) {
			Intent in = new Intent(context, MyAccountActivity.class);
			context.startActivity(in);

		}
		// If this screen is already the target, the menu is scrolled away by its own width;
		// otherwise the target screen is started.
		if (index == 1) {

			if (CurrentIndex == index) {
				int menuWidth = menu.getMeasuredWidth();
				// Ensure menu is visible
				this.menu.setVisibility(View.VISIBLE);
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				this.scrollview.smoothScrollTo(left, 0);
			} else {

				Intent in = new Intent(context, MerchantMainPage.class);
				// CLEAR_TOP reuses an existing instance of the target in the task and closes the
				// activities above it, rather than stacking a new copy.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(in);
			}

		}
		if (index == 2) {
			Intent in = new Intent(context, AddToCartActivity.class);
			in.putExtra("ProductId", "33619838");

			((Activity) context).startActivityForResult(in, RESULT_BACK);
		}
		if (index == 3) {
			if (CurrentIndex == index) {
				int menuWidth = menu.getMeasuredWidth();
				// Ensure menu is visible
				this.menu.setVisibility(View.VISIBLE);
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				this.scrollview.smoothScrollTo(left, 0);
			} else {

				Intent in = new Intent(context, CustomCommonListviewLayout.class);
				in.putExtra("Cat_name", "Favourites");
				in.putExtra("caseflag", 1);
				((Activity) context).startActivityForResult(in, RESULT_BACK);
			}
		}
		if (index == 4) {
			Intent in = new Intent(context, MerchantProductCouponActivity.class);
			((Activity) context).startActivityForResult(in, RESULT_BACK);
		}
		// Logout is left entirely to BaseActivity.
		if (index == 5) {
			BaseActivity.logout(context);
		}
	}

	/**
	 * Sizes the scroller's children so the menu stops short of the full width by the More button's
	 * width, leaving the button visible while the menu is open.
	 */
	public class SizeCallbackForMenu implements CustomHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		public void onGlobalLayout() {
			// btnWidth stays zero until this records the button's measured width, and a zero width
			// would give the menu the full width.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		/**
		 * Writes the child's size into dims as {width, height}. Only child 0, the menu, is
		 * narrowed, e.g. w = 480 and btnWidth = 60 give a menu 420 wide; every other child keeps w
		 * by h.
		 */
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				dims[0] = w - btnWidth;
			}
		}
	}

	/**
	 * Toggles the menu each time the More button is tapped, keeping its own open or closed flag.
	 */
	public static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;
		/**
		 * Menu must NOT be out/shown to start with.
		 */
		boolean menuOut = false;

		public ClickListenerForScrolling(HorizontalScrollView scrollView,
				View menu, CustomImageView mMoreBtn) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
			TopBottomBar_Identifier.MoreBtn = mMoreBtn;
		}

		@Override
		public void onClick(View v) {
			// Posting runs the scroll after pending layout, so the menu's measured width is
			// available.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					int menuWidth = menu.getMeasuredWidth();

					// Ensure menu is visible
					menu.setVisibility(View.VISIBLE);

					// Scrolling to x = 0 shows the menu at the left; scrolling to its width moves
					// it back off screen.
					if (!menuOut) {
						// Scroll to 0 to reveal menu
						int left = 0;
						scrollView.smoothScrollTo(left, 0);
					} else {
						// Scroll to menuWidth so menu isn't on screen.
						int left = menuWidth;
						scrollView.smoothScrollTo(left, 0);

					}
					// The flag flips on every tap and is not updated by other scrolls, such as the
					// ones in OnSlideBarButton_Touch.
					menuOut = !menuOut;
				}
			});
		}

	}

	/**
	 * Like the title overload but with no title: the More layout sits at the left, and the up and
	 * down buttons sit at the right, split by a one-pixel-wide divider. It also requires
	 * createCommand_More to have run first.
	 */
	public void createTopBar(int mTitlebarHeight, RelativeLayout mTopBar,
			ImageButton topBar_upbutton_detailpage,
			ImageButton topBar_downbutton_detailpage) {

		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams01.setMargins(0, 0, 0, 0);
		layoutParams01.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams01.addRule(RelativeLayout.CENTER_VERTICAL);
		mTopBar.addView(mMoreLayout, layoutParams01);

		LinearLayout topbarbuttons = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		topbarbuttons.setLayoutParams(params);
		topBar_upbutton_detailpage.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		topBar_upbutton_detailpage
				.setBackgroundResource(R.drawable.merchant_topbar_upbutton);
		View v = new View(context);
		v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		v.setBackgroundColor(Color.parseColor("#A0A0A0"));
		topBar_downbutton_detailpage.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		topBar_downbutton_detailpage
				.setBackgroundResource(R.drawable.merchant_topbar_downbutton);
		// Fixed indices keep the order up button, divider, down button.
		topbarbuttons.addView(topBar_upbutton_detailpage, 0);
		topbarbuttons.addView(v, 1);
		topbarbuttons.addView(topBar_downbutton_detailpage, 2);
		mTopBar.addView(topbarbuttons, params);

	}

	/**
	 * Unlike the other overloads, this one adds no More button; a title fills the left part of the
	 * bar and the up/down pair sits at the right.
	 */
	public void createTopBar(int mTitlebarHeight, RelativeLayout mTopBar,
			ImageButton topBar_upbutton_detailpage,
			ImageButton topBar_downbutton_detailpage, String title) {

		LinearLayout topbarbuttons = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		topbarbuttons.setLayoutParams(params);
		topBar_upbutton_detailpage.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		topBar_upbutton_detailpage
				.setBackgroundResource(R.drawable.merchant_topbar_upbutton);

		View v = new View(context);
		v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		v.setBackgroundColor(Color.parseColor("#A0A0A0"));
		topBar_downbutton_detailpage.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		topBar_downbutton_detailpage
				.setBackgroundResource(R.drawable.merchant_topbar_downbutton);
		topbarbuttons.addView(topBar_upbutton_detailpage, 0);
		topbarbuttons.addView(v, 1);
		topbarbuttons.addView(topBar_downbutton_detailpage, 2);

		// The title takes 70% of the screen width, e.g. 480 * 0.7 = 336 pixels, leaving room for
		// the buttons.
		int SpaceForTextview = (int) (mScreenWidth * 0.7);

		Title_txt = new TextView(context);
		RelativeLayout.LayoutParams txt_param = new RelativeLayout.LayoutParams(
				SpaceForTextview, mTitlebarHeight);
		Title_txt.setTextAppearance(context, android.R.style.TextAppearance_Large);
		Title_txt.setGravity(android.view.Gravity.CENTER_VERTICAL);
		txt_param.setMargins(10, 0, 0, 0);
		txt_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		Title_txt.setText(title);
		Title_txt.setMaxLines(1);
		Title_txt.setLayoutParams(txt_param);
		mTopBar.addView(Title_txt, txt_param);
		mTopBar.addView(topbarbuttons, params);

	}

	/**
	 * The request is keyed by the session id held in the singleton; the result arrives through
	 * IMyAccountInfoProcessor_MyAccountInfoProcessed.
	 */
	private void initMyAccountInfo() {
		MyAccountInfoProcessor myAccountInfoProcessor = new MyAccountInfoProcessor();
		myAccountInfoProcessor.setDelegate(this);
		myAccountInfoProcessor.getMyAccountInfo("GetTicketInfoBySessionId",
				mSingleton.mPHPSessionId);
	}

	/**
	 * Fills the profile image, name and ticket count found in createMenuLayout; any exception,
	 * such as those views not yet being set, is logged and the views keep their old content.
	 */
	@Override
	public void IMyAccountInfoProcessor_MyAccountInfoProcessed(
			MyAccountInfo _MyAccountInfo) {
		try {
			profile_image.setTag(_MyAccountInfo.mProfileImage);
			imageLoader.DisplayImage(_MyAccountInfo.mProfileImage, context,
					profile_image);
			profile_name.setText(_MyAccountInfo.mProfileName);
			ticket_count.setText(_MyAccountInfo.mTicketCount);
		} catch (Exception e) {
			Log.d("", e.getMessage());
		}
	}
}
