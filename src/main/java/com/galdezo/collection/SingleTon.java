/*
 * Holds app-wide mutable state in one lazily created instance: layout measurements, several
 * contexts, search and location strings, session tokens and product lists, all exposed as public
 * fields that callers read and write directly. getSavedInstance builds the instance on its first
 * call and hands back that same object afterwards, so every holder sees every write.
 * setSavedInstanceToNull drops the instance so that the next getSavedInstance call starts over
 * with the field initializers.
 */
package com.galdezo.collection;

import android.app.Activity;
import android.content.Context;

import com.facebook.android.Facebook;

import java.util.ArrayList;

public class SingleTon 
{
	public Activity act;
    // instance variable
    private static SingleTon savedInstance = null;
    
    public int mReviewWidth;
    public int mReviewLeft;
    public int mRatingBarLeft;
    public int mProdTitleWidth;
    public int mProdTitleLeft;
    public int mProdDetailWidth;
    public int mProdDetailLeft;
    public int mMapImageLeft;
    public int mMapImageTop;
    public int mProdImageLeft;
    
    public int mImageIndex;
    public int mHeight;
    public int mScreenWidth;
    public int mCheckInBottom;
    
    public Context mContext;
    public String mCategoryNo;
    public String mKeyWord;
    
    public Context mMapContext;
    public Context mMainActContext;
    public Context mQRContext;
    public Context mGalleryContext;
    public Context mMyAccContext;
    
    public String mProductId = "";
    public String mMerchantId = "";
    public String mLattitude = "", mLongitude = "";
    
    public String mShop_Url = "";
    public String mPrevLat, mPrevLng;
       
    /**
     * The collection and the lists below start empty rather than null, so a fresh instance can be
     * added to without a null check.
     */
    public MerchantProductCollection mproductcollection = new MerchantProductCollection();
    
    public String mPass;
    
    public String mFBImage_Url;
    public String mUid;
    public String mfavouriteProducts;
    
    /**
     * Count_Badge has no initializer, so like the others it starts at the int default of 0.
     */
    public int mCount = 0, Login_Count = 0, mMapCount = 0, Count_Badge;
    
    public String mAcess_Token = "";
    
    public String mPHPSessionId = "";
    
    public ArrayList<MerchantProduct> _product = new ArrayList<MerchantProduct>();
    public ArrayList<MerchantProduct> mProduct = new ArrayList<MerchantProduct>();
    public ArrayList<MerchantProduct> mMapProduct = new ArrayList<MerchantProduct>();
    
    //for facebook
    public Facebook mFacebook;
    public boolean isResumeFromHome = false;

    //private constructor.
    private SingleTon()
    {
    }   

    public static  SingleTon getSavedInstance()
    {
     // Lazy creation: only the first caller constructs the object, and later callers get the same
     // one.
     if (savedInstance == null)
     {
      savedInstance = new SingleTon();
     }
     return savedInstance;
    }
    
    public static void setSavedInstanceToNull()
    {
    	// The next getSavedInstance builds a new object with empty mProductId, empty lists and
    	// zero counters, while code still holding the old reference keeps the old object.
    	savedInstance = null;
    }
 
  }
