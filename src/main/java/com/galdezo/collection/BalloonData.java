/*
 * Plain holder for a map location's name, description and distance text.
 */
package com.galdezo.collection;

public class BalloonData 
{

	public BalloonData() 
	{
		
	}
	
	public String mapLocName;
	public String mapLocDesc;
	public String mMapLocDistance;
	
}
