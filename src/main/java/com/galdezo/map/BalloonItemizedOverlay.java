/*
 * Map overlay that, on a tap, records the tapped index and item and shows one balloon view above
 * that item's point. The balloon is created on the first tap and then reused: each later tap
 * refills its data and moves it. A click on its main layout goes to onBalloonTap with whatever
 * item is focused at that moment, and subclasses override that hook to react.
 */
package com.galdezo.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.galdezo.collection.BalloonData;
import com.galdezo.wuclean.R;

/**
 * An {@link ItemizedOverlay} that shows a {@link BalloonOverlayView} above
 * the tapped item.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> 
{
	private MapView mMapView;
	private BalloonData mBalloonData;
	private BalloonOverlayView<Item> mBalloonView;
	private int mViewOffset;
	private int mCurrentFocusedIndex;
	private Item mCurrentFocusedItem;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) 
	{
		this(defaultMarker, mapView, null);
	}

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView, BalloonData _bData) 
	{
		super(defaultMarker);
		mMapView = mapView;
		mBalloonData = _bData;
		// The marker's height becomes the balloon's bottom offset, so the balloon clears the
		// marker.
		mViewOffset = defaultMarker.getIntrinsicHeight();
	}

	public MapView getMapView() 
	{
		return mMapView;
	}

	public int getBalloonBottomOffset() 
	{
		return mViewOffset;
	}

	/**
	 * By default balloon clicks are ignored.
	 */
	protected boolean onBalloonTap(int index, Item item) 
	{
		return false;
	}

	/**
	 * Subclasses may override this to supply their own balloon view.
	 */
	protected BalloonOverlayView<Item> createBalloonOverlayView() 
	{
		return new BalloonOverlayView<Item>(getMapView().getContext(), getBalloonBottomOffset());
	}

	@Override
	protected final boolean onTap(int index) 
	{
		mCurrentFocusedIndex = index;
		mCurrentFocusedItem = createItem(index);
		setLastFocusedIndex(index);
		createAndDisplayBalloonOverlay();
		return true;
	}

	/*
	 * Show the balloon of the focused item; true if it was newly created
	 */
	public boolean createAndDisplayBalloonOverlay() 
	{
		boolean isNew = mBalloonView == null;
		if (isNew) {
			mBalloonView = createBalloonOverlayView();
			// The listener reads the fields at click time, so this one listener serves every later
			// focused item.
			mBalloonView.findViewById(R.id.balloon_main_layout).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onBalloonTap(mCurrentFocusedIndex, mCurrentFocusedItem);
				}
			});
		}
		if (mCurrentFocusedItem != null) {
			mBalloonView.setData(mCurrentFocusedItem, mBalloonData);
		}
		// the balloon's bottom centre stands on the focused item's point
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				mCurrentFocusedItem.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
		// The balloon is added to the map only the first time; after that only its layout params
		// change, which moves it.
		if (mBalloonView.getParent() == null) {
			mMapView.addView(mBalloonView, params);
		} else {
			mBalloonView.setLayoutParams(params);
		}
		mBalloonView.setVisibility(View.VISIBLE);
		// Tells the caller whether this call built the balloon.
		return isNew;
	}
}
