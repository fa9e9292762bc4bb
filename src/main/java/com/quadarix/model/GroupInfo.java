package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  GroupInfo.java<br>
 * 描述:  GroupInfo类<br>
 */
public class GroupInfo {
	
	/**
	 * name and items both start null.
	 */
	public String name;
	public ArrayList items;
}
