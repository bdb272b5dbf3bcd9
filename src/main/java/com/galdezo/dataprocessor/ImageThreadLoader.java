/*
 * Fetches pictures for image views. A memory hit is shown at once; otherwise a pool thread
 * downloads the url into a file cache and decodes it, shrunk to about 300 pixels a side unless
 * full screen. The bitmap is then posted back to the main thread, where it enters the memory cache
 * and is shown only if the view's tag still equals the url. The executor and the memory cache are
 * static, so every instance shares them, while isFullScreen and mIsSaveToSd are read on each call.
 */
package com.galdezo.dataprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galdezo.utility.FullScreenGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from urls off the main thread, keeping them in a memory
 * and a file cache.
 */
public class ImageThreadLoader {

	private static ImageThreadLoader savedInstance = null;
	/**
	 * At most three pool threads download and decode at once; later requests wait in the
	 * executor's queue.
	 */
	private static ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	// touched on the main thread only
	private static HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The external "InfiniApp" folder when storage is mounted, otherwise the app's own cache
	 * directory.
	 */
	private File cacheDir;
	public boolean mIsSaveToSd = false;
	public boolean isFullScreen = false;

	public static ImageThreadLoader getSavedInstance(Context context) {
		if (savedInstance == null)
			savedInstance = new ImageThreadLoader(context);
		return savedInstance;
	}

	public ImageThreadLoader(Context context) {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "InfiniApp");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/** Shows the image at url in the view while the view's tag is still the url */
	public void DisplayImage(final String url, final Context context, final ImageView imageView) {
		// Read once, so this request's decode mode and cache key agree even if the flag changes
		// before the task runs.
		final boolean full = isFullScreen;
		// Full and shrunk bitmaps of one url can sit side by side: "full:" plus the url versus the
		// url alone.
		final String key = full ? "full:" + url : url;
		Bitmap bitmap = mCache.get(key);
		if (bitmap != null) {
			showImage(url, bitmap, context, imageView);
			return;
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				// Runs on a pool thread; on null, nothing is cached or shown and the view keeps
				// what it had.
				final Bitmap loaded = getBitmap(url, full);
				if (loaded == null)
					return;
				mHandler.post(new Runnable() {
					public void run() {
						mCache.put(key, loaded);
						showImage(url, loaded, context, imageView);
					}
				});
			}
		});
	}

	private void showImage(String url, Bitmap bitmap, Context context, ImageView imageView) {
		// A view reused for another url has a different tag by now, so a late answer is dropped
		// instead of overwriting it; callers must set the tag to the url first.
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			if (mIsSaveToSd && context instanceof FullScreenGallery)
				((FullScreenGallery) context).saveImageToSd(bitmap);
		}
	}

	// from the file cache, downloading it first if needed; scaled to ~300px unless full screen
	private Bitmap getBitmap(String url, boolean full) {
		try {
			File f = new File(cacheDir, String.valueOf(url.hashCode()));
			if (!f.exists()) {
				// Writing to a temporary file and renaming it means f exists only once the whole
				// download is in.
				File tmp = File.createTempFile("img", null, cacheDir);
				try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(tmp)) {
					byte[] buffer = new byte[4096];
					int count;
					while ((count = is.read(buffer)) != -1)
						os.write(buffer, 0, count);
				} catch (Exception e) {
					tmp.delete(); // no partial picture stays in the cache
					throw e;
				}
				tmp.renameTo(f);
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);
			int scale = 1;
			// Halves until both sides are at most 300: a 1200x800 picture goes to 2 (600x400),
			// then to 4 (300x200), so inSampleSize becomes 4.
			while (!full && (o.outWidth / scale > 300 || o.outHeight / scale > 300))
				scale *= 2;
			o = new BitmapFactory.Options();
			o.inSampleSize = scale;
			return BitmapFactory.decodeFile(f.getPath(), o);
		} catch (Exception e) {
			// Any failure, network or file, gives null.
			return null;
		}
	}
}
