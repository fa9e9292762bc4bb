package com.quadarix.model;

/**
 * 类名:  AuthInfo.java<br>
 * 描述:  AuthInfo类<br>
 */
public class AuthInfo {
	
	/**
	 * Both fields start null; nothing here fills them.
	 */
	public String account;
	public String password;
}
