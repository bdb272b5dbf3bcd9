/*
 * Declares one callback method through which an implementer receives a MyAccountInfo object.
 */
package com.galdezo.myaccount;

public interface IMyAccountInfoProcessor 
{
	
	void IMyAccountInfoProcessor_MyAccountInfoProcessed(MyAccountInfo response);

}
