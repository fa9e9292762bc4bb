package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  Section.java<br>
 * 描述:  Section类<br>
 */
public class Section {
	
	/**
	 * items starts null until a caller assigns a list.
	 */
	public String title;
	public String url;
	public ArrayList items;
}
