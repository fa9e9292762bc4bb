package com.quadarix.model;

/**
 * 类名:  UpdateFile.java<br>
 * 描述:  UpdateFile类<br>
 */
public class UpdateFile {
	
	/**
	 * Both strings start null until a caller fills them.
	 */
	public String md5;
	public String url;
}
