package com.galdezo.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.galdezo.utility.FullScreenGallery;

/** An ImageView that zooms with two fingers (1x to 4x) and pans with one; unzoomed, swipes go to the gallery */
public class TouchImageView extends ImageView {

	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;
	private boolean mDragging = false;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(mMatrix);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
			if (mDragging) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			break;
		}
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
			float factor = scale / mScale;
			mScale = scale;
			mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			setImageMatrix(mMatrix);
			return true;
		}
	}
}
