/*
 * Hashes a file's bytes with a shared static MessageDigest and turns the result into text. The
 * digest instance is created once when the class loads. digestFile streams the file into it in
 * 1024-byte chunks. The toHex overloads then emit two characters per byte, taken from hexDigits.
 */
package com.quadarix.middleware.t.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**    
 * 文件MD5值校验方法.
 */
public class Md5Utils {
	protected static char hexDigits[] = {};
	/**
	 * Shared by every digestFile call. It stays null if the algorithm lookup in the static block
	 * throws.
	 */
	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			System.err.println(Md5Utils.class.getName() + "");
			e.printStackTrace();
		}
	}
	
	public static String digestFile(File file) throws IOException {
		InputStream inputStream = new FileInputStream(file);
		byte[] bytes = new byte[1024];
		int numRead;
		while ((numRead = inputStream.read(bytes)) > 0) {
			digest.update(bytes, 0, numRead);
		}
		inputStream.close();
		// digest() returns the hash and resets the digest, so the next call starts fresh.
		return toHex(digest.digest());
	}
	
	private static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes.length);
	}
	
	private static String toHex(byte[] bytes, int offset, int length) {
		StringBuffer stringBuffer = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHex(bytes[i], stringBuffer);
		}
		return stringBuffer.toString();
	}

	private static void appendHex(byte b, StringBuffer stringBuffer) {
		// The byte is sign-extended to int, but the masks keep both indices within 0 to 15. For
		// example, byte -1 (0xFF) gives indices 15 and 15.
		char highDigit = hexDigits[(b & 0xf0) >> 4];
		char lowDigit = hexDigits[b & 0x0f];
		stringBuffer.append(highDigit);
		stringBuffer.append(lowDigit);
	}
}
