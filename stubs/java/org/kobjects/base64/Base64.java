/* Stand-in for kobjects' Base64 (the real ksoap2 library can't be had here): hands on to java.util.Base64. */
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
