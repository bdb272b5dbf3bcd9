package com.galdezo.tools;

import android.os.Environment;

import java.io.File;

/** Empties the "InfiniApp" folder of the external storage */
public class CacheCleaner {

	public void clearApplicationData() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "InfiniApp").listFiles();
		// Nothing happens when the folder is missing, as listFiles then gives null.
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}
}
