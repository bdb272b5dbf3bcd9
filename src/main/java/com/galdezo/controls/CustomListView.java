/*
 * Makes a ListView measure at the width and height given to its constructor, ignoring the size its
 * parent offers.
 */
package com.galdezo.controls;

import android.content.Context;
import android.widget.ListView;

/** A ListView of a fixed size */
public class CustomListView extends ListView
{

	int m_Width;
	int m_Height;

	public CustomListView(Context context, int width, int height)
	{
		super(context);
		m_Width = width;
		m_Height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// EXACTLY specs fix the list at m_Width by m_Height pixels, so its rows scroll inside that
		// box.
		super.onMeasure(MeasureSpec.makeMeasureSpec(m_Width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(m_Height, MeasureSpec.EXACTLY));
	}
}
