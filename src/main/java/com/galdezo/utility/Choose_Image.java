/*
 * Starts either the camera, told to write to a new file on external storage, or a chooser of image
 * pickers, each returning under the caller's request code. The camera's target is kept in the
 * static mImageCaptureUri so it can be read when the result comes back.
 */
package com.galdezo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** Starts the camera or the image library for the registration picture */
public class Choose_Image {

	// the file the camera writes, read back by PostImage
	public static Uri mImageCaptureUri;

	public static void startCameraActivity(Activity activity, Context context, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond time gives each capture a new file name, so it does not overwrite an
		// earlier one.
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"tmp_avatar_" + System.currentTimeMillis() + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startLibraryActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The chooser lets the user pick which app supplies the image.
		activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), requestCode);
	}
}
