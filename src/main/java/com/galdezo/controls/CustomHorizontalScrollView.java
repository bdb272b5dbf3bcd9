package com.galdezo.controls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * The side-menu container: holds its views side by side in the LinearLayout
 * the caller added, and is scrolled by the buttons only (no dragging).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView
{

	public interface SizeCallback
	{
		void onGlobalLayout();
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public CustomHorizontalScrollView(Context context)
	{
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	/** Adds the children; once laid out, sizes them by the callback and scrolls to child scrollToViewIdx */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback)
	{
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout()
			{
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int x = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					parent.removeView(children[i]);
					children[i].setVisibility(View.VISIBLE);
					parent.addView(children[i], dims[0], dims[1]);
					if (i < scrollToViewIdx)
						x += dims[0];
				}
				final int scrollX = x;
				post(new Runnable() {
					public void run()
					{
						scrollTo(scrollX, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return false;
	}
}
