/*
 * Mutable record for one merchant product, with fields grouped by use: general display and
 * location, favourites, offers, cart lines and map entries.
 */
package com.galdezo.collection;

public class MerchantProduct 
{

	public MerchantProduct() 
	{
		
	}
	
	/**
	 * The general fields start as a single space, but the grouped fields below stay null, false or
	 * zero until set.
	 */
	public String mPicUrl = " ";
	public String mServiceUrl = " ";
	public String mTitle1 = " ";
	public String mTitle2 = " ";
	public String mAction = " ";
	public String mLatitude = " ";
	public String mLongitude = " ";
	
	//FOR FAV PRODUCT
	public String mMerchantProductName;
	public String mMerchantProductPrice;
	public String mFavProdId;
	public String mMerchant_Cat_number;
	public String mMerchant_Productid;
	public String mCustomerId;
	
	//FOR OFFERS PRODUCT
	public String mCouponscart_product_name;
	public String mCouponscode;
	public String mCouponsdescription;
	
	//FOR CART PRODUCT
	public String mUnitPrice;
	public String mQuantity;
	public String mTax;
	public String mProductTotal;
	public boolean isPriceVisible;
	
	//FOR MAP PRODUCTS
	public boolean isProduct;
	public int indexes;
}
