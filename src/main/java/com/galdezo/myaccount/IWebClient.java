/*
 * Declares one callback method that passes an implementer a response as a String.
 */
package com.galdezo.myaccount;

public interface IWebClient 
{
	void IWebClient_ResponseReceived(String response);
}
