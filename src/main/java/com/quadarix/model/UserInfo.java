/*
 * Builds user details from a JSON string, URL-decoding the name and both URL fields.
 */
package com.quadarix.model;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 类名:  UserInfo.java<br>
 * 描述:  UserInfo类<br>
 */
public class UserInfo {
	
	public String userId;
	public long timestamp;
	public String userName;
	public String mobileUrl;
	public String sourceUrl;
	
	public UserInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			this.userId = obj.optString("uid");
			this.timestamp = obj.optLong("time");
			// username is decoded as UTF-8 explicitly; the two URLs use the one-argument decode
			// with the platform default charset.
			this.userName = URLDecoder.decode(obj.optString("username"),
					"UTF-8");
			this.mobileUrl = URLDecoder.decode(obj.optString("mobilehttpurl"));
			this.sourceUrl = URLDecoder.decode(obj.optString("urlsrc"));
		} catch (Exception ex) {
			// Any parse or decode failure becomes a RuntimeException, so no half-built object is
			// returned.
			throw new RuntimeException("\u89e3\u6790UserInfo\u51fa\u9519");
		}
	}
}
