/*
 * Titled, linked group whose items list is a raw, untyped ArrayList.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  CollectionInfo.java<br>
 * 描述:  CollectionInfo类<br>
 */
public class CollectionInfo {
	
	public String title;
	public ArrayList items;
	public String url;
}
