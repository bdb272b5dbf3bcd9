package com.galdezo.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.galdezo.collection.BalloonData;

import java.util.ArrayList;

/**
 * A customized {@link BalloonItemizedOverlay}.
 * <p>
 * A {@link CustomItemizedOverlay} displays and handles all the
 * {@link OverlayItem}s for a given {@link MapView}. These {@link OverlayItem}s
 * are represented on the screen as marks. A mark is an image that is used as a
 * pin in the map.
 * <p>
 * This customized version creates a {@link BalloonOverlayView} as the balloon
 * view of its items.
 * 
 */
public class CustomItemizedOverlay<Item extends OverlayItem> extends BalloonItemizedOverlay<OverlayItem> 
{
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private Context c;
	MapView mView;
	private OverlayItem _mOverlayItem;
	
	
	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) 
	{
		super(boundCenter(defaultMarker), mapView);
		  c = mapView.getContext();
		  mView = mapView;
	}
	
	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView, BalloonData _bData) 
	{
		super(boundCenter(defaultMarker), mapView,_bData);
		  c = mapView.getContext();
		  mView = mapView;
	}

	/*
	 * Add Overlay to Map Overlay array
	 */
	public void addOverlay(OverlayItem overlay) 
	{
	    try 
	    {
			m_overlays.add(overlay);
		} 
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
		}
	}
	
	/*
	 * Populate Overlays on Map
	 */
	public void populateNow()
	{
	    populate();   
	}
	
	/*
	 * Clear Overlay Array
	 */
	public void removeAll()
	{
		 try {
			   m_overlays.clear();
			  
		} catch (Exception e) {
			Log.d("Excepion in removeAll", e.toString());
		}
	}
	
	public void lastFocusedIndex()
	{
		try 
		{
			setLastFocusedIndex(-1);
		} 
		catch (Exception e) 
		{
			Log.d("Exception ", "lastFocusedIndex ");
		}
	}
	
	@Override
	protected OverlayItem createItem(int i) 
	{
		try 
		{
			_mOverlayItem = m_overlays.get(i);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return _mOverlayItem;
	}
	

	@Override
	public int size() 
	{
	    return m_overlays.size();
	}
	  
	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) 
	{
	    return true;
	}


	@Override
	protected BalloonOverlayView<OverlayItem> createBalloonOverlayView() 
	{
		return new BalloonOverlayView<OverlayItem>(getMapView().getContext(),getBalloonBottomOffset());
	}

	@Override
	public boolean createAndDisplayBalloonOverlay() {
		return super.createAndDisplayBalloonOverlay();
	}

}
