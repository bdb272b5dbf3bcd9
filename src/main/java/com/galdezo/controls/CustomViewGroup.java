/*
 * Wires a slide bar found inside a supplied row view so that a touch-down on it reports the row's
 * index to an ISlideBarButton delegate. startTransition briefly recolours a bar and restores the
 * default colour 200 ms later. The delegate must be set through setDelegate before the bar is
 * touched, since the listener calls it directly. The empty onLayout override means children added
 * to this group itself get no layout.
 */
package com.galdezo.controls;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galdezo.interfaces.ISlideBarButton;

public class CustomViewGroup extends LinearLayout 
{
	private ISlideBarButton slide_delegate = null;
	LinearLayout mSlideBar_view;
	private int mIndex, mDefaultTransitionResource;
	
	public int getIndex()
	{
		return mIndex;
	}
	
	public CustomViewGroup(Context context, int slide_ids, int _index, View _convertView) 
	{
		super(context);
	
		try
		{
			// If the id is not found or the row view is null, the exception lands in the catch
			// below and mIndex stays 0.
			mSlideBar_view = (LinearLayout) _convertView.findViewById(slide_ids);         
			mSlideBar_view.setOnTouchListener(new OnTouchListener()
	        {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					  if (event.getAction() == MotionEvent.ACTION_DOWN) 
					  {
						  // mIndex is read at touch time, so the value assigned later in this
						  // constructor is the one reported.
						  slide_delegate.SlideBarButton_OnTouch(mIndex);
					  }
					  
					  // Returning true consumes every touch event on the bar, including moves and
					  // releases.
					  return true;
				}           	
	        }); 
			
			mIndex = _index;
		}
        catch (Exception e) 
        {
  		  	System.out.println(e);
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
	}
	
	// method the set the delegate
	 public void setDelegate(ISlideBarButton _delegate)
	 {
		this.slide_delegate = _delegate;
	 }
	 
	 /**
	  * The parameter shadows the mSlideBar_view field, so any bar can be passed in.
	  */
	 public void startTransition(final LinearLayout mSlideBar_view, int _TransitionResource, int _DefaultTransitionResource)
	 {
		// Stored in a field so that endTransition, run later, can restore it.
		this.mDefaultTransitionResource = _DefaultTransitionResource;
		mSlideBar_view.setBackgroundColor(_TransitionResource);
		this.invalidate();
		
        // A Handler built without a looper binds to the calling thread's looper, so this must be
        // called on a thread that has one, normally the UI thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() 
        {
        	 public void run() 
        	 {
        		 	endTransition(mSlideBar_view);
             }
        }, 200);  
	 }
	 
	 public void endTransition(final LinearLayout mSlideBar_view)
	 {
		 // Uses the default colour from the most recent startTransition call, so overlapping
		 // transitions restore to the later default.
		 mSlideBar_view.setBackgroundColor(mDefaultTransitionResource);
	 }
}
