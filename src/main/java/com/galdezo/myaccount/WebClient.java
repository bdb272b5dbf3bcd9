package com.galdezo.myaccount;

import android.os.AsyncTask;
import android.util.Log;

import com.galdezo.settings.Config;
import com.galdezo.singleton.SingleCookieStore;
import com.galdezo.singleton.SingleHttpContext;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * The Class WebClient is used to send HTTP Post request to the server
 */
public class WebClient {

	/** The responseText used to get the response from the server */
	private StringBuilder responseText = new StringBuilder();	
	
	/** The nameValuePairs used to store the parameters for a Webservice call */
	private List<NameValuePair> nameValuePairs;
	
	/** The httpclient. */
	private HttpClient httpclient = null;	
	
	/** The httppost used to make a HTTP Post call to the server */
	private HttpPost httppost;
	
	/** The httpget used to make a HTTP Get call to the server */	
	private HttpGet httpget;
	
	/** The local context. */
	private HttpContext localContext = new BasicHttpContext();
	
	/** Instance of Single Ton */
	private SingleCookieStore mCookieStore;
	
	/** Instance of Single Ton */
	private SingleHttpContext mHttpContext;
	
	/** Service Url */
	private String Url;
	private String AccessToken;
	
	private IWebClient delegate;

	public IWebClient getDelegate() {
		return delegate;
	}

	public void setDelegate(IWebClient delegate) {
		this.delegate = delegate;
	}
	
	private void invokeDelegate(String _response) {
		
		if (delegate != null) {
			delegate.IWebClient_ResponseReceived(_response);
		}
		
	}

/**
 * This method hits the server with the parameters specified in parameter list
 * and passes the String response to the delegate.
 */
public void getHTTPPostResult() {
     
		httpclient = new DefaultHttpClient();
		// Each request gets a fresh builder, since doInBackground appends to it rather than
		// replacing it.
		responseText = new StringBuilder();
		
		mCookieStore = SingleCookieStore.getSvaedInstance();
		mHttpContext = SingleHttpContext.getSvaedInstance();
		mCookieStore.setCookieStoreInstance();
		mHttpContext.setHttpContextStoreInstance();
		mCookieStore.getCookieStoreInstance();
		mHttpContext.getHttpContextStoreInstance();
		
		try {
			WebClientAsyncTask mAsyncTask = new WebClientAsyncTask();
			// The argument is ignored. Url and nameValuePairs are read when the background work
			// starts, so both must be set before this call.
			mAsyncTask.execute("");
			
		} catch (Exception e) {
			Log.i("WebClientErr", e.toString());
		}
	}
	
	/**
	 * Unlike the POST path, this blocks the calling thread, overwrites any Url set by
	 * setServiceUrl, and calls the delegate only on success.
	 */
	public void getHTTPGetResult() {
	     
		try {

			httpclient = new DefaultHttpClient();
			Url = Config.FB_AUTHENTICATION_URL;
			responseText = new StringBuilder();
			httpget = new HttpGet();
			// AccessToken from setGetParams is appended to the URL as it stands, without encoding.
			httpget.setURI(new URI(Url+AccessToken));
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity entity = httpResponse.getEntity();
			responseText.append( EntityUtils.toString(entity) );
			invokeDelegate(responseText.toString());
			httpclient.getConnectionManager().shutdown();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

/**
 * This method sets a list of parameters that can be then used to issue a post request.
 * 
 * @param nameValuePairs the new name value pairs
 */
public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
	this.nameValuePairs = nameValuePairs;
}
public void setGetParams(String AccessToken)
{
	this.AccessToken = AccessToken;
}

/**
 * A method to set the Service URL.
 * 
 * @param url the new service url
 */
public void setServiceUrl(String url){
	this.Url = url;
}
	
	/**
	 * Does the POST off the main thread and hands the body back on it.
	 */
	private class WebClientAsyncTask extends AsyncTask<String, Integer, Integer>
	{
		String response;
		@Override
		protected Integer doInBackground(String... arg0) {
			
			try 
			{
				httppost = new HttpPost(Url);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// This executes with this instance's localContext, not the shared mHttpContext
				// prepared in getHTTPPostResult.
				HttpResponse httpResponse = httpclient.execute(httppost, localContext);
				HttpEntity entity = httpResponse.getEntity();
				responseText.append(EntityUtils.toString(entity));
				response = responseText.toString();
				
			} catch(Exception e) {
				Log.i("WebClientErr", e.toString());
			}
			// The client is shut down after every attempt, success or not, which is why each
			// request builds a fresh DefaultHttpClient.
			httpclient.getConnectionManager().shutdown();
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			// onPostExecute runs on the main thread. Response stays null when the request threw,
			// and the delegate is still called with it.
			invokeDelegate(response);
		}
	}
	

}
