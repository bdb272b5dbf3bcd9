/*
 * A VideoView whose measured size keeps the width-to-height ratio given at construction, shrinking
 * whichever side would overflow the space the parent offers.
 */
package com.galdezo.controls;

import android.content.Context;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	int m_Width;
	int m_Height;
	
	public CustomVideoView(Context context, int width, int height) 
	{
		super(context);
		
		m_Width = width;
		m_Height = height;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        int width = getDefaultSize(m_Width, widthMeasureSpec);
        int height = getDefaultSize(m_Height, heightMeasureSpec);
        // A zero or negative stored dimension skips the correction, which also avoids dividing by
        // zero, and keeps the default sizes.
        if (m_Width > 0 && m_Height > 0) {

            // Cross-multiplying compares the ratios without division, e.g. a 16x9 ratio in 320x320
            // gives 16*320 > 9*320, so height becomes 9*320/16 = 180.
            if (m_Width * height > m_Height * width) {
                // too tall, correct the height
                height = m_Height * width / m_Width;
            } else if (m_Width * height < m_Height * width) {
                // too wide, correct the width
                width = m_Width * height / m_Height;
            }
        }
        setMeasuredDimension(width, height);
    }
}
