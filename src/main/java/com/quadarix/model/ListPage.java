/*
 * One page of list content: raw item list, title, URL, total count, and category, tab and tag
 * lists.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  ListPage.java<br>
 * 描述:  ListPage类<br>
 */
public class ListPage {
	
	public ArrayList items;
	public String title;
	public String url;
	public int total;
	public ArrayList categories;
	public ArrayList tabList;
	public ArrayList tagList;
}
