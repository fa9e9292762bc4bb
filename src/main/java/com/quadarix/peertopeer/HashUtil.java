/*
 * Hashes strings or bytes with one shared MessageDigest and renders the result as hex, two
 * characters per byte, high nibble first.
 */
package com.quadarix.peertopeer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	protected static char[] HEX_DIGITS = {};

	/**
	 * digest() resets this instance after each use, so every hash call starts from a fresh state.
	 */
	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException ex) {
			System.err.println(HashUtil.class.getName() + "");
			ex.printStackTrace();
		}
	}
	
	public static String hash(String str) {
		// Converts with the platform default charset.
		return hash(str.getBytes());
	}
	
	public static String hash(byte[] data) {
		digest.update(data);
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes, int offset, int length) {
		StringBuffer stringbuffer = new StringBuffer(length * 2);
		int start = offset;
		int end = offset + length;
		while (start < end)
			appendHexByte(bytes[start++], stringbuffer);

		return stringbuffer.toString();
	}

	private static void appendHexByte(byte b, StringBuffer stringbuffer) {
		// Masking with 240 before the shift keeps the signed byte in range, so -1 (0xFF) gives
		// index 15 for both digits rather than a negative index.
		char higher = HEX_DIGITS[(b & 240) >> 4];
		char lower = HEX_DIGITS[b & 15];
		stringbuffer.append(higher);
		stringbuffer.append(lower);
	}

	private static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes.length);
	}
}
