/*
 * Holds ImageView instances in a list, either appended in order or inserted at a chosen index, and
 * returns them by position.
 */
package com.galdezo.collection;

import android.widget.ImageView;

import java.util.ArrayList;

public class ImageCollection 
{
	public ArrayList<ImageView> _images = new ArrayList<ImageView>();

	public ImageCollection() 
	{}
	
	public void CreateCollectionForListView(ImageView imageview, int Location)
	{
		// Inserting shifts later entries one place right, and an index above the current size
		// throws IndexOutOfBoundsException.
		_images.add(Location, imageview);
	}
	
	public void CreateCollectionForMainPage(ImageView imageview)
	{
		_images.add(imageview);
	}
	
	public ImageView getImageView(int position) {
		return _images.get(position);
	}
}
