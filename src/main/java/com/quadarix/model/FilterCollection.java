/*
 * Bundle of four raw lookup maps and three raw lists, all created empty with the object, so
 * callers can add to them at once.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名:  FilterCollection.java<br>
 * 描述:  FilterCollection类<br>
 */
public class FilterCollection {
	
	public Map nameIndex = new HashMap();
	public Map idIndex = new HashMap();
	public Map typeIndex = new HashMap();
	public Map extraIndex = new HashMap();
	public ArrayList favorites = new ArrayList();
	public ArrayList history = new ArrayList();
	public ArrayList recommendations = new ArrayList();
}
