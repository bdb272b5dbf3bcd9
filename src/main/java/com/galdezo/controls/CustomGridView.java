/*
 * Forces a GridView to the width and height given to its constructor, whatever size its parent
 * offers.
 */
package com.galdezo.controls;

import android.content.Context;
import android.widget.GridView;

/** A GridView of a fixed size */
public class CustomGridView extends GridView
{

	int m_Width;
	int m_Height;

	public CustomGridView(Context context, int left, int top, int width, int height)
	{
		super(context);
		m_Width = width;
		m_Height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's specs are dropped: EXACTLY makes the grid measure at m_Width by m_Height
		// pixels, even inside a smaller parent.
		super.onMeasure(MeasureSpec.makeMeasureSpec(m_Width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(m_Height, MeasureSpec.EXACTLY));
	}
}
