/*
 * Shows a list of image URLs full screen, one at a time, in a portrait activity with a top bar
 * holding a back button, an "n of total" title and a share button. onCreate reads the start index,
 * total and URL list from the launching intent, measures the screen, then builds the layout in a
 * fixed order. A GestureListener turns horizontal flings into index changes that wrap at either
 * end and hands each new URL to the shared ImageThreadLoader. The loader is put into full-screen,
 * save-to-SD mode while this screen is open. Back, the back key and onDestroy switch those flags
 * off again, and sharing attaches the image file the loader saved.
 */
package com.galdezo.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.android.R;
import com.galdezo.collection.SingleTon;
import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.TouchImageView;
import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IBarButton;
import com.galdezo.interfaces.IDataProcessor;
import com.galdezo.tools.FileManager;
import com.galdezo.tools.ImageShrinker;

import java.util.ArrayList;

public class FullScreenGallery extends Activity implements IBarButton,
		IDataProcessor {

	public ImageThreadLoader imageLoader;
	private RectF displayRect;
	private TouchImageView mImageView;
	public int mScreenWidth;
	public int mScreenHeight;
	private int mStatusBarHeight;
	private int mHeightTopBar;
	private SingleTon mSingleTon;
	private int mWidhtTopBar;
	private int mHeightBottomBarButton;
	private int mWidthBottomBarButton;
	private TextView txtvuTitle;
	private CustomImageView mBack;
	private RelativeLayout mTopBar;
	ViewFlipper viewFlipper;
	private int mImageIndex;
	public int mImageHeight;
	private RelativeLayout mMain;
	private int mTotal_Images;
	private View popoverView;
	private float width;
	private float height;
	private float dx;
	private float dy;
	private DisplayMetrics mDisplayMetrics;
	private CustomImageView shareButton;
	private LinearLayout mMidView;
	RelativeLayout Back_button_relativelayout;
	RelativeLayout button_relativelayout;
	private ArrayList<String> mProductImages = new ArrayList<String>();
	public boolean mIsSwipRight = false;
	public boolean mIsSwipLeft = false;
	public boolean mIsZoom = false;
	public boolean mIsScroll = true;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private String mMailAddress;
	private String mAccess_Token = "";
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private int touchSlopSquare;
	private ImageShrinker mImageShrinker;

	/**
	 * Detector whose listener handles taps and flings; it only acts on events that are passed to
	 * gdt.onTouchEvent.
	 */
	public final GestureDetector gdt = new GestureDetector(
			new GestureListener());

	@Override
	/** Standard override to get things going. */
	public void onCreate(Bundle savedInstanceState) {
		// Extras must be read before CalculateScreenDimensions and CreateMainLayout, because
		// CreateGallery indexes mProductImages with mImageIndex. Without extras the list stays
		// empty, get(0) throws, and CreateGallery catches it, leaving a blank image.
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mImageShrinker = new ImageShrinker(this);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mSingleTon = SingleTon.getSavedInstance();
		imageLoader = ImageThreadLoader.getSavedInstance(this);
		// The loader is a saved instance reused across screens, so these flags change its
		// behaviour for every caller until they are reset on back or destroy.
		imageLoader.mIsSaveToSd = true;
		imageLoader.isFullScreen = true;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			mImageIndex = b.getInt("Index");
			mTotal_Images = b.getInt("Total-Images");
			mProductImages = b.getStringArrayList("ImageUrl");
		}

		CalculateScreenDimensions();
		CreateMainLayout();
	}

	/**
	 * Maps gestures to gallery actions: a tap re-shows the top bar, and a horizontal fling moves
	 * one image forward or back.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final float SWIPE_MAX_OFF_PATH = 200;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap brings the top bar back for a few seconds.
			showTopBar();
			HideBarsDelayed(5000);
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A fling counts as leftward when it travels more than 120 px right to left at over
			// 200 px/s. It then advances the index, wrapping from the last image to 0; with 5
			// images, index 4 becomes 0.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				// The index moves even when mIsScroll is false, so the title and image can fall
				// out of step until the next accepted swipe.
				if (mImageIndex < mProductImages.size() - 1)
					mImageIndex += 1;
				else
					mImageIndex = 0;

				try {
					if (mIsScroll) {
						mIsZoom = false;
						// The title is 1-based: index 0 shows "1 of N".
						setTitleText(mImageIndex + 1);
						SwipeLeftView();

						// The view is tagged with its URL before loading, so the loader has the
						// URL of the latest request attached to the view.
						String Url = mProductImages.get(mImageIndex);
						mImageView.setTag(Url);
						imageLoader.DisplayImage(Url, FullScreenGallery.this,
								mImageView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// A rightward fling steps back, wrapping from index 0 to the last image.
				if (mImageIndex > 0)
					mImageIndex -= 1;
				else
					mImageIndex = mProductImages.size() - 1;

				try {
					if (mIsScroll) {
						mIsZoom = false;
						setTitleText(mImageIndex + 1);
						SwipeRightView();

						String Url = mProductImages.get(mImageIndex);
						mImageView.setTag(Url);
						imageLoader.DisplayImage(Url, FullScreenGallery.this,
								mImageView);
					}

					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Vertical swipes are ignored.
			if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			}

			return false;
		}

	}

	/**
	 * The visible display frame read into rectgle is not used further; bar sizes come from display
	 * density.
	 */
	private void CalculateScreenDimensions() {

		Rect rectgle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;

		double ScalingFactor = 1;
		// ScalingFactor is still 1 here, so the status-bar height is a fixed 30 px at any density.
		mStatusBarHeight = (int) (30 * ScalingFactor);

		// Above density 1 the factor is density times 1.2. At density 2.0 that is 2.4, so each bar
		// size is 45 * 2.4 = 108 px; at 1.5 it is 81 px; at 1.0 or lower it stays 45 px.
		if (mDisplayMetrics.density > 1f)
			ScalingFactor = mDisplayMetrics.density * 1.2d;
		else
			ScalingFactor = 1;

		mWidhtTopBar = (int) (45 * ScalingFactor);
		mHeightTopBar = (int) (45 * ScalingFactor);
		mWidthBottomBarButton = (int) (45 * ScalingFactor);
		mHeightBottomBarButton = (int) (45 * ScalingFactor);
	}

	private void CreateMainLayout() {

		mMain = new RelativeLayout(this);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 0, 0, 0);
		mMain.setLayoutParams(layout);

		// The spinner is child 0, so the image layer drawn above it hides it once a bitmap is
		// shown.
		ProgressBar pb = new ProgressBar(FullScreenGallery.this, null,
				android.R.attr.progressBarStyle);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		pb.setLayoutParams(params);
		pb.setVisibility(View.VISIBLE);
		mMain.addView(pb, 0);

		try {
			// Order matters. CreateGallery puts the flipper at index 1 before CreateTopBar inserts
			// at index 2. CreateTopBar must create txtvuTitle before setTitleText dereferences it.
			// Any exception skips the rest, but the content view is still set.
			CreateGallery();
			CreateTopBar();
			setTitleText(mImageIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(mMain);
	}

	private void CreateTopBar() {
		initTopBar();
		AddControlsInTopBar();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(0, 0, 0, 0);

		// The bar spans the full measured screen width at the scaled bar height.
		layoutParams.width = mScreenWidth;
		layoutParams.height = mHeightTopBar;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mMain.addView(mTopBar, 2, layoutParams);
	}

	public void CreateGallery() {
		try {
			mMidView = new LinearLayout(this);
			mImageView = new TouchImageView(this);

			// The image view is given the full screen size and sits underneath the top bar.
			mImageHeight = mScreenHeight;

			RelativeLayout.LayoutParams mMainParams = new RelativeLayout.LayoutParams(
					mScreenWidth, mScreenHeight);

			mImageView.setLayoutParams(mMainParams);
			// mTopBar does not exist yet, so showTopBar does nothing. The delayed hide still fires
			// 5 s later and hides the bar built in the meantime.
			showTopBar();
			HideBarsDelayed(5000);

			viewFlipper = new ViewFlipper(this);

			mMidView.addView(mImageView, 0);

			viewFlipper.setFlipInterval(60);
			// The flipper holds only mMidView, so showNext and showPrevious redisplay that same
			// child; the slide animations are the visual cue of a swipe.
			viewFlipper.addView(mMidView);

			slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
			slideLeftOut = AnimationUtils.loadAnimation(this,R.anim.slide_left_out);

			slideRightIn = AnimationUtils.loadAnimation(this,R.anim.slide_right_in);
			slideRightOut = AnimationUtils.loadAnimation(this,R.anim.slide_right_out);

			mMain.addView(viewFlipper, 1);

			String Url = mProductImages.get(mImageIndex);
			mImageView.setTag(Url);
			imageLoader.DisplayImage(Url, FullScreenGallery.this, mImageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTopBar() {
		// The bar is built only once, even if this method is called again.
		if (mTopBar == null) {
			mTopBar = new RelativeLayout(this);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			mTopBar.setLayoutParams(layoutParams);
			mTopBar.setGravity(Gravity.CENTER_VERTICAL);
			mTopBar.setBackgroundResource(R.drawable.header_bg);
		}
	}

	private void AddControlsInTopBar() {

		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.width = mScreenWidth;
		rl.setLayoutParams(layoutParams1);

		rl.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		createCommand_Back(mWidhtTopBar, mHeightTopBar);
		rl.addView(Back_button_relativelayout, layoutParams2);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);

		// This placeholder uses the 0-based index. CreateMainLayout overwrites it straight away
		// with the 1-based text.
		rl.addView(getTitleView(String.format("%d %s %d", mImageIndex, "of",
				mTotal_Images)), layoutParams4);

		mTopBar.addView(rl, 0);

		CreateCommand_Share(mWidhtTopBar, mHeightTopBar);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The share button is pushed right by a left margin of 82% of the width; on a 720 px
		// screen that is 590 px.
		layoutParams3.setMargins((int) (mScreenWidth * 0.82), 0, 0, 0);
		layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);

		mTopBar.addView(shareButton, layoutParams3);
	}

	public void createCommand_Back(int width, int height) {
		mBack = new CustomImageView(this, width, height);

		mBack.setImageBitmap(mImageShrinker
				.getShrinkedImages(R.drawable.arrow_back));

		mBack.setScaleType(ImageView.ScaleType.FIT_XY);
		// The fixed id gives the back button a known id within its container.
		mBack.setId(1);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared loader's full-screen flag is cleared before finishing, so later
				// screens do not inherit it.
				imageLoader.isFullScreen = false;
				FullScreenGallery.this.finish();
			}
		});

		Back_button_relativelayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams01.setMargins(0, 0, 0, 0);
		layoutParams01.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams01.addRule(RelativeLayout.CENTER_VERTICAL);

		Back_button_relativelayout.setLayoutParams(layoutParams01);
		// The same LayoutParams object is applied to both the container and the button inside it.
		Back_button_relativelayout.addView(mBack, layoutParams01);

	}

	private TextView getTitleView(String text) {
		// The title view is cached. The text argument only takes effect the first time; later
		// changes go through setTitleText.
		if (txtvuTitle == null) {

			txtvuTitle = new TextView(this);
			txtvuTitle.setTextSize(25);
			txtvuTitle.setText(text);
			txtvuTitle.setTextColor(Color.WHITE);
			txtvuTitle.setBackgroundColor(Color.TRANSPARENT);
			txtvuTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}

		return txtvuTitle;
	}

	private void CreateCommand_Share(int width, int height) {
		shareButton = new CustomImageView(this, width, height);

		shareButton.setImageBitmap(mImageShrinker
				.getShrinkedImages(R.drawable.prod_0));
		shareButton.setScaleType(ImageView.ScaleType.FIT_XY);

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSocialPopUp();
			}
		});
	}

	public void showSocialPopUp() {

		String mImagePath = null;
		// The attached file is the one saveImageToSd writes under the same name, so sharing sends
		// the most recently saved image.
		mImagePath = new FileManager().getFilePath("GalleryImage.jpg");
		mImagePath = "file://" + mImagePath;

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { mMailAddress });
		i.putExtra(Intent.EXTRA_SUBJECT, "InfiniApp");
		i.putExtra(Intent.EXTRA_STREAM, Uri.parse(mImagePath));
		try {
			// A chooser lets the user pick any app that accepts ACTION_SEND. If none can handle
			// it, a toast is shown instead of letting the exception escape.
			startActivity(Intent.createChooser(i, "Share Image..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(FullScreenGallery.this,
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void setTitleText(int currentIndex) {
		// txtvuTitle must already exist, which holds once CreateTopBar has run.
		txtvuTitle.setText(String.format("%d %s %d", currentIndex, "of",
				mTotal_Images));
	}

	private void showTopBar() {
		if (mTopBar != null) {
			mTopBar.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	private void hideTopBar() {
		if (mTopBar != null) {
			mTopBar.setVisibility(RelativeLayout.GONE);
		}
	}

	private Handler mHandler = new Handler();

	private void HideBarsDelayed(long milliseconds) {
		// Passing null removes every pending callback and message on this handler, not just
		// earlier hide tasks.
		mHandler.removeCallbacksAndMessages(null); // the bar hides that long after the latest tap

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideTopBar();
			}
		}, milliseconds);

	}

	@Override
	public void BarButton_OnTouch(int buttonID) {
	}

	public void SwipeLeftView() {
		viewFlipper.setInAnimation(slideLeftIn);
		viewFlipper.setOutAnimation(slideLeftOut);
		viewFlipper.showNext();
		// The old bitmap is replaced with a transparent image so it is not shown while the next
		// URL loads.
		SetNullToImage();
	}

	public void SwipeRightView() {
		viewFlipper.setInAnimation(slideRightIn);
		viewFlipper.setOutAnimation(slideRightOut);
		viewFlipper.showPrevious();
		SetNullToImage();
	}

	public void SetNullToImage() {
		mImageView
				.setImageBitmap(mImageShrinker
						.getShrinkedImages(R.drawable.transparent));
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	@Override
	public void setHttpStringResponse(StringBuilder result) {
	}

	public String getProgressBarTitle() {
		return "Autehnticating with facebook";
	}

	@Override
	public String getServiceUrl() {
		return null;
	}

	public void saveImageToSd(Bitmap result) {
		// Each save overwrites the same file name, so only one gallery image is kept for sharing.
		new FileManager().saveToSD(result, "GalleryImage.jpg");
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
		try {
			// Recycling frees the shrinker's last bitmap. The try keeps a failure here from
			// skipping super.onDestroy.
			mImageShrinker.mShrinkedImage.recycle();
			mImageShrinker = null;
			// Turns off SD saving on the shared loader so other screens using it stop writing
			// gallery files.
			imageLoader.mIsSaveToSd = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the back button: clears the full-screen flag and finishes, then still passes
			// the key on to the default handling.
			imageLoader.isFullScreen = false;
			FullScreenGallery.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
