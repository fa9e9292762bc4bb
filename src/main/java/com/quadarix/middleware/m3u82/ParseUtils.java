package com.quadarix.middleware.m3u82;

public class ParseUtils {

	private static int SEED_A = 131415926;
	private static int SEED_B = 262831852;
	private static int SEED_C = SEED_A;

	/**
	 * Parse the leading decimal digits of a string to an integer. Characters
	 * before the first digit are skipped.
	 * 
	 * @param input
	 *            the string to parse
	 * @return a non-negative integer, or -1 if no number was found.
	 */
	public static int parseIntPrefix(String input) {
		// Only the first run of digits counts and signs are ignored, so "-5x7" gives 5.
		boolean metDigit = false;
		int len = input.length();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char ch = input.charAt(i);
			if (ch >= '0' && ch <= '9') {
				metDigit = true;
				buf.append(ch);
			} else {
				if (metDigit)
					break;
			}
		}
		int value = -1;
		if (buf.length() > 0) {
			try {
				// A value too large for an int, such as "3000000000", throws here and yields -1.
				value = Integer.parseInt(buf.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				value = -1;
			}
		}
		return value;
	}

	/**
	 * Parse the leading decimal digits of a string to an long. Characters
	 * before the first digit are skipped.
	 * 
	 * @param input
	 *            the string to parse
	 * @return a non-negative long, or -1 if no number was found.
	 */
	public static long parseLongPrefix(String input) {
		boolean metDigit = false;
		int len = input.length();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char ch = input.charAt(i);
			if (ch >= '0' && ch <= '9') {
				metDigit = true;
				buf.append(ch);
			} else {
				if (metDigit)
					break;
			}
		}
		long value = -1;
		if (buf.length() > 0) {
			try {
				// Values past Long.MAX_VALUE, such as a 20-digit run, likewise give -1.
				value = Long.parseLong(buf.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				value = -1;
			}
		}
		return value;
	}

	/**
	 * Parse the leading decimal number of a string to an double. Characters
	 * before the first digit are skipped.
	 * 
	 * @param input
	 *            the string to parse
	 * @return a non-negative double, or -1 if no number was found.
	 */
	public static double parseDoublePrefix(String input) {
		boolean metDigit = false;
		int len = input.length();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char ch = input.charAt(i);
			if (ch >= '0' && ch <= '9') {
				metDigit = true;
				buf.append(ch);
			} else if (ch == '.') {
				if (metDigit)
					buf.append(ch);
			} else {
				if (metDigit)
					break;
			}
		}
		double value = -1.00D;

		if (buf.length() > 0) {
			try {
				String bufStr = buf.toString();
				// A run ending in a dot, as in "10.,", is trimmed and gives 10.0.
				if (bufStr.endsWith(".")) {
					bufStr = bufStr.substring(0, bufStr.length() - 1);
					value = Double.parseDouble(bufStr);
				} else {
					value = Double.parseDouble(buf.toString());
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
				value = -1.00D;
			}
		}

		return value;
	}

}
