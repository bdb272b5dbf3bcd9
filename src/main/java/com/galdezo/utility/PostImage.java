/*
 * Static helpers that load a picked or camera-captured image at half resolution, either as a
 * Bitmap or as JPEG bytes, and send those bytes to a URL in a form POST. Every getter stores its
 * decoded bitmap in the shared static bmp, and uploadImage recycles that same bitmap after
 * posting. A getter must therefore run before uploadImage, and any Bitmap returned earlier becomes
 * unusable once an upload has run. Failures are printed and turn into a null result instead of an
 * exception.
 */
package com.galdezo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galdezo.interfaces.IUploadImage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.kobjects.base64.Base64;

/**
 * PostImage.java
 * This is Utility Class that is used to Post Images
 *
 */
public class PostImage {
	
	static Context context;
	/**
	 * Last bitmap decoded by any getter; shared by all calls and recycled by uploadImage.
	 */
	static Bitmap bmp = null;
	/**
	 * Filesystem path of the last captured image, overwritten on each captured-image call.
	 */
	static String path = "";
	static Activity activity;
	
	/**
	 * Opens the content URI carried by the Intent and returns JPEG bytes, or null if opening,
	 * decoding or compressing fails.
	 */
	public static byte[] getLibraryImageStream(Context context, Intent data){
		AssetFileDescriptor videoAsset = null;
        FileInputStream fis = null;
        byte[] ba = null;
        try {
        	videoAsset = context.getContentResolver().openAssetFileDescriptor(data.getData(), "r");

            fis = videoAsset.createInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[16 * 1024];

            // Halves each dimension, so a 2000x1000 source decodes to 1000x500, a quarter of the
            // pixels.
            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeStream(fis,
                    null, options);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 50 trades detail for a smaller upload payload.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);

            ba = bos.toByteArray();
            fis.close();
            } 
        catch (Exception e) {
            System.out.println(e);
        }
        return ba;
	}
	
	/**
	 * Ignores the Intent and reads the file path from Choose_Image.mImageCaptureUri, so that URI
	 * must be set before this runs.
	 */
	public static byte[] getCapturedImageStream(Context context, Intent data){
        byte[] ba = null;
        try {
        	path = Choose_Image.mImageCaptureUri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[16 * 1024];

            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(path, options);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            ba = bos.toByteArray();
            } 
        catch (Exception e) {
            System.out.println(e);
        }
        return ba;
	}
	
	/**
	 * Same decode as the byte version, but returns the bitmap itself, which is the same object as
	 * the static bmp.
	 */
	public static Bitmap getLibraryImageStream_Bitmap(Context context, Intent data){
		AssetFileDescriptor videoAsset = null;
        FileInputStream fis = null;
        Bitmap bmp1 = null;
        try {
        	videoAsset = context.getContentResolver().openAssetFileDescriptor(data.getData(), "r");

            fis = videoAsset.createInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[20 * 1024];

            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeStream(fis,
                    null, options);
            bmp1 = bmp;
            fis.close();
            } 
        catch (Exception e) {
            System.out.println(e);
        }
        return bmp1;
	}
	
	/**
	 * Decodes the captured file at half size; returns null if the URI is unset or the decode
	 * fails.
	 */
	public static Bitmap getCapturedImageStream_Bitmap(Context context, Intent data){
        Bitmap bmp1 = null;
        try {
        	path = Choose_Image.mImageCaptureUri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[20 * 1024];

            options.inSampleSize = 2;
            bmp = BitmapFactory.decodeFile(path, options);
            
            bmp1 = bmp;
            } 
        catch (Exception e) {
            System.out.println(e);
        }
        return bmp1;
	}
	
	/**
	 * Sends the image Base64-encoded as the form field "image", plus any extra pairs the context
	 * supplies; the response is not read or returned.
	 */
	public static void uploadImage(Context context, byte[] ba, String Url) {

        String ba1 = Base64.encode(ba);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("image", ba1));
        String key = "";
        String value = "";
        try{
	        // The context must implement IUploadImage; a failed cast or a null map is caught, and
	        // the post goes ahead with only the image field.
	        if(!((IUploadImage)context).getImageParams().isEmpty()){
	            //Additional Parameters - Iterator
	        	Iterator<Map.Entry<String, String>> iter = ((IUploadImage)context).getImageParams().entrySet().iterator();
	        	while(iter.hasNext()) {
	        	   Map.Entry<String, String> entry = iter.next();
	        	   key = entry.getKey();
	        	   value = entry.getValue();
	        	   nameValuePairs.add(new BasicNameValuePair(key, value));
	        	}
	        }
        }catch(Exception ex){
        	System.out.println(ex);
        }

        try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Url);
                UrlEncodedFormEntity obj  = new UrlEncodedFormEntity(nameValuePairs);
                // Chunked transfer is used, so no Content-Length is sent for the possibly large
                // encoded body.
                obj.setChunked(true);
                httppost.setEntity(obj);
                HttpResponse response = httpclient.execute(httppost);
                response.getEntity();
                
                //Close the connection
                httpclient.getConnectionManager().shutdown();
                // Recycles the shared bitmap after the request. If no getter ran first, bmp is
                // null and the exception here is caught after the post has already gone out.
                bmp.recycle();
        }catch(Exception e){
        	System.out.println(e);
        }
	}
}
