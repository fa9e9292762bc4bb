package com.quadarix.model;

/**
 * 类名:  AreaCode.java<br>
 * 描述:  AreaCode类<br>
 */
public class AreaCode {
	
	/**
	 * Both fields start null until set.
	 */
	public String code;
	public String name;
}
