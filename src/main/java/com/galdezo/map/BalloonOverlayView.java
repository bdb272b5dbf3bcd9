/*
 * Builds the map balloon from the balloon_overlay layout and fills its three text rows, hiding
 * each one that has nothing to show. setData prefers the BalloonData fields and falls back to the
 * item's title and snippet. The close button only sets the view GONE, so a caller shows it again
 * by making it visible.
 */
package com.galdezo.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.galdezo.collection.BalloonData;
import com.galdezo.wuclean.R;

/**
 * The balloon shown over a tapped {@link OverlayItem}: title, snippet and
 * distance, and a close button that hides it.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout 
{
	private TextView mTitle;
	private TextView mSnippet;
	private TextView mDistance;

	public BalloonOverlayView(Context context, int balloonBottomOffset) 
	{
		super(context);
		// The bottom padding lifts the balloon's content by balloonBottomOffset pixels.
		setPadding(0, 0, 0, balloonBottomOffset);
		LayoutInflater.from(context).inflate(R.layout.balloon_overlay, this);
		mTitle = (TextView) findViewById(R.id.balloon_item_title);
		mSnippet = (TextView) findViewById(R.id.balloon_item_snippet);
		mDistance = (TextView) findViewById(R.id.balloon_item_distance);
		findViewById(R.id.balloon_close).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setVisibility(GONE);
			}
		});
	}

	/*
	 * Fill the balloon from the BalloonData, else from the item
	 */
	public void setData(Item item, BalloonData data) 
	{
		// Data whose mapLocName is null still falls back to item.getTitle(); the distance has no
		// fallback, so it is hidden when data is null.
		setText(mTitle, data != null && data.mapLocName != null ? data.mapLocName : item.getTitle());
		setText(mSnippet, data != null && data.mapLocDesc != null ? data.mapLocDesc : item.getSnippet());
		setText(mDistance, data != null ? data.mMapLocDistance : null);
	}

	private void setText(TextView view, String text) 
	{
		// Null or empty text sets the row GONE, so it takes no space.
		if (text != null && text.length() > 0) {
			view.setText(text);
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}
}
