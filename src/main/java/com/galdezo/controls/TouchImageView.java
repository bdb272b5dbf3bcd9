package com.galdezo.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.galdezo.utility.FullScreenGallery;

/**
 * An ImageView that shows each picture fitted and centred; two fingers zoom (1x to 4x) and,
 * zoomed in, one finger pans; unzoomed, swipes go to the gallery only.
 */
public class TouchImageView extends ImageView
{

	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;
	private boolean mDragging = false;

	public TouchImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(mMatrix);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	/** Each picture starts fitted and unzoomed */
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Unzoomed: the picture fitted into the view and centred, as FIT_CENTER shows it */
	private void fit()
	{
		mScale = 1f;
		mMatrix.reset();
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
			mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (getContext() instanceof FullScreenGallery) {
			FullScreenGallery gallery = (FullScreenGallery) getContext();
			gallery.mIsZoom = mScale > 1f;
			gallery.mIsScroll = !gallery.mIsZoom;
			gallery.gdt.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// no panning until all fingers are lifted
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging && mScale > 1f) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			break;
		}
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
			float factor = scale / mScale;
			mScale = scale;
			mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			if (mScale == 1f)
				fit();
			else
				setImageMatrix(mMatrix);
			return true;
		}
	}
}
