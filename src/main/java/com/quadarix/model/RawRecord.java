/*
 * SettingInfo subtype that keeps a URL, a title and the raw JSONObject.
 */
package com.quadarix.model;

import org.json.JSONObject;

/**
 * 类名:  RawRecord.java<br>
 * 描述:  RawRecord类<br>
 */
public class RawRecord extends SettingInfo {
	
	public String url;
	public String title;
	public JSONObject json;
}
