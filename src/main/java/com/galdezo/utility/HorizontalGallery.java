package com.galdezo.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.facebook.android.R;
import com.galdezo.wuclean.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * HorizontalGallery A basic extension of the HorizontalScrollView that shows
 * one image at a time and flips between the images on swipes.
 */
public class HorizontalGallery extends HorizontalScrollView {
	
	private Context mContext;
	
	/*
	 * How many pixels should the user flick for the gallery to move
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	
	/*
	 * The velocity of the fling/flick motion
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	
	/*
	 * We save a set of items (drawable resource ids)
	 */
	public ArrayList mItems = null;
	
	/*
	 * Gesture Detection
	 */
	private GestureDetector mGestureDetector;
	
	/*
	 * Currently selected feature
	 */
	private int 		mActiveFeature = 0;
	public int 			CurrentIndex = 0;
	public Bitmap 		mShrinkedImage;
	private int 		mImageCount = 0;
	private LinearLayout internalWrapper;
    private ViewFlipper viewFlipper;
    private Animation 	slideLeftIn;
    private Animation 	slideLeftOut;
    private Animation 	slideRightIn;
    private Animation 	slideRightOut;  
    private ImageView   mSlideImage;

    private File cacheDir;
	
	/*
	 * Basic constructor prepares the cache directory and the image view
	 * that will show the current item
	 */
	public HorizontalGallery (Context context) {
		super (context);
		mContext = context;
		
		// External storage is used only when mounted; otherwise the app's private cache directory
		// is used, so cacheDir is never null here.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"InfiniApp");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
		
		// The slide image fills the screen, with bottom padding of 40% of the screen height.
        mSlideImage = new ImageView(mContext);
        // This constructor requires the context to be a MainActivity; any other context throws
        // ClassCastException. The view gets the full screen size.
        mSlideImage.setLayoutParams(new LinearLayout.LayoutParams(((MainActivity) mContext).mScreenWidth, ((MainActivity) mContext).mScreenHeight));
        mSlideImage.setPadding(0, 0, 0, (int)(((MainActivity) mContext).mScreenHeight * 0.4f));
	}
	
	/*
	 * Inherited constructor
	 */
	public HorizontalGallery (Context context, AttributeSet attrs, int defStyle) {
		// Unlike the single-argument constructor, this leaves cacheDir unset and gives the image
		// no layout params or padding.
		super (context, attrs, defStyle);
		mContext = context;
		mSlideImage = new ImageView(context);
	}
	
	/*
	 * Inherited constructor
	 */
	public HorizontalGallery (Context context, AttributeSet attrs) {
		super (context, attrs);
		mContext = context;
		mSlideImage = new ImageView(context);
	}

	/*
	 * This will take an array of items and then build up the gallery.
	 */
	public void setFeatureItems (ArrayList items) {
		/*
		 * Set values passed into the method to the class level objects
		 */
		mItems = items;
		
		/*
		 * This linear layout will hold each of the items added to it in a horizontal line.
		 */

		internalWrapper = new LinearLayout (getContext());
		// setFeatureItems also casts the context to MainActivity, whichever constructor was used.
		internalWrapper.setLayoutParams (new LinearLayout.LayoutParams (((MainActivity) mContext).mScreenWidth, ((MainActivity) mContext).mScreenHeight));
		internalWrapper.setOrientation (LinearLayout.HORIZONTAL);
		
		// Flipper - for animation
        viewFlipper =  new ViewFlipper(mContext);
        viewFlipper.setFlipInterval(60);
        viewFlipper.addView(internalWrapper);
		
        slideLeftIn = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_out);

        slideRightIn = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_right_out);        		
		
		// Add the Slide flipper to Horizontal Scroll View
		addView(viewFlipper);
		
        // mImageCount starts at 0, so the first item is shown. mItems must already be assigned.
        mSlideImage = getShrinkedImages(mImageCount);
        internalWrapper.addView(mSlideImage);
        
		/*
		 * This sets a touch listener for the gallery, which is then
		 * passed off to the gesture detector. We do this so we can get
		 * callback when the event stops and the user releases the view.
		 */
		setOnTouchListener (new OnTouchListener () {
			
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				/*
				 * Let the gesture detector handle the event first
				 */
				if (mGestureDetector.onTouchEvent (event)) {
					// A fling consumed by the detector skips the snap below.
					return (true);
				}
				/*
				 * The gesture has been released at this point, so we want to configure
				 * the gallery to "snap" to the selected item
				 */
				else if (event.getAction () == MotionEvent.ACTION_UP || event.getAction () == MotionEvent.ACTION_CANCEL) {
					/*
					 * Get the scroll location of the gallery and the measured width
					 * of each item. Then we can figure out which item should be displayed
					 */
					int scrollX = getScrollX ();
					// This is the touched view's width; a width of 0 makes the division below
					// throw ArithmeticException.
					int featureWidth = v.getMeasuredWidth();
					
					/*
					 * Round to the nearest item by adding half an item width
					 */
					mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
					// Example: scrollX 700 and width 480 give (700 + 240) / 480 = 1, so the view
					// scrolls to 480.
					int scrollTo = mActiveFeature * featureWidth;
					smoothScrollTo (scrollTo, 0);
					return (true);
				}
				else {
					return (false);
				}
			}
		});
		
		mGestureDetector = new GestureDetector (new MyGestureDetector ());
		
	}
	
	public void scrollToItem (int index) {
		mActiveFeature = index;
		getScrollX ();
		int featureWidth = getMeasuredWidth();
		// The index is not clamped, so values past the last item scroll past the content.
		int scrollTo = index * featureWidth;
		smoothScrollTo (scrollTo, 0);
	}
	
	public void SwipeLeftView(){
        viewFlipper.setInAnimation(slideLeftIn);
        viewFlipper.setOutAnimation(slideLeftOut);
        viewFlipper.showNext();             
        // This blanks the shared image; the fling handler then loads the new bitmap into the same
        // view.
        SetNullToImage();
    }
	
	public void SwipeRightView(){
        viewFlipper.setInAnimation(slideRightIn);
        viewFlipper.setOutAnimation(slideRightOut);
        viewFlipper.showPrevious();    
        SetNullToImage();
    }	
	
	/* Method:  SetNullToImage
	 * This method replaces the current image with a transparent one. It is called from the 
	 * Slide Left and Right method. 
	 */	
	public void SetNullToImage(){
	
		mSlideImage.setImageResource(R.drawable.transparent);
		
	}
	
	public ImageView getShrinkedImages(int Index){
		// Both the success and failure paths return the same mSlideImage instance.
		ImageView mDecodedImage = mSlideImage;
		try{
			if(mShrinkedImage != null){
				// Only one decoded bitmap is held at a time. The previous bitmap is recycled, so
				// nothing may still draw it.
				mShrinkedImage.recycle();
				mShrinkedImage = null;
			}
			// Each item's toString() must parse as an int resource id. Parse and index errors are
			// printed, not rethrown.
			mShrinkedImage = decodeFile(Integer.valueOf(mItems.get(Index).toString()));
			mSlideImage.setImageBitmap(mShrinkedImage);
			
			mDecodedImage = mSlideImage;
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return mDecodedImage;
	}
	
	 //decodes the drawable resource with the given id
    private Bitmap decodeFile(int iD){
    	Bitmap bmp = null;
        try {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeResource(this.mContext.getResources(), iD, options);
            int width_tmp=options.outWidth, height_tmp=options.outHeight;
            int scale = 1;
            while(true){
                // Example: 2400x1800 halves to 1200x900 (scale 2), then 600x450 (scale 3), and
                // stops because 225 < 290.
                if(width_tmp/2 < 290 || height_tmp/2 < 290)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale++;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            
            bmp = BitmapFactory.decodeResource(this.mContext.getResources(), iD, o2);
        } catch (Exception e) {}
        return bmp;
    }	
	
	/*
	 * The gesture listener waits for drag events. If we see a left or
	 * right fling that is fast enough, then we automatically scroll to
	 * the next or previous item in the list.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapUp (MotionEvent e) {
			return (super.onSingleTapUp (e));
		}
		
		@Override
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				/*
				 * The distance on the X axis and the X velocity both have to be
				 * greater than the defined thresholds
				 */
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY ) {
					/*
					 * This is for when we swipe to the NEXT item in the gallery
					 */
					    if(mImageCount != mItems.size()-1){
					    	mImageCount++;
					    	SwipeLeftView();
					    }
					
						int featureWidth = getMeasuredWidth();
						// This stays within 0..size-1. It is tracked apart from mImageCount, which
						// picks the bitmap.
						mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1 :mItems.size() -1;
						smoothScrollTo (mActiveFeature * featureWidth, 0);
						mSlideImage = getShrinkedImages(mImageCount);

		                // Items after the first use 25% bottom padding; index 0 keeps the 40% set
		                // in the constructor.
		                mSlideImage.setPadding(0, 0, 0, (int)(((MainActivity) mContext).mScreenHeight * 0.25f));
		                // mSlideImage is the same view already in the wrapper. Without removing it
		                // first, addView would throw IllegalStateException.
		                internalWrapper.removeAllViews();
						internalWrapper.addView(mSlideImage);
						return (true);
					
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY ) {
					/*
					 * This is for when we swipe to the PREVIOUS item in the gallery
					 */
						if(mImageCount != 0){
					    	mImageCount--;
					    	SwipeRightView();
					    }						
						int featureWidth = getMeasuredWidth();
						mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
						smoothScrollTo (mActiveFeature * featureWidth, 0);
						
						mSlideImage = getShrinkedImages(mImageCount);

		                mSlideImage.setPadding(0, 0, 0, (int)(((MainActivity) mContext).mScreenHeight * 0.25f));
		                if(mImageCount == 0){
		                	mSlideImage.setPadding(0, 0, 0, (int)(((MainActivity) mContext).mScreenHeight * 0.4f));
		                }
		                internalWrapper.removeAllViews();
						internalWrapper.addView(mSlideImage);
						
						return (true);
					
				}
			}
			catch (Exception e) {
				// Returning false lets the touch listener fall through to the ACTION_UP snap.
				Log.e ("Fling", "There was an error processing the Fling event:" + e.getMessage());
			}
			return (false);
		}
	}

}
