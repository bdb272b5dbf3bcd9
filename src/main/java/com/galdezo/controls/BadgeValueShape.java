/*
 * Draws a badge: a bordered rounded rectangle sized to the badge text, with the text centred
 * inside, placed toward the upper right of the canvas clip bounds. Layout is recomputed on each
 * draw from the text bounds at a fixed text size of 16, and draw builds its own Paint instead of
 * using the one passed in. The bounding rectangle set by onResize is returned by rect() and copied
 * on clone, but draw does not read it.
 */
package com.galdezo.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BadgeValueShape extends Shape
{
	private int mBorderWidth;
	private int mBorderColor;
	private int mShapeColor;
	private int mTextColor;
	private String mBadgeValue;
	private RectF  mOuterOval;
	private RectF  mInnerOval;
	private Rect mBadgeValueBounds;
	
	private RectF mBoundingRect = new RectF();
	
	public BadgeValueShape(int _BorderWidth, int _BorderColor, int _ShapeColor, int _TextColor, String _BadgeValue)
	{
		mBorderWidth = _BorderWidth;
		mBorderColor = _BorderColor;
		mShapeColor = _ShapeColor;
		mTextColor = _TextColor;
		mBadgeValue = _BadgeValue;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) 
	{	
		int Width, Height, Center_X, Center_Y, Left, Right, Top, Bottom;
		Rect clipBounds = canvas.getClipBounds();
		mBadgeValueBounds =  new Rect();
		Paint _paint = new Paint();
		_paint.setStyle(Paint.Style.FILL);
		_paint.setTextSize(16);
		_paint.setTextAlign(Paint.Align.CENTER);
		
		// gets the bounds of the text
		_paint.getTextBounds(mBadgeValue, 0, mBadgeValue.length(), mBadgeValueBounds);
	
		// centre of the badge: upper right area of the clip bounds
		Center_X =  (clipBounds.centerX() + ((clipBounds.centerX())/2));
		// With clip bounds from 0,0 to 100,60 the clip centre is (50,30), so the badge centre
		// lands at (75,15).
		Center_Y = (clipBounds.centerY() - ((clipBounds.centerY())/2));
		
		//to find remainder of width and height
		int remW = (mBadgeValueBounds.width() % 2);
		int remH = (mBadgeValueBounds.height() % 2);
		
		//divide by 2 + remainder
		Width = (mBadgeValueBounds.width()/2) + remW;
		// Half sizes round up, so the box still covers odd-sized text, e.g. a 15 px wide text
		// gives 7 + 1 = 8.
		Height = (mBadgeValueBounds.height()/2) + remH;
		
		//give 2 px of padding 
		Left = Center_X - ((Width) + 2);
		Top = Center_Y - ((Height) + 2);
		Right = Center_X + ((Width) + 2);
		Bottom = Center_Y + ((Height) + 2);
		
		 // The outer rectangle grows by twice the border width and the inner by one border width,
		 // so filling outer then inner leaves a ring one border width thick.
		 mOuterOval = new RectF (
				 (Left - (mBorderWidth*2)), 
				 (Top - (mBorderWidth*2)),
				 (Right + (mBorderWidth*2)), 
				 (Bottom + (mBorderWidth*2))
		 );
		 
		 mInnerOval = new RectF (
				 (Left - mBorderWidth), 
				 (Top - mBorderWidth), 
				 (Right + mBorderWidth), 
				 (Bottom + mBorderWidth)
		 );
		
		_paint.setColor(mBorderColor);
		// The outer fill must come first, or it would cover the inner fill.
		canvas.drawRoundRect(mOuterOval, 6, 6, _paint);
		
		_paint.setColor(mShapeColor);
		canvas.drawRoundRect(mInnerOval, 6, 6, _paint);
		
		_paint.setColor(mTextColor);
		// CENTER alignment centres the text horizontally on the x value, shifted left by the
		// rounding remainder; y is the baseline, placed Height below the centre.
		canvas.drawText(mBadgeValue, (Center_X - remW), (Center_Y + Height), _paint);
	}

	@Override
	protected void onResize(float width, float height) 
	{
		mBoundingRect.set(0,0,width,height);	
	}
	
	protected final RectF rect()
	{
		return mBoundingRect; 
	}
	
	@Override
	public BadgeValueShape clone() throws CloneNotSupportedException 
	{
		BadgeValueShape shape = (BadgeValueShape) super.clone();
	    // super.clone copies fields shallowly, so the bounding rectangle is replaced by a copy so
	    // that later resizes of the clone and of this shape stay apart.
	    shape.mBoundingRect = new RectF(mBoundingRect);

	    return shape;
	}

}
