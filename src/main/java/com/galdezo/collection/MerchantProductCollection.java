/*
 * Wraps a list of MerchantProduct entries that callers fill through CreateCollection, read through
 * getMerchantProducts and can sort in place by product name.
 */
package com.galdezo.collection;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MerchantProductCollection 
{
	
	private Context context;
	public ArrayList<MerchantProduct> _merchantproducts = new ArrayList<MerchantProduct>();

	public MerchantProductCollection() 
	{
		
	}
	
	public MerchantProductCollection(Context context)
	{
		this.context = context;
	}
	
	public void CreateCollection(MerchantProduct merchantproduct)
	{
		_merchantproducts.add(merchantproduct);
	}
	
	public ArrayList<MerchantProduct> getMerchantProducts() {
		// Returns the live list, so changes made by the caller alter this collection.
		return _merchantproducts;
	}
	
	public void ApplySorting()
	{
		Collections.sort(this._merchantproducts, new Comparator<MerchantProduct>() 
		{
			public int compare(final MerchantProduct lhs, final MerchantProduct rhs) 
			{
			 
			 // Orders case-insensitively by mMerchantProductName; a null name on either side
			 // throws NullPointerException, since that field has no default.
			 return lhs.mMerchantProductName.compareToIgnoreCase(rhs.mMerchantProductName);
			}
		});
	}
}
