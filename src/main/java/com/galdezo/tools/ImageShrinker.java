package com.galdezo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes drawable resources; the caller recycles mShrinkedImage when it closes */
public class ImageShrinker {

	private Context mContext;
	public Bitmap mShrinkedImage;

	public ImageShrinker(Context context) {
		mContext = context;
	}

	public Bitmap getShrinkedImages(int drawableId) {
		mShrinkedImage = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
		return mShrinkedImage;
	}
}
