/*
 * Keeps an InfiniApp folder on external storage, made on construction if missing, and writes
 * bitmaps into it as JPEG files.
 */
package com.galdezo.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Files in the "InfiniApp" folder of the external storage */
public class FileManager {

	private File mDir;

	public FileManager() {
		mDir = new File(Environment.getExternalStorageDirectory(), "InfiniApp");
		if (!mDir.exists())
			mDir.mkdirs();
	}

	public String getFilePath(String name) {
		return new File(mDir, name).getAbsolutePath();
	}

	public void saveToSD(Bitmap bitmap, String name) {
		try {
			FileOutputStream out = new FileOutputStream(getFilePath(name));
			// Quality is 90 on a 0 to 100 scale; any exception is only printed, so the caller gets
			// no sign of failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
