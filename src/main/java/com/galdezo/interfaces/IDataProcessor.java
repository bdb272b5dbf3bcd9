/*
 * Supplies a service URL and receives the HTTP response text back.
 */
package com.galdezo.interfaces;

public interface IDataProcessor {
	
	 void setHttpStringResponse(StringBuilder responseText);
	 String getServiceUrl();

}
