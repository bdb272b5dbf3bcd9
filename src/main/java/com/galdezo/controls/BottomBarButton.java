/*
 * Builds one bottom-bar tab as a FrameLayout: an image, a caption text over the same cell, and,
 * for the "Cart" caption only, a badge. Images come from the ImageThreadLoader returned by
 * getSavedInstance, and every DisplayImage call is preceded by setting the image view's tag to the
 * same string. Taps on the image or the text report this button's index to an IBarButton delegate
 * when one is set. startTransition shows the transition image and schedules endTransition 500 ms
 * later to restore the default image.
 */
package com.galdezo.controls;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdezo.dataprocessor.ImageThreadLoader;
import com.galdezo.interfaces.IBarButton;

/**
 * The width and height given at construction drive the image side, the paddings, the text box size
 * and the badge size, all computed once when the children are built.
 */
public class BottomBarButton extends FrameLayout
{

	private Context mContext;
	private int mWidth, mHeight, mIndex;
	private ImageView mImage;
	String mDefaultImage;
	private String mTransitionResource;
	private TextView mText;
	private CustomImageView mBadge;
	private LinearLayout mLayout;
	ImageThreadLoader imageLoader;
	private String strCaption;
	
	public int Width()
	{
		return mWidth;
	}
	
	public void setWidth(int width)
	{
		this.mWidth = width;
	}
	
	public int Height()
	{
		return mHeight;
	}
	
	public void setHeight(int height)
	{
		this.mHeight = height;
	}
	
	
	 public String getCaption() 
	 {
       	return strCaption;
	 }

	 public void setCaption(String caption) 
	 {
	 	this.strCaption = caption;
	 	if(mText != null)
	 	{
	 		this.mText.setText(caption);
	 	}
	 }
	 
	 public int getIndex() 
	 {
       	return mIndex;
	 }

	 public void setIndex(int _index) 
	 {
	 	this.mIndex = _index;
	 }
	 
	 public String getTransitionResource() 
	 {
       	return mTransitionResource;
	 }

	 public void setTransitionResource(String _TransitionResource) 
	 {
	 	this.mTransitionResource = _TransitionResource;
	 	this.mImage.setTag(_TransitionResource);
	 	this.imageLoader.DisplayImage(_TransitionResource, mContext, mImage);
	 }
	 
	 public void SetWidthHeight(int width, int height)
     {
    	mWidth = width;
    	mHeight = height;
        // redraw the frame
    	invalidate();
     }
	 
	 public String getDefaultImage() 
	 {
       	return mDefaultImage;
	 }

	 public void setDefaultImage(String _DefaultImage) 
	 {
	 	this.mDefaultImage = _DefaultImage;
	 	this.mImage.setTag(_DefaultImage);
	 	this.imageLoader.DisplayImage(_DefaultImage, mContext, mImage);
	 }
	 
	 public BottomBarButton(Context context, int _index, int width, int height, String _DefaultImage, String _TransitionResource, String _Caption) 
	 {
		super(context);
		
		// The SD-saving flag is switched off on the loader object before this button requests any
		// image.
		imageLoader=ImageThreadLoader.getSavedInstance(context);
		imageLoader.mIsSaveToSd=false;
		
		// The frame itself draws nothing; its children draw the image, text and badge.
		this.setWillNotDraw(true);
		
		this.mContext = context;
		this.mIndex = _index;
		this.mWidth = width;
		this.mHeight = height;
		this.mDefaultImage =  _DefaultImage;
		this.mTransitionResource = _TransitionResource;
		this.strCaption = _Caption;
		
		this.setForegroundGravity(Gravity.TOP);
        this.setPadding(0, 0, 0, 0);
		this.setMinimumWidth(width);
		this.setMinimumHeight(height);
		
		// Child order matters: FrameLayout stacks later children above earlier ones, so the
		// full-size text view lies over the image and the badge lies over both.
		this.addView (this.getImage (), 0);
		this.addView (this.getText (), 1);
		
		// Only a caption of exactly "Cart" creates mBadge, so setBadgeValue may only be called on
		// such a button.
		if(_Caption.equals("Cart"))
		{
			this.addView (this.getBadge (), 2);
		}
	 }
	 
	 // an instance of the delegate
		private IBarButton delegate = null; 
		
	 // method the set the delegate
	 public void setDelegate(IBarButton _delegate)
	 {
		this.delegate = _delegate;
	 }
		
	private CustomImageView getBadge ()
	{
		 if (this.mBadge == null) 
		 {
         	// The badge view gets the full button size, so its fixed measured size matches the
         	// button cell.
         	this.mBadge = new CustomImageView(this.mContext, mWidth, mHeight);
	     }
         return this.mBadge;
	}
	
	private ImageView getImage ()
	{
		 if (this.mImage == null) 
		 {
	            this.mImage = new ImageView(this.mContext);
	            
	            // imageSide becomes the smaller of width and height; the two conditions together
	            // cover every case, e.g. 80 by 60 gives 60.
	            int imageSide = 0;
	            
	            if(this.mWidth > this.mHeight)
	            	imageSide = this.mHeight;	
	            
	            if(this.mWidth <= this.mHeight)
	            	imageSide = this.mWidth;
	            
	            this.mImage.setAdjustViewBounds (true);
	            // An empty caption lets the image fill the side; otherwise it is held to 70
	            // percent to leave room for text, e.g. side 60 gives (int)42.0 = 42 px as both the
	            // minimum and the maximum.
	            if(this.strCaption.equals(""))
	            {
	            	this.mImage.setMinimumWidth(imageSide);
	            	this.mImage.setMinimumHeight(imageSide);
	            	this.mImage.setMaxWidth(imageSide);
	            	this.mImage.setMaxHeight(imageSide);
	            }
	            else
	            {
	            	this.mImage.setMinimumWidth((int)(imageSide * 0.7));
	            	this.mImage.setMinimumHeight((int)(imageSide * 0.7));
	            	this.mImage.setMaxWidth((int)(imageSide * 0.7));
	            	this.mImage.setMaxHeight((int)(imageSide * 0.7));
	            }
	            
	            // Top padding is 10 percent and bottom padding 8 percent of the height, e.g.
	            // height 60 gives 6 px and 4 px after int truncation.
	            this.mImage.setPadding(0, (int)(this.mHeight * 0.1), 0, (int)(this.mHeight * 0.08));
	            
	            LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            p.gravity = Gravity.CENTER_HORIZONTAL;
	            this.mImage.setLayoutParams(p);
	            
	            // The Cart icon is stretched to its bounds, while other icons keep their aspect
	            // ratio.
	            if(this.strCaption.equals("Cart"))
		            this.mImage.setScaleType (ImageView.ScaleType.FIT_XY);
	            else
	            	this.mImage.setScaleType (ImageView.ScaleType.FIT_CENTER);
	            
	            this.mImage.setTag(mDefaultImage);
	            imageLoader.DisplayImage(mDefaultImage, mContext, mImage);
	            
	            this.mImage.setBackgroundColor(Color.TRANSPARENT);
	            // The delegate is read at tap time, so setDelegate can be called after
	            // construction; with no delegate a tap does nothing.
	            this.mImage.setOnClickListener(new OnClickListener()
	                {
						@Override
						public void onClick(View v) 
						{
							  // trigger the delegate's BarButton_OnTouch method
						   
							if(BottomBarButton.this.delegate != null)
								BottomBarButton.this.delegate.BarButton_OnTouch(mIndex);
						}
	                }
	            );
	     }
	
	     return this.mImage;
	}
	
	private TextView getText ()
	{
		 if (this.mText == null) 
		 {
	            this.mText = new TextView(this.mContext);
	            
	            // The text spans the whole cell, and bottom-center gravity with a 10 percent
	            // bottom padding places the caption below the image.
	            this.mText.setWidth(mWidth);
	            this.mText.setHeight(mHeight);
	           
	            // TextView.setTextSize with a plain float uses scaled pixels.
	            this.mText.setTextSize(10);
	            this.mText.setText(this.strCaption);
	            this.mText.setTextColor(Color.WHITE);
	            this.mText.setBackgroundColor(Color.TRANSPARENT);
	            this.mText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	            this.mText.setPadding(0, 0, 0, (int)(this.mHeight * 0.1));
	            
	            // Because this view lies over the image, taps within its area reach this listener
	            // first, and it reports the same index.
	            this.mText.setOnClickListener(new OnClickListener()
	                {
						@Override
						public void onClick(View v) 
						{
							  // trigger the delegate's BarButton_OnTouch method
							if(BottomBarButton.this.delegate != null)
								BottomBarButton.this.delegate.BarButton_OnTouch(mIndex);
						}
	                }
	            );
	     }
	
	     return this.mText;
	}
	
	private LinearLayout getLayout()
	{
		 if (this.mLayout == null) 
		 {
	            this.mLayout = new LinearLayout(this.mContext);
	            this.mLayout.setOrientation(LinearLayout.VERTICAL);
	     }
	     return this.mLayout;
	}
	
	public void setBadgeValue(String _BadgeValue)
	{
		// Only "0" after trimming hides the badge; e.g. " 0 " hides it, while "00" keeps it
		// visible and CustomImageView parses it to 0 and stops drawing the value.
		if(_BadgeValue.trim().equals("0"))
		 {
			 mBadge.setVisibility(View.GONE);
		 }
		 else
		 {
			 mBadge.setVisibility(View.VISIBLE);
			 mBadge.setBadgeValue(_BadgeValue);
		 }
	}
	
	public void startTransition()
	{
		mImage.setTag(mTransitionResource);
		imageLoader.DisplayImage(mTransitionResource, mContext, mImage);
		this.invalidate();
		
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one, normally the UI thread; each call posts its own reset.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() 
        {
        	 public void run() 
        	 {
        		 	endTransition();
             }
        }, 500);  
	}
	
	public void endTransition()
	{
		// Restores the default image; a direct call does not cancel a reset already posted by
		// startTransition.
		mImage.setTag(mDefaultImage);
		imageLoader.DisplayImage(mDefaultImage, mContext, mImage);
	}
}
