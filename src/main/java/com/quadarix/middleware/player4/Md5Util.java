/*
 * Hashes a file, a string or a byte array with one static MessageDigest, created once when the
 * class loads. The result is written as hex text, two characters per byte. Each call feeds all of
 * its input with update and then calls digest, which also resets the shared instance for the next
 * call.
 */
package com.quadarix.middleware.player4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	protected static char hexDigits[] = {};
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println("" + Md5Util.class.getName()
					+ "");
			nsaex.printStackTrace();
		}
	}

	public static String hashFile(File file) throws IOException {
		InputStream fis;
		fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		// Feeds the file in chunks of up to 1024 bytes until the end of the file.
		while ((numRead = fis.read(buffer)) > 0) {
			digest.update(buffer, 0, numRead);
		}
		fis.close();
		return toHexString(digest.digest());
	}

	public static String hashString(String message) {
		// getBytes uses the platform default charset, so the same text can give different bytes on
		// different platforms.
		return hashBytes(message.getBytes());

	}

	public static String hashBytes(byte[] bytes) {
		digest.update(bytes);
		return toHexString(digest.digest());
	}

	private static String toHex(byte[] buffer, int start, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = start, end = start + len; i < end; i++) {
			appendHexByte(buffer[i], sb);
		}
		return sb.toString();

	}

	private static void appendHexByte(byte b, StringBuffer sb) {
		// The high nibble indexes the first character and the low nibble the second, e.g. byte
		// 0x3A gives indexes 3 and 10.
		char high = hexDigits[(b & 0xf0) >> 4];
		char low = hexDigits[(b) & 0xf];
		sb.append(high);
		sb.append(low);

	}

	private static String toHexString(byte[] bytes) {
		return toHex(bytes, 0, bytes.length);
	}
	
	

}
