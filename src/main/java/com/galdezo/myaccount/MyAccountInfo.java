/*
 * Plain holder of three public String fields; even the ticket count is stored as text.
 */
package com.galdezo.myaccount;

public class MyAccountInfo 
{
	public String mTicketCount;
	public String mProfileName;
	public String mProfileImage;
	
}
