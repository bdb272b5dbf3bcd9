/*
 * Shows a full-screen portrait splash that is either a cached video or a static image. onCreate
 * derives a local file name from SplashUtility.Splash_url and checks the "splash_downloaded"
 * preference. A file with the flag set is played, and the activity finishes when playback
 * completes. Otherwise the image is shown for three seconds while DownloadVideoTask writes the
 * video into app-private storage through writeToFile. The task sets the flag only on success, so a
 * later launch plays the video.
 */
package com.galdezo.wuclean;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdezo.controls.CustomImageView;
import com.galdezo.controls.CustomVideoView;
import com.galdezo.pref.UserPref;
import com.galdezo.utility.SplashUtility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MainSplash extends Activity
{
	int m_ScreenWidth,m_ScreenHeight;
	boolean Downloaded = false;
	CustomImageView splash_image;
	CustomVideoView cvv;
	static final int SPLASH_COUNT = 101;
	String fileName;
	File splash_file;
	String splash_count;
	LinearLayout ll ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before any content view is set, because requestWindowFeature in initScreen must
		// precede setContentView. It also fills m_ScreenWidth and m_ScreenHeight, which every
		// layout below uses.
		initScreen();
		
		SplashUtility spUtil = new SplashUtility(this,m_ScreenWidth,m_ScreenHeight);
		
		// getSplash_Url runs before the static SplashUtility.Splash_url is read on the next line.
		spUtil.getSplash_Url();
        
        // The name is "SC_" plus the URL's last path segment, e.g. a URL ending in
        // /media/intro.mp4 gives SC_intro.mp4. DownloadVideoTask builds the name the same way, so
        // both refer to one file.
        fileName =  "SC_"+Uri.parse(SplashUtility.Splash_url).getLastPathSegment();
        
        splash_file = getFileStreamPath(fileName);
        
        // The flag is set only after writeToFile returns non-null. A file present without it is
        // removed here, and the exists() check below then falls through to the download branch.
        if(splash_file.exists() && !UserPref.get(getApplication(),getApplicationContext(),"splash_downloaded"))
        	splash_file.delete(); // an interrupted download is fetched again
        if(splash_file.exists()){
        	
        	Downloaded = UserPref.get(getApplication(),getApplicationContext(),"splash_downloaded");
        	if (Downloaded){
        		CreateLayoutForVideo(m_ScreenWidth,m_ScreenHeight);
        		PlayVideo();
        		
        	  // On releases starting with "4", a timer also finishes the activity after 8000 ms,
        	  // so whichever of the timer and the completion listener fires first ends the splash.
        	  if(CheckForICS())	AttachHandlerForICS(8000);
        	}	
        	
	        	
           
        }else{
	        // With no usable video, the bundled image is shown and the activity finishes after
	        // 3000 ms. The AsyncTask download is not tied to the activity and can keep running
	        // after finish.
	        CreateLayoutForImage(m_ScreenWidth,m_ScreenHeight);
		    AttachHandlerForImage(3000);
		    downVideo(); 	
				}
	}
	

	private void downVideo() {
		
		SplashUtility spUtil = new SplashUtility(this,m_ScreenWidth,m_ScreenHeight);
		
		spUtil.getSplash_Url();
		
	    DownloadVideoTask dwnload_vdo = new DownloadVideoTask();
       dwnload_vdo.execute(SplashUtility.Splash_url);
		
		
	}


	private void initScreen() {
		//remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   
	    //remove notification bar
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	     WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		m_ScreenWidth = mDisplayMetrics.widthPixels;
        m_ScreenHeight = mDisplayMetrics.heightPixels;		
		
	}
	
	
	
	public void CreateLayoutForVideo(int _ScreenWidth,int _ScreenHeight){
		
		ll = new LinearLayout(this);
    	ll.addView(initVideoPlayer(_ScreenWidth,_ScreenHeight));
    	setContentView(ll);
		
	}
	
	public void CreateLayoutForImage(int _ScreenWidth,int _ScreenHeight){
		
		ll = new LinearLayout(this);
    	ll.addView(initImagePlayer(_ScreenWidth,_ScreenHeight));
    	setContentView(ll);
		
		
	}
	
	private CustomImageView initImagePlayer(int _ScreenWidth, int _ScreenHeight) {
		
			splash_image=new CustomImageView(this,_ScreenWidth,_ScreenHeight,R.drawable.splashimage);
			splash_image.setFocusable(false);
			splash_image.setScaleType(ImageView.ScaleType.FIT_XY);
            return splash_image;
		} 

  /**
   * Creates the view only while cvv is null and keeps it INVISIBLE until PlayVideo. The source is
   * getFileStreamPath(fileName), so fileName must already be set. Reaching the end of playback
   * finishes the activity.
   */
  private CustomVideoView initVideoPlayer(int _ScreenWidth, int _ScreenHeight) {
	  
		if (cvv == null) {
			
			cvv = new CustomVideoView(this,_ScreenWidth, _ScreenHeight);
			
            cvv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

              public void onCompletion(MediaPlayer mp) {
                
                finish(); //finish the activity
              }
            });

            cvv.setVisibility(View.INVISIBLE);
            cvv.setVideoURI(Uri.parse(
            		getFileStreamPath(fileName).getPath()));
            cvv.setMediaController(null);
          
            cvv.setClickable(false);

            cvv.setLongClickable(false);
            
            cvv.clearAnimation();

            cvv.setDrawingCacheEnabled(true);
            cvv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            cvv.bringToFront();
            cvv.requestFocus();

          }

          return cvv;
	  
 }

  /**
   * True only when Build.VERSION.RELEASE starts with "4": "4.0.3" gives true, while "5.1", "10"
   * and a null release give false.
   */
  private boolean CheckForICS() {
	final String strRelease = Build.VERSION.RELEASE;
	    if (strRelease != null) {
		    if (strRelease.startsWith("4")) {		
		     return true;
		    }
		    else {
		     return false;
		    }
	} else {
	     return false;
	}

}

  /**
   * Needs cvv from CreateLayoutForVideo; it makes the hidden view visible and starts playback.
   */
  private void PlayVideo() {
	  cvv.setVisibility(View.VISIBLE);
	  cvv.bringToFront();
      cvv.requestFocus();
	  cvv.start();
}

  /**
   * Posts finish() after duration milliseconds on a Handler bound to the calling thread's looper,
   * which is the main thread when called from onCreate.
   */
  private void AttachHandlerForICS(long duration) {
	  
		Handler mHandler = new Handler();
		
		mHandler.postDelayed(new Runnable() {
		public void run() {
		  finish();
		}
		}, duration);
}
  
  private void AttachHandlerForImage(long duration) {
	  
		Handler mHandler = new Handler();
		
		mHandler.postDelayed(new Runnable() {
		public void run() {
		  finish();
		}
		}, duration);
}
  
  
  /**
   * Streams the URL's content into an app-private file named filename and returns that stream's
   * FileDescriptor. It returns null when the URL is malformed, the connection cannot open, the
   * file cannot be created, or reading, writing or closing fails; the caller only tests for null.
   */
  private FileDescriptor writeToFile(String _url,String filename)
	{
		URL url = null;

		try
		{
			url = new URL(_url);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();

			return null;
		}

		InputStream input = null;
		FileDescriptor fd = null;

		try
		{
			input = url.openStream();
		}
		catch (IOException e)
		{
			e.printStackTrace();

			return null;
		}

		try
		{
			
            FileOutputStream fs = this.openFileOutput(filename, MODE_WORLD_READABLE);
			

			try
			{
				byte[] buffer = new byte[1024];
				int bytesRead = 0;

				// read returns -1 at end of stream, which ends the loop; a zero-byte read writes
				// nothing and reads again.
				while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
				{
					fs.write(buffer, 0, bytesRead);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();

				return null;
			}
			finally
			{
				try
				{
					fs.close();
					fd = fs.getFD();
				}
				catch (IOException e)
				{
					e.printStackTrace();

					return null;
				}
				
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();

			return null;
		}
		finally
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return fd;
	}

/**
 * Rebuilds the SC_ name from the URL with the same rule as onCreate and downloads only when no
 * such file exists yet. Any exception is printed and the flag stays unset.
 */
private class DownloadVideoTask extends AsyncTask<String, Integer, Void> {
	
	 String fileName;
	 File file;

     @Override
     protected Void doInBackground(String... urls) {
    	 try {
			fileName =
        	
        	"SC_"+
        		
    		Uri.parse(
    		
    	 urls[0]
    		
    		)
    		
    		.getLastPathSegment();
			
			
			file = getFileStreamPath(fileName);
          if (!file.exists()){
        	 
        	  if (writeToFile(urls[0],fileName) != null)
        		  UserPref.set(getApplication(),getApplicationContext(),"splash_downloaded", true);
        	  
          } 

		
        } catch (Exception e) {
			e.printStackTrace();
		}
    	
         return null;
     }
 }



}
