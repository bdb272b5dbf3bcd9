/*
 * Shows an image at a fixed size given at construction and can draw a badge value over it.
 * onMeasure always reports the stored width and height, whatever the parent offers. A badge value
 * builds a ShapeDrawable from BadgeValueShape bounded to that size, and onDraw paints it after the
 * image while mRenderBadgeValue is set. Default, selected and transition resource ids are stored,
 * and each setter shows its image immediately. startTransition swaps in one bitmap and restores
 * another 200 ms later.
 */
package com.galdezo.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.widget.ImageView;

public class CustomImageView  extends ImageView
{
	/**
	 * Bitmap restored by endTransition; it is set only by startTransition.
	 */
	private Bitmap mDefaultTransitionResource;
	private Context mContext;
	private int mWidth;
	private int mHeight;
	/**
	 * Image resource ids; any the chosen constructor does not receive stay at the int default of
	 * 0.
	 */
	int mSelectedImage, mDefaultImage, mTransitionImage;
	String mBadgeValue;
	ShapeDrawable mBadgeValueBox;
	boolean mRenderBadgeValue;
	
	public void SetWidthHeight(int _width, int _height)
    {
   	 	mWidth = _width;
   	 	mHeight = _height;
        // redraw the frame
   	 	invalidate();
    }
	
	 public int getDefaultImage() 
	 {
       	return mDefaultImage;
	 }

	 public void setDefaultImage(int _DefaultImage) 
	 {
	 	this.mDefaultImage = _DefaultImage;
	 	this.setImageResource(_DefaultImage);
	 }
	 
	 public int getTransitionImage() 
	 {
       	return mTransitionImage;
	 }

	 public void setTransitionImage(int _TransitionImage) 
	 {
	 	this.mTransitionImage = _TransitionImage;
	 	this.setImageResource(_TransitionImage);
	 }
	 
	 public int getSelectedImage() 
	 {
       	return mSelectedImage;
	 }

	 public void setSelectedImage(int _SelectedImage) 
	 {
	 	this.mSelectedImage = _SelectedImage;
	 	this.setImageResource(_SelectedImage);
	 }
	 
	 public void SetDefaultAndSelectedImage(int _DefaultImage, int _SelectedImage)
	 {
		this.mDefaultImage = _DefaultImage;
	 	this.mSelectedImage = _SelectedImage;
	 	this.setImageResource(_DefaultImage);
	 }
	 
	public String getBadgeValue()
	{
		return mBadgeValue;
	}
	
	public void setBadgeValue(String _BadgeValue)
	{
		// Integer.parseInt("3") builds a new box and shows it; "0" or "-2" stop the drawing; "abc"
		// or null throw NumberFormatException, which is caught and leaves the previous badge state
		// unchanged.
		try
		{
			Integer tmp = Integer.parseInt(_BadgeValue);
			if(tmp > 0)
			{
				mBadgeValue = _BadgeValue;
				CreateBox_BadgeValue();
				mRenderBadgeValue = true;
				invalidate();
			}
			else
			{
				mRenderBadgeValue = false;
				invalidate();
			}
		}
		catch(NumberFormatException ex)
		{
			
		}
	}
	
	public void setBadgeValue_OnClickCart(String _BadgeValue)
	{
		try
		{
			// Any string containing "+1", such as "+1" or "5+1", is drawn as given; any other
			// string changes nothing.
			if(_BadgeValue.contains("+1"))
			{
				mBadgeValue = _BadgeValue;
				CreateBox_onClickCart();
				mRenderBadgeValue = true;
				invalidate();
			}
		}
		catch(NumberFormatException ex)
		{
			
		}
	}
	/**
	 * Shows the first bitmap now and restores the second after 200 ms through a Handler on the
	 * calling thread's Looper, so call it from a thread that has one, normally the UI thread.
	 */
	public void startTransition(Bitmap mTransitionResource, Bitmap _DefaultTransitionResource)
	{
		this.mDefaultTransitionResource = _DefaultTransitionResource;
		setImageBitmap(mTransitionResource);
		this.invalidate();
		
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() 
        {
        	 public void run() 
        	 {
        		 	endTransition();
             }
        }, 200);  
	}
	
	public void endTransition()
	{
		 setImageBitmap(mDefaultTransitionResource);
	}
	
	private void CreateBox_BadgeValue()
	{
        
        mBadgeValueBox = new ShapeDrawable(new BadgeValueShape(1,Color.WHITE,Color.RED,Color.WHITE,mBadgeValue));
        // The bounds equal the view's stored size, so the shape is laid out over the whole view
        // area; a later size change keeps the old bounds until a new value rebuilds the box.
        mBadgeValueBox.setBounds(0, 0, mWidth, mHeight);
	}
	
	private void CreateBox_onClickCart()
	{
        
        mBadgeValueBox = new ShapeDrawable(new BadgeValueShape(1,Color.WHITE,Color.RED,Color.WHITE,mBadgeValue));
        mBadgeValueBox.setBounds(0, 0, mWidth, mHeight);
	}
	/**
	 * Resets the context, the size and the default image, then shows that image; the new size is
	 * used by the next onMeasure.
	 */
	public void drawCustomImage(Context context, int width, int height, int defaultImage) 
	{
		
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		this.mDefaultImage = defaultImage;
		
		this.setImageResource(defaultImage);
	}
	
	public CustomImageView(Context context, int width, int height, int defaultImage) 
    {
        super(context);
        
        this.mContext = context;
        this.mWidth = width;
		this.mHeight = height;
		this.mDefaultImage = defaultImage;
		
		this.setImageResource(defaultImage);     
    }
	
	/**
	 * Sets no image, which suits a badge-only view such as the one BottomBarButton creates.
	 */
	public CustomImageView(Context context, int width, int height) 
    {
        super(context);
        
        this.mContext = context;
        this.mWidth = width;
		this.mHeight = height;     
    }
	
	public CustomImageView(Context context, int width, int height, int defaultImage, int selectedImage) 
    {
        super(context);
        
        this.mContext = context;
        this.mWidth = width;
		this.mHeight = height;
		this.mDefaultImage = defaultImage;
		this.mSelectedImage = selectedImage;
		
		this.setImageResource(defaultImage);
       
    }
	

	public CustomImageView(Context context, int width, int height, int defaultImage, int selectedImage, int transitionImage) 
    {
        super(context);
        
        this.mContext = context;
        this.mWidth = width;
		this.mHeight = height;
		this.mDefaultImage = defaultImage;
		this.mSelectedImage = selectedImage;
		this.mTransitionImage = transitionImage;
		
		this.setImageResource(defaultImage);
    }
	
	@Override
	protected void onDraw (Canvas canvas) 
	{
		super.onDraw (canvas);
		// mBadgeValueBox is non-null whenever this flag is true, because the flag is set only
		// after a box has been created.
		if(mRenderBadgeValue)
		{
			mBadgeValueBox.draw(canvas);
		}
	}
	
	 @Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		return super.setFrame(l, t, r, b);
	}
	 
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	 {
	     // must call this
	     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	     // Overrides the parent's measure specs with the stored size, e.g. a view built with 80 by
	     // 60 always measures 80 by 60; setMeasuredDimension must be called before onMeasure
	     // returns.
	     this.setMeasuredDimension(mWidth, mHeight);
	 }
}
