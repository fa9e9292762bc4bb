/*
 * Paged result: count, raw item list, title, URL and code.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  PageResult.java<br>
 * 描述:  PageResult类<br>
 */
public class PageResult {

	public int count;
	public ArrayList items;
	public String title;
	public String url;
	public String code;
}
