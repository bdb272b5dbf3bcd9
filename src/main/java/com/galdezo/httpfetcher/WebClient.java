/*
 * Sends form-encoded POST requests to a settable URL, and GET requests to a fixed authentication
 * URL with a token appended, returning each response body as text. Callers set the URL, form pairs
 * and token through the setters before calling one of the two request methods. Each request builds
 * a new DefaultHttpClient and shuts its connection manager down afterward. POST runs with an HTTP
 * context taken from a singleton holder, while GET passes no context. Failures are logged, not
 * thrown, and the caller gets an empty builder.
 */
package com.galdezo.httpfetcher;

import android.content.Context;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class WebClient {
	
	/**
	 * Global Variables
	 */
	private HttpClient httpclient = null;
	
	private String Url;
	private String AccessToken;
	private StringBuilder responseText = new StringBuilder();
	private List<NameValuePair> nameValuePairs;
	private HttpContext localContext = new BasicHttpContext();
	private SingleCookieStore mCookieStore;
	private SingleHttpContext mHttpContext;
	private Context context;
	private HttpPost httppost;
	private HttpGet httpget;
	

	public StringBuilder getHTTPPostResult()
	{
		//sending post request
		httpclient = new DefaultHttpClient();
		// A new builder on each call keeps text from earlier requests out of this result.
		responseText = new StringBuilder();
		//getting the shared cookie store and http context singletons
		mCookieStore =SingleCookieStore.getSvaedInstance();
		mHttpContext =SingleHttpContext.getSvaedInstance();
		
		mCookieStore.setCookieStoreInstance();
		mHttpContext.setHttpContextStoreInstance();
		
		mCookieStore.getCookieStoreInstance();
		HttpContext localContext = mHttpContext.getHttpContextStoreInstance();
		
		try
		{
			httppost = new HttpPost(Url);
			httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android services");	        
	        // The pairs must be set through setNameValuePairs first; a null list fails here, and
	        // the catch below turns that into an empty result.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        //sending post with the shared context
	        HttpResponse response = httpclient.execute(httppost,localContext);
	        HttpEntity entity = response.getEntity();
	        
	        // The body is appended only after every earlier step succeeds, so on any exception the
	        // returned builder is empty.
	        responseText.append(EntityUtils.toString(entity));
		
		}
		catch(Exception e)
		{
			Log.i("WebClientErr",e.toString());
		}
		// Reached on both success and failure, because the catch swallows the exception.
		httpclient.getConnectionManager().shutdown();
		
		return responseText;
	}
	public StringBuilder getHTTPGetResult()
	{
		
		try {
	        httpclient = new DefaultHttpClient();
	        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android services");
	        // Overwrites any URL given to setServiceUrl, so that setter only affects POST.
	        Url=Config.FB_AUTHENTICATION_URL;
	        responseText=new StringBuilder();
	        httpget=new HttpGet();
	        // The token is appended unencoded; if the joined string is not a valid URI, the URI
	        // constructor throws and the caught exception leaves the result empty.
	        httpget.setURI(new URI(Url+AccessToken));
          
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
           
            
            responseText.append(EntityUtils.toString(entity));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		httpclient.getConnectionManager().shutdown();
		
		return responseText;
			
	}

	/**
	 * The context argument is stored but not read by either request method.
	 */
	public void setNameValuePairs(List<NameValuePair> nameValuePairs ,
			Context context) {
		//this funtion to set the name value pair to post
		// it is hols all params map
		
		this.nameValuePairs = nameValuePairs;
		this.context=context;
	}
	
	public void setGetParams(String Params){
		    this.AccessToken=Params;
	}

	public void setServiceUrl(String ServiceName) {
		Url=ServiceName;
	}

}
