package com.quadarix.middleware.jni;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a text with a key for the login request: the hex HMAC-MD5 of the text's UTF-8 bytes, or
 * null when either is missing.
 */
public class LibEncrypt {

	public static String a(String key, String text) {
		if (key == null || text == null)
			return null;
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			byte[] sum = mac.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(sum.length * 2);
			for (int i = 0; i < sum.length; i++) {
				sb.append(Character.forDigit((sum[i] >> 4) & 0xf, 16));
				sb.append(Character.forDigit(sum[i] & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
