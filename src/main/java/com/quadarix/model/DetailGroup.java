/*
 * Titled group of strings, plus a list of AreaCode lists and a flat AreaCode tag list.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  DetailGroup.java<br>
 * 描述:  DetailGroup类<br>
 */
public class DetailGroup {
	
	public String title;
	public ArrayList<String> items;
	public ArrayList<ArrayList<AreaCode>> actors;
	public ArrayList<AreaCode> tags;
	public String subtitle;
}
