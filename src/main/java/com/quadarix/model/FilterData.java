/*
 * Filter state: items and params start empty, while names and ids stay null until assigned.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名:  FilterData.java<br>
 * 描述:  FilterData类<br>
 */
public class FilterData {
	
	public ArrayList items = new ArrayList();
	public Map params = new HashMap();
	public ArrayList names;
	public ArrayList ids;
}
