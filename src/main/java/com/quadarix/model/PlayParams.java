/*
 * Per-title player settings; paramKeys names the first four fields in order, and flag has no key.
 */
package com.quadarix.model;

/**
 * 类名:  PlayParams.java<br>
 * 描述:  PlayParams类<br>
 */
public class PlayParams {
	
	public static final String[] paramKeys = { "channelCode", "sourcePosition", "playerType", "videoScale" };
	public String channelCode;
	public int sourcePosition;
	public int playerType;
	public int videoScale;
	public int flag;
}
