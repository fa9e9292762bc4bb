/*
 * Response holder: status code and message, an untyped payload, paging counts, and optional link
 * and user details.
 */
package com.quadarix.model;

/**
 * 类名:  ApiResponse.java<br>
 * 描述:  ApiResponse类<br>
 */
public class ApiResponse {
	
	public int code;
	public String message;
	public Object payload;
	public int type;
	public int total;
	public int page;
	public LinkDetail info;
	public UserInfo user;
}
