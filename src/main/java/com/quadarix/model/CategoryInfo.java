package com.quadarix.model;

/**
 * 类名:  CategoryInfo.java<br>
 * 描述:  CategoryInfo类<br>
 */
public class CategoryInfo {
	
	/**
	 * All three strings start null until assigned.
	 */
	public String id;
	public String name;
	public String type;
}
