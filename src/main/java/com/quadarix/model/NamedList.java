package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  NamedList.java<br>
 * 描述:  NamedList类<br>
 */
public class NamedList {
	
	/**
	 * items starts null until a caller assigns it.
	 */
	public String name;
	public ArrayList items;
}
