/*
 * Fetches account details from the server and hands each parsed result to a registered listener.
 * getMyAccountInfo posts the function name and session id through a WebClient whose delegate is
 * this object, and the reply comes back through IWebClient_ResponseReceived into parseJson.
 * parseJson flattens the reply with JSONParser and builds one MyAccountInfo for every JSON object
 * found, forwarding each to the delegate, so one reply can trigger several callbacks.
 */
package com.galdezo.myaccount;

import com.galdezo.collection.SingleTon;
import com.galdezo.parser.JSONParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAccountInfoProcessor implements IWebClient
{

	private IMyAccountInfoProcessor delegate;
	private SingleTon mSingleTon;

	public MyAccountInfoProcessor() 
	{
		mSingleTon = SingleTon.getSavedInstance();
	}
	
	public IMyAccountInfoProcessor getDelegate() {
		return delegate;
	}

	public void setDelegate(IMyAccountInfoProcessor delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Without a delegate set, parsed results are dropped silently.
	 */
	private void invokeDelegate(MyAccountInfo _response) {
		
		if (delegate != null) {
			delegate.IMyAccountInfoProcessor_MyAccountInfoProcessed(_response);
		}
		
	}
	
	public void getMyAccountInfo(String _FunctionName, String _SessionID) {
		
		WebClient webClient = new WebClient();
		webClient.setDelegate(this);
		webClient.setServiceUrl("https://api.example/nativeapp/index.php");
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("function", _FunctionName));
		nameValuePairs.add(new BasicNameValuePair("sid", _SessionID));
		webClient.setNameValuePairs(nameValuePairs);
		webClient.getHTTPPostResult();
		
	}

	@Override
	public void IWebClient_ResponseReceived(String response) 
	{
		parseJson(response);
	}
	
	public void parseJson(String result) 
	{
		try 
		{
			
			// Null replies and replies of a single character are ignored.
			if(result!=null && result.length()>1)
			{
				JSONParser mJsonparser = new JSONParser(mSingleTon.mMyAccContext);
				mJsonparser.Set_Object(result);
				
				int mObjLen = mJsonparser.getObjectLength();
				
				// getObjectLength returns the last valid index, not the count: one object gives 0
				// and none gives -1, hence the inclusive loop below.
				if(mObjLen>=0)
				{
					for(int obj=0;obj<=mObjLen;obj++)
					{
						
						try 
						{
							MyAccountInfo myAccountInfo = new MyAccountInfo();
							
							// A missing key yields an empty string from ParseJson rather than an
							// exception.
							myAccountInfo.mTicketCount = mJsonparser.ParseJson("ticket_count", obj);
							myAccountInfo.mProfileName = mJsonparser.ParseJson("profile_name", obj);
							myAccountInfo.mProfileImage = mJsonparser.ParseJson("profile_image", obj);
							
							invokeDelegate(myAccountInfo);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
				else
				{
					if(result.substring(0,9).contains("<!DOCTYPE") || result.substring(0,6).contains("<html>"))
					{
						
					}
					else if(result.equals(""))
					{
						
					}
				}
				
			}
			

		} catch (Exception err) {

		}
	}	

}
