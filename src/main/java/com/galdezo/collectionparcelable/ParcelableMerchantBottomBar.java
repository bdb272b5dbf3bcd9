/*
 * Lets a MerchantBottomBar travel in an Android Parcel by writing six of its string fields and
 * reading them back into a new MerchantBottomBar. writeToParcel and the private Parcel constructor
 * must use the same field order, because Parcel strings are read back by position. CREATOR is the
 * static hook Android looks up to rebuild instances and arrays from a Parcel.
 */
package com.galdezo.collectionparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdezo.collection.MerchantBottomBar;

import java.util.ArrayList;

public class ParcelableMerchantBottomBar implements Parcelable 
{

	private MerchantBottomBar mBotBar;
	private ArrayList<MerchantBottomBar> mBotBarList;
	
	public MerchantBottomBar getMerchantBottomBar()
	{
		return mBotBar;
	}
	
	public ParcelableMerchantBottomBar(MerchantBottomBar _mBotBar) 
	{
		this.mBotBar = _mBotBar;
	}
	
	public static final Parcelable.Creator<ParcelableMerchantBottomBar> CREATOR = new Parcelable.Creator<ParcelableMerchantBottomBar>() {
        public ParcelableMerchantBottomBar createFromParcel(Parcel in) {
            return new ParcelableMerchantBottomBar(in);
        }

        public ParcelableMerchantBottomBar[] newArray(int size) {
            return new ParcelableMerchantBottomBar[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; adding or reordering a
     * field in only one of the two methods shifts every later value into the wrong field.
     */
    private ParcelableMerchantBottomBar(Parcel in) {
        mBotBar = new MerchantBottomBar();
        mBotBar.mBottomBarCaptions = in.readString();
        mBotBar.mBottomBarActions = in.readString();
        mBotBar.mBottomBarIcons = in.readString();
        mBotBar.mBottomBarIconsSelected = in.readString();
        mBotBar.mHeadingTitle = in.readString();
        mBotBar.mHeadingAction = in.readString();
    }

    
	@Override
	public int describeContents() 
	{
		// 0 declares that the contents hold no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		
		// mBotBar must be non-null here, since its fields are read without a check.
		dest.writeString(this.mBotBar.mBottomBarCaptions);
		dest.writeString(this.mBotBar.mBottomBarActions);
		dest.writeString(this.mBotBar.mBottomBarIcons);
		dest.writeString(this.mBotBar.mBottomBarIconsSelected);
		dest.writeString(this.mBotBar.mHeadingTitle);
		dest.writeString(this.mBotBar.mHeadingAction);
	}

}
