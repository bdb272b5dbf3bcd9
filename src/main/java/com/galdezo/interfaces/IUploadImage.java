/*
 * Exposes a string-to-string parameter map built by the implementing class.
 */
package com.galdezo.interfaces;

import java.util.HashMap;

public interface IUploadImage {
	
	public HashMap<String , String> getImageParams();

}
