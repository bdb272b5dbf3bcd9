/*
 * Holds static checks for registration and login fields. Each returns null when the value passes
 * and an error message otherwise, and a null input always passes.
 */
package com.galdezo.forms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registeration_LoginFormValidation {

	static final String DOBFormat = "mm-dd-yy";
	static final int minDobYear = 1950;
	static final int maxDobYear = 1995;
	static final int UserNameLen = 5;
	static final int Name = 2;
	static final int Phone = 1;
	static final int Password = 1;

	public static String isUserNameOK(String s) {
		// Fails when shorter than five characters, for example abcd.
		if (s != null && s.length() < UserNameLen) {
			return "Please enter user name (max " + UserNameLen + " char)";
		}
		return null;
	}

	public static String isPasswordOK(String s) {
		// With Password at 1, only an empty string fails.
		return (s != null && s.length() < Password) ? "Please enter your password (max "
				+ Password + " char)"
				: null;
	}

	public static String isEmailOK(String s) {

		if (s != null) {
			String regex = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(s);
			if (!m.matches())
				return "Please enter your valid email address";
		}
		return null;
	}

	public static String isFirstNameOK(String s) {
		return (s != null && s.length() < Name) ? "Please enter your first name"
				: null;
	}

	public static String isLastNameOK(String s) {
		return (s != null && s.length() < Name) ? "Please enter your last name"
				: null;
	}

	public static String isDOBOK(String s) {
		if (s != null) {
			String[] split = s.split("/");
			// Needs at least three parts when split on slash, with a third part of 1 to 4 digits,
			// so 04-12-1990 fails.
			if (split.length < 3 || !split[2].trim().matches("\\d{1,4}")) {
				return "Please enter your date of birth as mm/dd/yyyy";
			}
			String mBirthtYear = split[2].toString().trim();
			// The year range is inclusive: 04/12/1990 passes, while 04/12/2001 and 4/1/90 fail.
			if (Integer.parseInt(mBirthtYear) < minDobYear
					|| Integer.parseInt(mBirthtYear) > maxDobYear) {
				return "Birth year must be greater then " + minDobYear
						+ " and less then " + maxDobYear;
			}
		}
		return null;
	}

	public static String isPhoneOK(String s) {
		// With Phone at 1, only an empty number fails.
		return (s != null && s.length() < Phone) ? "Please enter your phone number"
				: null;
	}
}
