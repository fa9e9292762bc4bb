/*
 * Pulls the first run of decimal digits out of free text and converts it to a number, returning -1
 * when no digits are found or the conversion fails. Signs and anything after the first non-digit
 * are ignored, so "ab12c34" gives 12 and "-5" gives 5.
 */
package com.quadarix.middleware.agent;

public class NumberParser {
	
	private static int seedA = 131415926;
	private static int seedB = 262831852;
	private static int seedC = seedA;
	
	/**
	 * A null value throws from length(); an empty string yields -1.
	 */
	public static int parseInt(String value) {
		boolean found = false;
		int len = value.length();
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < len; i++) {
			char ch = value.charAt(i);
			if(ch >= '0' && ch <= '9') {
				found = true;
				buffer.append(ch);
			}else if(found) {
				break;
			}
		}

		if(buffer.length() > 0) {
			try {
				return Integer.parseInt(buffer.toString());
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// -1 is also what a genuine "-1" input cannot produce, since the sign is dropped.
		return -1;
	}
	
	public static long parseLong(String value) {
		boolean found = false;
		int len = value.length();
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < len; i++) {
			char ch = value.charAt(i);
			if(ch >= '0' && ch <= '9') {
				found = true;
				buffer.append(ch);
			}else if(found) {
				break;
			}
		}

		if(buffer.length() > 0) {
			try {
				return Long.parseLong(buffer.toString());
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return -1;
	}
	
	/**
	 * Same scan, but '.' is kept once a digit has been seen, so "v1.5s" gives 1.5 while a second
	 * dot, as in "1.2.3", fails to parse and gives -1.
	 */
	public static double parseDouble(String value) {
		boolean found = false;
		int len = value.length();
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < len; i++) {
			char ch = value.charAt(i);
			if(ch >= '0' && ch <= '9') {
				found = true;
				buffer.append(ch);
			}else if(ch == '.') {
				if(found) buffer.append(ch);
			}else if(found) {
				break;
			}
		}
		
		if(buffer.length() > 0) {
			String txt = buffer.toString();
			try {
				// A trailing dot such as "3." is cut to "3" before parsing.
				if(txt.endsWith(".")) {
					txt = txt.substring(0, txt.length() - 1);
				}
				return Double.parseDouble(txt);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return -1;
	}
	
}
